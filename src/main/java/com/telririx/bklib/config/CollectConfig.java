package com.telririx.bklib.config;

/**
 * These values match CouponConfig for 1 to 3 but the two classes are separate, so changing one
 * leaves the other.
 */
public class CollectConfig {
    //收藏类型 1PPT模板 2课程 3专辑
    public static final int GOODS=1;
    public static final int COURSE=2;
    public static final int ALBUM=3;
}
