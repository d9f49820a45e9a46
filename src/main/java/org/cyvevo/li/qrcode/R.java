package org.cyvevo.li.qrcode;

public final class R {

    public static final class raw {
        public static final int beep = 2131165184;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361919;
        public static final int AppTheme = 2131361920;
    }

    public static final class string {
        public static final int app_name = 2131230823;
    }

    public static final class layout {
        public static final int activity_capture = 2130903065;
        public static final int activity_result = 2130903115;
    }

    public static final class id {
        public static final int decode = 2131689479;
        public static final int decode_failed = 2131689480;
        public static final int decode_succeeded = 2131689481;
        public static final int quit = 2131689489;
        public static final int restart_preview = 2131689490;
        public static final int return_scan_result = 2131689491;
        public static final int capture_mask_top = 2131689590;
        public static final int capture_crop_view = 2131689591;
        public static final int capture_scan_line = 2131689592;
        public static final int capture_mask_left = 2131689594;
        public static final int capture_mask_right = 2131689595;
        public static final int back_top = 2131689596;
        public static final int capture_mask_bottom = 2131689593;
        public static final int tvScanningPrompt = 2131689597;
        public static final int capture_preview = 2131689588;
        public static final int capture_container = 2131689589;
        public static final int result_image = 2131689980;
        public static final int result_text = 2131689981;
    }

    public static final class drawable {
        public static final int bg_scaning = 2130837597;
        public static final int ic_nvg_back_c = 2130837813;
        public static final int qr_code_bg = 2130837989;
        public static final int scan_line = 2130837995;
        public static final int shadow = 2130838019;
        public static final int imageview_seletor = 2130837918;
    }

    public static final class color {
        public static final int dark_green = 2131623987;
        public static final int green = 2131624003;
    }
}
