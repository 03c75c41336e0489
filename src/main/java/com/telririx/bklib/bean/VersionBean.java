/*
 * Holds version-related values: an int code, exercise and invite ints, two logo URL strings, and
 * six short-named ints. Every member is a plain getter/setter pair. The primitives read 0 when
 * never set, and the strings read null.
 */
package com.telririx.bklib.bean;

public class VersionBean {
    /**
     * code, exercise and invite are compared nowhere in this class, and no range is enforced on
     * them.
     */
    private int code;
    private int exercise;
    private int invite;
    private String logoUrl;
    private String extLogoUrl;

    /**
     * The six two-letter int fields below have only plain accessors. Each reads 0 when never set,
     * so an absent value and an explicit 0 look the same to a caller.
     */
    private int op;
    private int vo;
    private int hr;
    private int hw;
    private int mi;
    private int qq;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getVo() {
        return vo;
    }

    public void setVo(int vo) {
        this.vo = vo;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getHw() {
        return hw;
    }

    public void setHw(int hw) {
        this.hw = hw;
    }

    public int getMi() {
        return mi;
    }

    public void setMi(int mi) {
        this.mi = mi;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getExercise() {
        return exercise;
    }

    public void setExercise(int exercise) {
        this.exercise = exercise;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getExtLogoUrl() {
        return extLogoUrl;
    }

    public void setExtLogoUrl(String extLogoUrl) {
        this.extLogoUrl = extLogoUrl;
    }
}
