package com.galveria.delta.test;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fadein = 0x7f010037;
        public static int fadeout = 0x7f010038;
        public static int popup_hide = 0x7f01003a;
        public static int popup_show = 0x7f01003b;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int colorAccent = 0x7f05002c;
        public static int colorPrimary = 0x7f05002d;
        public static int colorPrimaryDark = 0x7f05002e;
        public static int game_black_text = 0x7f05003d;
        public static int game_btn_blue = 0x7f05003e;
        public static int game_btn_gray = 0x7f05003f;
        public static int game_btn_green = 0x7f050040;
        public static int game_btn_red = 0x7f050041;
        public static int game_btn_yellow = 0x7f050042;
        public static int game_ext = 0x7f050043;
        public static int game_ext_hint = 0x7f050044;
        public static int game_float_bg = 0x7f050045;
        public static int game_float_view = 0x7f050046;
        public static int game_gray = 0x7f050047;
        public static int game_line = 0x7f050048;
        public static int game_red = 0x7f050049;
        public static int game_red_text = 0x7f05004a;
        public static int game_translucent = 0x7f05004b;
        public static int game_white = 0x7f05004c;
        public static int ic_launcher_background = 0x7f05004f;
        public static int white = 0x7f050112;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f070071;
        public static int icon_landscape = 0x7f070077;
        public static int icon_portrait = 0x7f070078;
        public static int shape_btn_blue = 0x7f07008c;
        public static int shape_btn_gray = 0x7f07008d;
        public static int shape_btn_green = 0x7f07008e;
        public static int shape_btn_red = 0x7f07008f;
        public static int shape_btn_yellow = 0x7f070090;
        public static int shape_rounded_rectangle_bg = 0x7f070091;
        public static int splash_bg = 0x7f070093;
        public static int splash_good_text = 0x7f070094;

        private drawable() {
        }
    }

    public static final class id {
        public static int agree_btn = 0x7f090043;
        public static int bg = 0x7f090059;
        public static int disagree_btn = 0x7f09008e;
        public static int hint_text = 0x7f0900c1;
        public static int imageview = 0x7f0900cc;
        public static int landscape_btn = 0x7f0900e4;
        public static int my_frame = 0x7f090105;
        public static int portrait_btn = 0x7f09011d;
        public static int privacy_link = 0x7f090120;
        public static int privacy_term_text = 0x7f090121;
        public static int skip_btn = 0x7f09014e;
        public static int splash = 0x7f090153;
        public static int terms_link = 0x7f090176;

        private id() {
        }
    }

    public static final class layout {
        public static int main_activity = 0x7f0c0028;
        public static int orientation_view = 0x7f0c002f;
        public static int privacy_terms_view = 0x7f0c0030;
        public static int splash = 0x7f0c0035;
        public static int splash_force_portrait = 0x7f0c0036;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int splash_audio = 0x7f0e0000;

        private raw() {
        }
    }

    public static final class string {
        public static int agree = 0x7f0f001c;
        public static int app_name = 0x7f0f0021;
        public static int auth_confirm = 0x7f0f0022;
        public static int auth_hint = 0x7f0f0023;
        public static int cancel = 0x7f0f002b;
        public static int confirm = 0x7f0f0032;
        public static int disagree = 0x7f0f0033;
        public static int exit_dialog_confirm = 0x7f0f0035;
        public static int exit_dialog_hint = 0x7f0f0036;
        public static int exit_hint = 0x7f0f0037;
        public static int init_game = 0x7f0f003f;
        public static int init_install = 0x7f0f0040;
        public static int need_permission_explain = 0x7f0f0055;
        public static int orien_hint = 0x7f0f0057;
        public static int orien_landscape = 0x7f0f0058;
        public static int orien_portrait = 0x7f0f0059;
        public static int orien_skip = 0x7f0f005a;
        public static int orien_title = 0x7f0f005b;
        public static int permission_auth = 0x7f0f005c;
        public static int privacy_link = 0x7f0f005d;
        public static int record_not_support = 0x7f0f005e;
        public static int record_permission_explain = 0x7f0f005f;
        public static int record_permission_hint = 0x7f0f0060;
        public static int sdk_init_fail = 0x7f0f0061;
        public static int share_fail = 0x7f0f0066;
        public static int share_no_video = 0x7f0f0067;
        public static int terms_explain = 0x7f0f006a;
        public static int terms_link = 0x7f0f006b;
        public static int terms_title = 0x7f0f006c;
        public static int yxasg_notify_channel = 0x7f0f0118;
        public static int yxasg_notify_channel_desc = 0x7f0f0119;

        private string() {
        }
    }

    public static final class style {
        public static int GameTheme = 0x7f1000af;
        public static int MaterialDialogSheetAnimation = 0x7f1000b1;
        public static int PrivacyAndTermsDialog = 0x7f1000bd;
        public static int Theme_notAnimation = 0x7f100124;
        public static int WithWelcomeImage = 0x7f100179;
        public static int notAnimation = 0x7f100182;

        private style() {
        }
    }

    public static final class xml {
        public static int apk_file_paths = 0x7f120000;

        private xml() {
        }
    }

}
