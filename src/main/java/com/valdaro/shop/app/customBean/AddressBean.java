/*
 * Holds a list of address records, each made of seven text fields with paired getters and setters;
 * the outer object only stores the list it is given and hands it back.
 */
package com.valdaro.shop.app.customBean;

import java.util.List;

public class AddressBean {

    /**
     * Null until setAddressInfos is called; the getter returns this same list object, so changes
     * made through it show up here.
     */
    List<addressInfo> addressInfos;

    /**
     * A non-static inner class, so each instance belongs to an enclosing AddressBean and must be
     * created through one, as outer.new addressInfo().
     */
    public class addressInfo{

        /**
         * Every field starts as an empty string, so a getter returns "" rather than null for any
         * value that was never set.
         */
        private String district = "";
        private String street = "";
        private String consignee = "";
        private String detail_address = "";
        private String postcode = "";
        /**
         * Held as text, not a boolean, so callers compare its string value.
         */
        private String is_default_address = "";
        private String telephone = "";

        public String getConsignee() {
            return consignee;
        }

        public String getDetail_address() {
            return detail_address;
        }

        public String getDistrict() {
            return district;
        }

        public String getIs_default_address() {
            return is_default_address;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getStreet() {
            return street;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setDetail_address(String detail_address) {
            this.detail_address = detail_address;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setIs_default_address(String is_default_address) {
            this.is_default_address = is_default_address;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    public List<addressInfo> getAddressInfos() {
        return addressInfos;
    }

    public void setAddressInfos(List<addressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }
}
