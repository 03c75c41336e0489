/*
 * Wraps a JSON parse failure, keeping the JSONException as its cause and optionally a status code
 * returned through getCode.
 */
package com.telririx.doclib.wps.exception;

import org.json.JSONException;

public class YunJsonException extends YunException {
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int code;

    public YunJsonException(String message, JSONException cause) {
        super(message, cause);
    }


    /**
     * 构造函数
     *
     * @param message 异常提示
     * @param code    状态码
     * @param cause   JSON解析异常
     */
    public YunJsonException(String message, int code, JSONException cause) {
        super(message, cause);
        this.code = code;
    }


    @Override
    public int getCode() {
        return code;
    }
}
