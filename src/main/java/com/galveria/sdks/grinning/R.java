package com.galveria.sdks.grinning;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f0f0021;
        public static int gravity_app_id = 0x7f0f0039;
        public static int sdk_rationale_hint = 0x7f0f0062;
    }
}
