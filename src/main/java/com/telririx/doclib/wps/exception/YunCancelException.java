/*
 * Marks an operation as cancelled, so callers can test isCancelException instead of checking the
 * exception type.
 */
package com.telririx.doclib.wps.exception;

/**
 * 取消异常
 */
public class YunCancelException extends YunException {
    public YunCancelException(String message) {
        super(message);
    }


    /**
     * 是否为取消异常
     *
     * @return 始终为true
     */
    @Override
    public boolean isCancelException() {
        return true;
    }
}
