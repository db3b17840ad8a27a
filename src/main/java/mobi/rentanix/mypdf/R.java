package mobi.rentanix.mypdf;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int addon_about_bg = 2130968576;
        public static final int addon_import_tv_normal_color = 2130968577;
        public static final int addon_item_on_color = 2130968578;
        public static final int addon_light_tv_color = 2130968579;
        public static final int bg_image = 2130968580;
        public static final int dolphin_browser_color = 2130968581;
        public static final int group_split_color = 2130968582;
        public static final int group_title_color = 2130968583;
        public static final int tv_hot_color = 2130968584;
    }

    public static final class drawable {
        public static final int about_icon = 2130837504;
        public static final int diabutton_normal = 2130837512;
        public static final int diabutton_press = 2130837513;
        public static final int download = 2130837505;
        public static final int guid_image = 2130837506;
        public static final int ic_addonbar = 2130837507;
        public static final int ic_dialog = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int shape_edit_input = 2130837510;
        public static final int shape_install_dolphin_bg = 2130837511;
    }

    public static final class id {
        public static final int button_cancel = 2131165189;
        public static final int button_save = 2131165190;
        public static final int dolphin_icon_image = 2131165184;
        public static final int dolphin_icon_text = 2131165185;
        public static final int edit_filename = 2131165188;
        public static final int install_dolphin_linearlayout = 2131165187;
        public static final int privacy = 2131165186;
    }

    public static final class layout {
        public static final int activity_download = 2130903040;
        public static final int activity_main = 2130903041;
    }

    public static final class string {
        public static final int about_menuitem_settings = 2131034112;
        public static final int app_name = 2131034113;
        public static final int beluga_key = 2131034114;
        public static final int browser_package_name = 2131034115;
        public static final int cancel = 2131034116;
        public static final int convertTips = 2131034117;
        public static final int converting = 2131034118;
        public static final int dolphin_brower_prompt = 2131034119;
        public static final int dolphin_browser = 2131034120;
        public static final int dolphin_icon_text = 2131034121;
        public static final int done = 2131034122;
        public static final int download = 2131034123;
        public static final int download_url = 2131034124;
        public static final int get_more_addons = 2131034125;
        public static final int how_to_use_message = 2131034126;
        public static final int how_to_use_title = 2131034127;
        public static final int incorrect_url = 2131034128;
        public static final int install_dolphin_text = 2131034129;
        public static final int link_more_addon = 2131034130;
        public static final int long_description = 2131034131;
        public static final int market_unavailable = 2131034132;
        public static final int menu_item_settings = 2131034133;
        public static final int pref_summary_pin_to_bar = 2131034134;
        public static final int pref_title_pin_to_bar = 2131034135;
        public static final int prefkey_pin_to_bar = 2131034136;
        public static final int save = 2131034137;
        public static final int save_as = 2131034138;
        public static final int short_description = 2131034139;
        public static final int text_download = 2131034140;
        public static final int text_download_link = 2131034141;
        public static final int toast_illegal_filename = 2131034142;
        public static final int toast_network_unavailable = 2131034143;
        public static final int version_name = 2131034144;
    }

    public static final class style {
        public static final int NoTitleBar = 2131099648;
        public static final int Theme_Dialog = 2131099649;
    }
}
