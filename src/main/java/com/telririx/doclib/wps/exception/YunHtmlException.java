/*
 * Signals an HTML read failure that carries a status code but no response text or JSON.
 */
package com.telririx.doclib.wps.exception;

/**
 * Html数据读取异常
 */
public class YunHtmlException extends YunResultException {
    public YunHtmlException(String message, int code) {
        super(null, message, code, null);
    }


    @Override
    public boolean needRetry() {
        // The constructor passes a null result, so getResult returns null and needRetry reports
        // true for every instance.
        String result = getResult();
        if (result == null || result.length() == 0) {
            return true;
        }
        return false;
    }
}
