/*
 * Keeps a JSON text for a notice made of a title and a list of message items, alongside a bean
 * with a matching title and an array of MessageBean.
 */
package com.valdaro.shop.app.customBean;

public class AlertTextBean {
    /**
     * Static and not final, so any code can replace it; its shape is an object with a "title"
     * string and a "message" array of objects that each hold one "item" string.
     */
    public static String alertMessage = "{\"title\":\"商城全品类通用优惠券\", \"message\":" +
            "[{\"item\":\"使用规则：\"},{\"item\":\"1、仅限材料自营使用，一个订单仅能使用一张优惠券\"}," +
            "{\"item\":\"2、此券不能与其他优惠同时使用\"},{\"item\":\"3、此券是不能与其他优惠同时使用\"}," +
            "{\"item\":\"4、此券是不能与其他优惠同时使用的\"}]}";

    /**
     * title : 商城全品类通用优惠券
     * message : [{"item":"使用规则："},{"item":"1、仅限材料自营使用，一个订单仅能使用一张优惠券"},{"item":"2、此券不能与其他优惠同时使用"},{"item":"3、此券是不能与其他优惠同时使用"},{"item":"4、此券是不能与其他优惠同时使用的"}]
     */

    private String title;
    /**
     * Null until set; each element carries one line of text.
     */
    private MessageBean[] message;

    public MessageBean[] getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(MessageBean[] message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class MessageBean {
        /**
         * item : 使用规则：
         */

        String item;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }
    }
}
