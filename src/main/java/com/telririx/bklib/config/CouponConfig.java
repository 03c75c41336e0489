/*
 * Integer service-type codes; GOODS, COURSE and ALBUM share CollectConfig's values 1 to 3.
 */
package com.telririx.bklib.config;

public class CouponConfig {
    //服务类型，1商品2课程3专辑4通用
    public static final int GOODS=1;
    public static final int COURSE=2;
    public static final int ALBUM=3;
    public static final int COMMON=4;
}
