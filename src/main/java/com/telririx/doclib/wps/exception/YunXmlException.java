/*
 * Represents an XML response failure that keeps the raw response text and status code.
 */
package com.telririx.doclib.wps.exception;

public class YunXmlException extends YunResultException {
    public YunXmlException(String result, String message, int code) {
        super(result, message, code, null);
    }


    @Override
    public boolean needRetry() {
        // A retry is asked for only when the server sent no text, null or ""; any non-empty body
        // is not retried.
        String result = getResult();
        if (result == null || result.length() == 0) {
            return true;
        }
        return false;
    }

}
