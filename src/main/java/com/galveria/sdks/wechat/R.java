package com.galveria.sdks.wechat;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int icon = 2131165300;
        public static int share_icon = 2131165330;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131689505;

        private string() {
        }
    }
}
