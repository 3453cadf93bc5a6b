package com.galveria.sdks.taptap;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2131034191;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }
}
