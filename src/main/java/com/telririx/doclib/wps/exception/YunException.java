/*
 * The base class returns the neutral answers: no result, code 0, not a cancel, and no retry.
 * Callers can check these on any YunException without knowing which subclass was thrown.
 */
package com.telririx.doclib.wps.exception;

/**
 * Base of the errors raised by the WPS/Kdocs HTTP calls; subclasses fill in the result, code,
 * cancel and retry answers.
 */
public class YunException extends Exception {

    public YunException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, for example the IOException wrapped in Request.execute, so its
     * stack trace stays available.
     */
    public YunException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Raw server result, null when none was captured.
     */
    public String getResult() {
        return null;
    }

    /**
     * Status code, 0 when none is known.
     */
    public int getCode() {
        return 0;
    }

    public boolean isCancelException() {
        return false;
    }

    public boolean needRetry() {
        return false;
    }
}
