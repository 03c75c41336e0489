/*
 * Holds the result of an access check as a flag plus up to three reason records, and nests
 * ApplyVipBean for the VIP case. It only holds values: nothing here ties isApply to which of free,
 * order or vip is set, so readers must test each for null themselves.
 */
package com.telririx.bklib.bean;

/**
 * Whether the user may use a product, and why: free, bought (order) or VIP.
 */
public class ApplyBean {
    /**
     * Defaults to false when never set, so an unfilled bean reads as no access.
     */
    private boolean isApply;
    /**
     * Plain int day count that reads 0 when unset.
     */
    private int expireDay;
    /**
     * free, order and vip are separate references, and any combination, including all null, can be
     * represented.
     */
    private FreeBean free;
    private OrderBean order;
    private ApplyVipBean vip;

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean isApply) {
        this.isApply = isApply;
    }

    public int getExpireDay() {
        return expireDay;
    }

    public void setExpireDay(int expireDay) {
        this.expireDay = expireDay;
    }

    public FreeBean getFree() {
        return free;
    }

    public void setFree(FreeBean free) {
        this.free = free;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public ApplyVipBean getVip() {
        return vip;
    }

    public void setVip(ApplyVipBean vip) {
        this.vip = vip;
    }

    /**
     * VIP entitlement details. Its counters are ints that default to 0, and only addTime is a
     * long, so it can hold values beyond the int range.
     */
    public static class ApplyVipBean {
        private int id;
        /**
         * An int here, unlike the long vaildTime in CouponBean, so the two are not
         * interchangeable.
         */
        private int vaildTime;
        private int num;
        private int day;
        /**
         * useNum and num are stored separately, and no method here derives a remaining count from
         * them.
         */
        private int useNum;
        private long addTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVaildTime() {
            return vaildTime;
        }

        public void setVaildTime(int vaildTime) {
            this.vaildTime = vaildTime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getUseNum() {
            return useNum;
        }

        public void setUseNum(int useNum) {
            this.useNum = useNum;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }
    }
}
