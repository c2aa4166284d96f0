package com.valdaro.shop.app.customBean;

import java.util.List;

/**
 * Wraps the top-level mobileclass list, the root of the BeanOne tree.
 */
public class GetBean {
    public List<BeanOne> mobileclass;
    
    public List<BeanOne> getMobileclass() {
        return mobileclass;
    }
    
    public void setMobileclass(List<BeanOne> mobileclass) {
        this.mobileclass = mobileclass;
    }
}
