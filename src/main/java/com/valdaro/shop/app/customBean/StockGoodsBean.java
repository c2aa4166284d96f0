/*
 * Groups a list of GoodInfoBean entries under an ID and a name. The list is stored and returned by
 * reference, and it stays null until setGoodInfobean is called.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

public class StockGoodsBean {

   private String ID;
   private String name;
   private List<GoodInfoBean> mGoodInfobean;

    public List<GoodInfoBean> getGoodInfobean() {
        return mGoodInfobean;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public void setGoodInfobean(List<GoodInfoBean> goodInfobean) {
        mGoodInfobean = goodInfobean;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
