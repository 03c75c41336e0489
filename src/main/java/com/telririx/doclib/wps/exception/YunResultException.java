/*
 * Carries a failed request's raw response text, a status code and the parsed JSON body. Subclasses
 * and callers can read these through getResult, getCode and getJSONObject. Each constructor fills
 * a different subset, and any field it leaves out keeps its default.
 */
package com.telririx.doclib.wps.exception;

import org.json.JSONObject;

public class YunResultException extends YunException {
    private String result;
    private int code;
    private JSONObject jsonObject;

    /**
     * With this constructor code stays 0 and jsonObject stays null.
     */
    public YunResultException(String result, String message) {
        super(message);
        this.result = result;
    }


    /**
     * 构造函数.
     *
     * @param result 请求结果.
     * @param code   状态码.
     */
    public YunResultException(String result, String message, int code, JSONObject jsonObject) {
        super(message);
        this.result = result;
        this.code = code;
        this.jsonObject = jsonObject;
    }


    /**
     * Keeps the underlying exception as the cause; code stays 0 and jsonObject null.
     */
    public YunResultException(String result, String message, Exception e) {
        super(message, e);
        this.result = result;
    }


    /**
     * 获取返回值.
     *
     * @return 服务器返回值.
     */
    @Override
    public String getResult() {
        return result;
    }


    /**
     * 获取异常代码.
     *
     * @return 异常代码.
     */
    @Override
    public int getCode() {
        return code;
    }


    /**
     * 获取服务器端返回的JSON.
     *
     * @return 服务器端返回的JSON对象.
     */
    public JSONObject getJSONObject() {
        // May be null, since only the four-argument constructor sets it and the subclasses shown
        // pass null.
        return jsonObject;
    }
}
