package com.privera.android.horque;

public final class R {
    private R() {}

    public static final class anim {
        public static int cycle = 0x7f010000;
        public static int shake = 0x7f010001;

        private anim() {}
    }

    public static final class array {
        public static int city_array = 0x7f020000;

        private array() {}
    }

    public static final class attr {
        public static int animate_on_error = 0x7f030001;
        public static int card_number_hint = 0x7f030003;
        public static int cursor_color = 0x7f030007;
        public static int default_text_colors = 0x7f030008;
        public static int helper_text_color = 0x7f030013;
        public static int hint_text_color = 0x7f030014;
        public static int include_exp = 0x7f030017;
        public static int include_helper = 0x7f030018;
        public static int include_security = 0x7f030019;
        public static int include_zip = 0x7f03001a;
        public static int input_background = 0x7f03001b;
        public static int text_color = 0x7f030025;

        private attr() {}
    }

    public static final class color {
        public static int black = 0x7f040000;
        public static int black_03 = 0x7f040001;
        public static int blue = 0x7f040002;
        public static int blue_circle = 0x7f040003;
        public static int circle = 0x7f040004;
        public static int colorAccent = 0x7f040005;
        public static int colorPrimary = 0x7f040006;
        public static int colorPrimaryDark = 0x7f040007;
        public static int dialog_bg = 0x7f040013;
        public static int dialog_title = 0x7f040014;
        public static int null_color = 0x7f040018;
        public static int orange = 0x7f040019;
        public static int rect = 0x7f04001b;
        public static int red = 0x7f04001c;
        public static int red_circle = 0x7f04001d;
        public static int shadow = 0x7f040021;
        public static int text_black_75 = 0x7f040022;
        public static int text_color1 = 0x7f040023;
        public static int text_color2 = 0x7f040024;
        public static int text_color3 = 0x7f040025;
        public static int text_helper_color = 0x7f040026;
        public static int triangle = 0x7f040027;
        public static int view_bg = 0x7f040028;
        public static int white = 0x7f040029;
        public static int yellow = 0x7f04002a;

        private color() {}
    }

    public static final class drawable {
        public static int amex = 0x7f060001;
        public static int amex_back = 0x7f060002;
        public static int background_white = 0x7f060003;
        public static int cc_back = 0x7f060004;
        public static int diners_club = 0x7f060018;
        public static int discover = 0x7f060019;
        public static int ic_launcher = 0x7f06001c;
        public static int ic_launcher_background = 0x7f06001d;
        public static int ic_launcher_foreground = 0x7f06001e;
        public static int icon = 0x7f06001f;
        public static int jcb_payment_ico = 0x7f060020;
        public static int main_toast_bg = 0x7f060021;
        public static int master_card = 0x7f060022;
        public static int notification = 0x7f060023;
        public static int notification_large = 0x7f06002c;
        public static int payment_ic_verve = 0x7f060031;
        public static int popup_full_bright_emui = 0x7f060032;
        public static int shareandroidj1 = 0x7f060033;
        public static int shareandroidj2 = 0x7f060034;
        public static int shareandroidj3 = 0x7f060035;
        public static int ttclose = 0x7f060036;
        public static int unknown_cc = 0x7f060037;
        public static int visa = 0x7f060038;
        public static int welcom = 0x7f060039;

        private drawable() {}
    }

    public static final class id {
        public static int address_edit_text = 0x7f070027;
        public static int address_title = 0x7f070028;
        public static int button = 0x7f070030;
        public static int button2 = 0x7f070031;
        public static int button3 = 0x7f070032;
        public static int button4 = 0x7f070033;
        public static int button5 = 0x7f070034;
        public static int card_holder_text = 0x7f070036;
        public static int card_holder_title = 0x7f070037;
        public static int cardbtn_cancel = 0x7f070038;
        public static int cardbtn_ok = 0x7f070039;
        public static int cc_card = 0x7f07003a;
        public static int cc_ccv = 0x7f07003b;
        public static int cc_entry = 0x7f07003c;
        public static int cc_entry_internal = 0x7f07003d;
        public static int cc_exp = 0x7f07003e;
        public static int cc_form_layout = 0x7f07003f;
        public static int cc_zip = 0x7f070040;
        public static int city_edit_text = 0x7f070045;
        public static int city_spinner = 0x7f070046;
        public static int city_title = 0x7f070047;
        public static int citycode_title = 0x7f070048;
        public static int dialog_msg = 0x7f07004d;
        public static int email_edit_text = 0x7f07004e;
        public static int email_title = 0x7f07004f;
        public static int firstname_edit_text = 0x7f070055;
        public static int form_with_zip = 0x7f070057;
        public static int gamelayout = 0x7f070058;
        public static int goods_info_text = 0x7f070059;
        public static int goods_orderid_text = 0x7f07005a;
        public static int iv_banner_fix = 0x7f070060;
        public static int lastname_edit_text = 0x7f070061;
        public static int main_agree_tip = 0x7f070066;
        public static int main_base_cancelBtn = 0x7f070067;
        public static int main_base_okBtn = 0x7f070068;
        public static int main_center_content = 0x7f070069;
        public static int main_center_layout = 0x7f07006a;
        public static int main_uniform_dialog_title = 0x7f07006b;
        public static int main_urltext = 0x7f07006c;
        public static int name_title = 0x7f07006e;
        public static int phone_area_text = 0x7f070074;
        public static int phone_edit_text = 0x7f070075;
        public static int phone_title = 0x7f070076;
        public static int root_toast = 0x7f07007a;
        public static int state_edit_text = 0x7f07007d;
        public static int state_title = 0x7f07007e;
        public static int text_helper = 0x7f07008a;
        public static int tv_toast = 0x7f07008e;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f090000;
        public static int custom_dialog_layout = 0x7f090002;
        public static int main_dialog_protocol = 0x7f090003;
        public static int main_protocol_base_dialog_bottom = 0x7f090004;
        public static int main_protocol_dialog_content = 0x7f090005;
        public static int main_toast_custom = 0x7f090006;
        public static int showprivacy_dialog = 0x7f090016;
        public static int welcome = 0x7f090017;

        private layout() {}
    }

    public static final class string {
        public static int Cancel = 0x7f0b0000;
        public static int ExpirationDateHelp = 0x7f0b0001;
        public static int Ok = 0x7f0b0002;
        public static int SecurityCodeHelp = 0x7f0b0003;
        public static int ZipHelp = 0x7f0b0004;
        public static int action_settings = 0x7f0b0005;
        public static int app_name = 0x7f0b0006;
        public static int first_fragment_label = 0x7f0b0019;
        public static int lorem_ipsum = 0x7f0b001a;
        public static int main_cancel = 0x7f0b001b;
        public static int main_ok = 0x7f0b001c;
        public static int main_protocol_content = 0x7f0b001d;
        public static int main_protocol_title = 0x7f0b001e;
        public static int network_error = 0x7f0b001f;
        public static int next = 0x7f0b0020;
        public static int notifications_data_push_channel_id = 0x7f0b0021;
        public static int notifications_data_push_channel_name = 0x7f0b0022;
        public static int notifications_notification_push_channel_id = 0x7f0b0023;
        public static int notifications_notification_push_channel_name = 0x7f0b0024;
        public static int previous = 0x7f0b0025;
        public static int second_fragment_label = 0x7f0b0026;
        public static int server_client_id = 0x7f0b0027;

        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme = 0x7f0c0000;
        /**
         * Application theme.
         */
        public static int AppTheme = 0x7f0c0001;
        public static int NewDialog = 0x7f0c0002;
        public static int mydialog = 0x7f0c0010;

        private style() {}
    }

    public static final class styleable {
        public static int[] CreditCardForm = {
            0x7f030001, 0x7f030003, 0x7f030007, 0x7f030008,
            0x7f030013, 0x7f030014, 0x7f030017, 0x7f030018,
            0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f030025
        };
        public static int CreditCardForm_animate_on_error = 0;
        public static int CreditCardForm_card_number_hint = 1;
        public static int CreditCardForm_cursor_color = 2;
        public static int CreditCardForm_default_text_colors = 3;
        public static int CreditCardForm_helper_text_color = 4;
        public static int CreditCardForm_hint_text_color = 5;
        public static int CreditCardForm_include_exp = 6;
        public static int CreditCardForm_include_helper = 7;
        public static int CreditCardForm_include_security = 8;
        public static int CreditCardForm_include_zip = 9;
        public static int CreditCardForm_input_background = 10;
        public static int CreditCardForm_text_color = 11;

        private styleable() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f0e0001;
        public static int xm_file_path = 0x7f0e0002;

        private xml() {}
    }
}
