package cn.obbetor.push;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name string; its suffix matches the app package com.valrelia.driver.app.
         */
        public static final String app = "getui.permission.GetuiService.com.valrelia.driver.app";
    }

}
