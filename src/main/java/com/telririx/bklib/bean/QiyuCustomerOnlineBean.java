/*
 * Holds a response with two status layers: the outer stateCode and msg, and inside DataBean a
 * second int code and text message. The inner layer also holds a list of QiyuCustomerBean entries.
 * The two codes are stored separately, and nothing here ties one to the other, so each must be
 * read on its own.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class QiyuCustomerOnlineBean {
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
        private int code;
        private String message;
        /**
         * Each entry carries its own status. The list is returned as stored and is null until
         * setList is called.
         */
        private List<QiyuCustomerBean> list;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<QiyuCustomerBean> getList() {
            return list;
        }

        public void setList(List<QiyuCustomerBean> list) {
            this.list = list;
        }
    }
}
