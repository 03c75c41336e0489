/*
 * Mutable holder pairing a URL string with a nested bean of two QQ contact strings, read and
 * written only through plain getters and setters.
 */
package com.telririx.bklib.bean;

public class CustomerDataBean {
    private CusstomerQQBean qq;
    private String          url;

    public CusstomerQQBean getQq() {
        return qq;
    }

    public void setQq(CusstomerQQBean qq) {
        this.qq = qq;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CustomerDataBean and must
     * be created through one, e.g. outer.new CusstomerQQBean().
     */
    public class CusstomerQQBean {
        /**
         * pre_sale : 售前QQ
         * after_sale : 售后QQ
         */

        private String pre_sale;
        private String after_sale;

        public String getPre_sale() {
            return pre_sale;
        }

        public void setPre_sale(String pre_sale) {
            this.pre_sale = pre_sale;
        }

        public String getAfter_sale() {
            return after_sale;
        }

        public void setAfter_sale(String after_sale) {
            this.after_sale = after_sale;
        }
    }
}
