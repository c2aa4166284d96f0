/*
 * Describes one advert position by two int values and the list of adverts shown in it; each advert
 * has a colour, an id, a link, an image and an extra text field.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

public class BannerBean_main {

    /**
     * Both ints default to 0 when not set.
     */
    private int ap_id;
    private int ap_no;
    /**
     * Null until set; the getter hands back this same list.
     */
    private List<Advert> advert;

    public List<Advert> getAdvert() {
        return advert;
    }

    public int getAp_id() {
        return ap_id;
    }

    public int getAp_no() {
        return ap_no;
    }

    public void setAdvert(List<Advert> advert) {
        this.advert = advert;
    }

    public void setAp_id(int ap_id) {
        this.ap_id = ap_id;
    }

    public void setAp_no(int ap_no) {
        this.ap_no = ap_no;
    }

    /**
     * Static nested, so an Advert can be made without a BannerBean_main instance.
     */
    public static class Advert {

        /**
         * All String fields start as null, and ad_id starts at 0.
         */
        private String ad_bg_color;
        private int ad_id;
        private String ad_url;
        private String ext;
        private String img_url;

        public String getAd_bg_color() {
            return ad_bg_color;
        }

        public int getAd_id() {
            return ad_id;
        }

        public String getAd_url() {
            return ad_url;
        }

        public String getExt() {
            return ext;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setAd_bg_color(String ad_bg_color) {
            this.ad_bg_color = ad_bg_color;
        }

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
