package com.galveria.sdks.csj;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f0f0021;
        public static int advertise_rationale_hint = 0x7f0f001b;
        private string() {
        }
    }

    public static final class xml {
        public static int bd_file_paths = 0x7f120001;
        public static int gdt_file_path = 0x7f120002;
        public static int pangle_file_paths = 0x7f120003;
        private xml() {
        }
    }
}
