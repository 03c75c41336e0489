/*
 * Holds a response whose nested DataBean has a mobile value and an email value as strings, next to
 * an int stateCode and a text msg. Both are reached through getData() first.
 */
package com.telririx.bklib.bean;

public class UserAuthBindingBean {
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

    /**
     * The two values are independent strings, so either may be null while the other is set. Check
     * each one before use.
     */
    public static class DataBean {
        private String mobile;
        private String email;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
