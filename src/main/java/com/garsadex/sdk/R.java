package com.garsadex.sdk;

/**
 * Wrapper class for the application resources, contains references to resources defined in the
 * XML files.
 */
@SuppressWarnings("all")
public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int check_sdk_fail = 0x7f060061;
        public static final int fresh_sdk_button = 0x7f0600bc;
        public static final int randcode_sdk_back = 0x7f0600d3;
        public static final int shape_sdk_check_fail = 0x7f0600d4;
        public static final int shape_sdk_check_fl = 0x7f0600d5;
        public static final int shape_sdk_check_runtime = 0x7f0600d6;
        public static final int shape_sdk_circle_select = 0x7f0600d7;
        public static final int toast_bg = 0x7f0600e7;
        public static final int toast_cancel3x = 0x7f0600e8;

        @SuppressWarnings({"all"})
        private drawable() {
        }
    }

    public static final class color {
        public static final int bg_font_normal = 0x7f04001e;
        public static final int blue = 0x7f04001f;
        public static final int randcode_fail_confirm = 0x7f040061;
        public static final int randcode_fail_message = 0x7f040062;
        public static final int randcode_fail_title = 0x7f040063;
        public static final int randcode_progress = 0x7f040064;
        public static final int red = 0x7f040065;
        public static final int toast_bg = 0x7f040072;
        public static final int white = 0x7f040075;

        @SuppressWarnings({"all"})
        private color() {
        }
    }

    public static final class id {
        public static final int back = 0x7f070048;
        public static final int check_code_fail = 0x7f070063;
        public static final int check_code_fl = 0x7f070064;
        public static final int check_code_progress = 0x7f070065;
        public static final int content_layout = 0x7f070072;
        public static final int fresh_randcode = 0x7f0700b2;
        public static final int iv_graphCode = 0x7f0700cc;
        public static final int rand_flayout = 0x7f0700f7;
        public static final int randcode_imgError = 0x7f0700f8;
        public static final int toast_cancel_layout = 0x7f07014b;
        public static final int toast_message = 0x7f07014c;
        public static final int tvNum = 0x7f07014f;

        @SuppressWarnings({"all"})
        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_sdk_graph_check_sdp = 0x7f0a0043;
        public static final int randcode_sdk_cricle_view = 0x7f0a0054;
        public static final int toast_layout = 0x7f0a005a;

        @SuppressWarnings({"all"})
        private layout() {
        }
    }

    public static final class string {
        public static final int info = 0x7f0d0136;
        public static final int ok = 0x7f0d0137;
        public static final int rand_code_cancel_message = 0x7f0d0138;
        public static final int rand_code_check_fail = 0x7f0d0139;
        public static final int rand_code_null_message = 0x7f0d013a;
        public static final int rand_code_refresh_fali_message = 0x7f0d013b;
        public static final int rand_code_sub_title = 0x7f0d013c;
        public static final int rand_code_title = 0x7f0d013d;

        @SuppressWarnings({"all"})
        private string() {
        }
    }

    public static final class style {
        public static final int CornerDialog = 0x7f0e00a3;

        @SuppressWarnings({"all"})
        private style() {
        }
    }

    public static final class xml {
        public static final int garsadex_file_provider_paths = 0x7f100002;

        @SuppressWarnings({"all"})
        private xml() {
        }
    }
}
