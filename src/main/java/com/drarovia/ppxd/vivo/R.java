package com.drarovia.ppxd.vivo;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0005;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001e;

        private string() {}
    }
}
