package com.valdaro.shop.app.customBean;

import java.util.List;

/**
 * Wraps the top-level mobileclass list, the root of the TopClassBean tree.
 */
public class ClassTreeBean {
    public List<TopClassBean> mobileclass;
    
    public List<TopClassBean> getMobileclass() {
        return mobileclass;
    }
    
    public void setMobileclass(List<TopClassBean> mobileclass) {
        this.mobileclass = mobileclass;
    }
}
