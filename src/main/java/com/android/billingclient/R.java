package com.android.billingclient;

public final class R {

    private R() { }

    public static final class raw {
        public static int com_android_billingclient_heterodyne_info = 2131755018;
        public static int com_android_billingclient_registration_info = 2131755019;

        private raw() { }
    }

    public static final class xml {
        public static int com_android_billingclient_phenotype = 2132017153;

        private xml() { }
    }
}
