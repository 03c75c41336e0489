/*
 * Holds a response whose nested DataBean has seven text values for starting a payment: h5_url,
 * prepayid, partnerid, packageValue, noncestr, timestamp and sign. Every one is a String,
 * timestamp included, so each is kept exactly as the text it was set to, with no conversion here.
 * Callers reach them through getData(), which is null until set.
 */
package com.telririx.bklib.bean;

public class PayInfoBean {
    private int stateCode;
    private String msg;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The field keeps its underscore, and so do getH5_url and setH5_url. A rename must change
         * all three together for the names to stay matched.
         */
        private String h5_url;
        private String prepayid;
        private String partnerid;
        private String packageValue;
        private String noncestr;
        private String timestamp;
        /**
         * Stored as given; nothing here computes it or checks it against the other six values.
         */
        private String sign;

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
