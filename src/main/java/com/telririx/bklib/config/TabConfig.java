package com.telririx.bklib.config;

import com.telririx.bklib.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tabs used until the home reply has saved the server's tabs (SharedUtils.getTabs).
 */
public class TabConfig {

    /** No extra tabs by default; the fixed ones are added by HomeFragment. */
    public static List<TabBean> tabs = new ArrayList<>();

}
