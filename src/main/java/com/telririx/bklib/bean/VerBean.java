/*
 * Groups ten int values, each with a plain getter and setter: mi, hw, vo, op, qq, v360 and bd,
 * plus build, code and ecode. Being primitives, all read 0 until set, so an absent value cannot be
 * told apart from an explicit zero. VerCodeBean holds one in its v1 field.
 */
package com.telririx.bklib.bean;

public class VerBean {
    private int mi;
    private int hw;
    private int vo;
    private int op;
    private int qq;
    private int v360;
    private int bd;
    private int build;
    private int code;
    private int ecode;

    public int getMi() {
        return mi;
    }

    public void setMi(int mi) {
        this.mi = mi;
    }

    public int getHw() {
        return hw;
    }

    public void setHw(int hw) {
        this.hw = hw;
    }

    public int getVo() {
        return vo;
    }

    public void setVo(int vo) {
        this.vo = vo;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getQq() {
        return qq;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public int getV360() {
        return v360;
    }

    public void setV360(int v360) {
        this.v360 = v360;
    }

    public int getBd() {
        return bd;
    }

    public void setBd(int bd) {
        this.bd = bd;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getEcode() {
        return ecode;
    }

    public void setEcode(int ecode) {
        this.ecode = ecode;
    }
}
