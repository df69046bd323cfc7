package com.ixnono.component_ilive_sdk;

public final class R {

    private R() {

    }

    public static final class string {
        /**
         * The application name.
         *
         * 此应用使用名称。
         */
        public static final int app_name = 2131820585;

        private string() {

        }
    }
}
