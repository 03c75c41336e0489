/*
 * Two integer codes for recharge kinds, common and doc.
 */
package com.telririx.doc.ppt.config;

public class RechargeVipConfig {

    public static final int COMMON = 1;
    public static final int DOC = 2;

}
