package com.brimemex.nebula.sdyxz;

public final class R {
    public static final class attr {
        public static final int belrevex_test_demo = 0x7f010000;
    }
    public static final class color {
        public static final int actionsheet_blue = 0x7f020000;
        public static final int actionsheet_gray = 0x7f020001;
        public static final int background_tab_focused = 0x7f020002;
        public static final int background_tab_pressed = 0x7f020003;
        public static final int color_Crimson = 0x7f020004;
        public static final int color_DimGray = 0x7f020005;
        public static final int color_LightGrey = 0x7f020006;
        public static final int color_LightPink = 0x7f020007;
        public static final int color_Pink = 0x7f020008;
        public static final int gray = 0x7f020009;
        public static final int light_blue = 0x7f02000a;
        public static final int title_bg_color_my = 0x7f02000b;
    }
    public static final class drawable {
        public static final int game_web_close_button = 0x7f030000;
        public static final int gamelogo = 0x7f030001;
        public static final int lib_progress_horizontal = 0x7f030002;
        public static final int loading1 = 0x7f030003;
        public static final int loading2 = 0x7f030004;
        public static final int progress = 0x7f030005;
        public static final int progress_bak = 0x7f030006;
        public static final int progressbar_mini = 0x7f030007;
    }
    public static final class id {
        public static final int closebutton = 0x7f040000;
        public static final int fragment_layout = 0x7f040001;
        public static final int gamewebview = 0x7f040002;
        public static final int lib_webview = 0x7f040003;
        public static final int lib_webview_content_layout = 0x7f040004;
        public static final int lib_webview_progressbar = 0x7f040005;
        public static final int logo = 0x7f040006;
        public static final int progressBar = 0x7f040007;
        public static final int progressText = 0x7f040008;
        public static final int reCursVer = 0x7f040009;
        public static final int resUpVer = 0x7f04000a;
        public static final int tipText = 0x7f04000b;
    }
    public static final class layout {
        public static final int game_web_layout = 0x7f050000;
        public static final int lib_fragment_general_webview = 0x7f050001;
        public static final int shell_2d = 0x7f050002;
    }
    public static final class mipmap {
        public static final int game_icon = 0x7f060000;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int game_app_name = 0x7f070001;
        public static final int game_chong_1 = 0x7f070002;
        public static final int game_chong_2 = 0x7f070003;
        public static final int game_chong_3 = 0x7f070004;
    }
    public static final class style {
        public static final int ProgressBar_Mini = 0x7f080000;
        public static final int gameTheme = 0x7f080001;
    }
}
