/*
 * Describes a set of floors, each with two int values, a name and a list of goods; each goods item
 * carries an image link, an id, a name and a price. Both nested types are non-static inner
 * classes. A goods item can only be built through a floor object, and a floor only through an
 * outer MobilefloorBean, as outer.new MobilefoorBean() and floor.new goodsVOBean().
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

public class MobilefloorBean {

    /**
     * Null until set; the getter returns this same list.
     */
    private List<MobilefoorBean> mobilefloor;

    public List<MobilefoorBean> getMobilefloor() {
        return mobilefloor;
    }

    public void setMobilefloor(List<MobilefoorBean> mobilefloor) {
        this.mobilefloor = mobilefloor;
    }

    public class MobilefoorBean {

        private int gc_Pid;
        private int gf_level;
        private String gf_name;
        /**
         * Null until set, like the outer list.
         */
        private List<goodsVOBean> goodsVO;

        public int getGc_Pid() {
            return gc_Pid;
        }

        public void setGc_Pid(int gc_Pid) {
            this.gc_Pid = gc_Pid;
        }

        public int getGf_level() {
            return gf_level;
        }

        public void setGf_level(int gf_level) {
            this.gf_level = gf_level;
        }

        public String getGf_name() {
            return gf_name;
        }

        public void setGf_name(String gf_name) {
            this.gf_name = gf_name;
        }

        public List<goodsVOBean> getGoodsVO() {
            return goodsVO;
        }

        public void setGoodsVO(List<goodsVOBean> goodsVO) {
            this.goodsVO = goodsVO;
        }

        public class goodsVOBean {

            private String goods_Img_url;
            private int goods_id;
            private String goods_name;
            /**
             * A double, unlike the String prices in GoodBean and CartItemBean, so a value such as
             * 0.1 may not be held exactly.
             */
            private double goods_price;

            public String getGoods_Img_url() {
                return goods_Img_url;
            }

            public void setGoods_Img_url(String goods_Img_url) {
                this.goods_Img_url = goods_Img_url;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public double getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(double goods_price) {
                this.goods_price = goods_price;
            }
        }
    }
}
