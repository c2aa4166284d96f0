/*
 * Wraps a list of collected-store entries, each holding id, imgurl, storeName and storeStar as
 * strings. The entry type is a non-static inner class, so every entry belongs to an enclosing
 * StoreCollectionBean instance. The list is null until setStoresCollectInfo is called.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

public class StoreCollectionBean {
    List<StoresCollectInfoBean> storesCollectInfo;

    public List<StoresCollectInfoBean> getStoresCollectInfo() {
        return storesCollectInfo;
    }

    public void setStoresCollectInfo(List<StoresCollectInfoBean> storesCollectInfo) {
        this.storesCollectInfo = storesCollectInfo;
    }

    /**
     * Being non-static, it must be created as outer.new StoresCollectInfoBean() and keeps a hidden
     * reference to that outer bean.
     */
    public class StoresCollectInfoBean {
        /**
         * storeStar is text like the others, so any numeric use needs parsing first.
         */
        private String id, imgurl, storeName, storeStar;

        public String getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStoreStar() {
            return storeStar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreStar(String storeStar) {
            this.storeStar = storeStar;
        }
    }
}
