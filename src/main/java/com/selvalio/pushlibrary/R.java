package com.selvalio.pushlibrary;

public final class R {

    /**
     * 定义string的资源id.
     */
    public static final class string {
        /**
         * 定义app_name的资源id.
         */
        public static final int app_name = 2131099739;
    }
    
}
