package android.support.a;

/**
 * Holds only int constants. The private constructor, like those of the nested classes, prevents
 * instantiation.
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034242;
        public static final int notification_icon_bg_color = 2131034243;
        public static final int ripple_material_light = 2131034261;
        public static final int secondary_text_default_material_light = 2131034266;

        private color() {
        }
    }

    /**
     * Some fields here have inline initializers and others are assigned in the static block. Only
     * the inline ones are compile-time constants.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int notification_action_icon_size = 2131099823;
        public static final int notification_action_text_size = 2131099824;
        public static final int notification_big_circle_margin = 2131099825;
        public static final int notification_content_margin_start = 2131099826;
        public static final int notification_large_icon_height = 2131099827;
        public static final int notification_large_icon_width = 2131099828;
        public static final int notification_main_column_padding_top = 2131099829;
        public static final int notification_media_narrow_margin = 2131099830;
        /**
         * Because this field is assigned in the static block, it is read at run time rather than
         * copied into classes that use it. It also cannot serve as a switch case label.
         */
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131099832;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            notification_right_icon_size = 2131099831;
            notification_small_icon_background_padding = 2131099833;
            notification_small_icon_size_as_large = 2131099834;
            notification_subtext_size = 2131099835;
            notification_top_pad = 2131099836;
            notification_top_pad_large_text = 2131099837;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165368;
        /**
         * notification_bg and the other fields without initializers are set in the static block
         * below. They are not compile-time constants.
         */
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131165371;
        public static final int notification_bg_low_pressed = 2131165372;
        public static final int notification_bg_normal = 2131165373;
        public static final int notification_bg_normal_pressed = 2131165374;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131165378;
        public static final int notify_panel_notification_icon_bg = 2131165379;

        static {
            notification_bg = 2131165369;
            notification_bg_low = 2131165370;
            notification_icon_background = 2131165375;
            notification_template_icon_bg = 2131165376;
            notification_template_icon_low_bg = 2131165377;
        }

        private drawable() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131362155;
        public static final int notification_action_tombstone = 2131362156;
        public static final int notification_template_custom_big = 2131362163;
        public static final int notification_template_icon_group = 2131362164;
        public static final int notification_template_part_chronometer = 2131362168;
        public static final int notification_template_part_time = 2131362169;

        private layout() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230745;
        public static final int action_divider = 2131230747;
        public static final int action_image = 2131230748;
        public static final int action_text = 2131230754;
        public static final int actions = 2131230756;
        public static final int async = 2131230814;
        public static final int blocking = 2131230856;
        public static final int chronometer = 2131231010;
        public static final int forever = 2131231377;
        public static final int icon = 2131231448;
        public static final int icon_group = 2131231449;
        public static final int info = 2131231483;
        public static final int italic = 2131231504;
        public static final int line1 = 2131231689;
        public static final int line3 = 2131231690;
        public static final int normal = 2131231950;
        public static final int notification_background = 2131231956;
        public static final int notification_main_column = 2131231957;
        public static final int notification_main_column_container = 2131231958;
        public static final int right_icon = 2131232200;
        public static final int right_side = 2131232201;
        public static final int tag_transition_group = 2131232380;
        public static final int text = 2131232382;
        public static final int text2 = 2131232383;
        public static final int time = 2131232399;
        public static final int title = 2131232423;

        private id() {
        }
    }

    public static final class styleable {
        /**
         * These are positions in the FontFamilyFont array. fontWeight is 1 and fontStyle is 2,
         * following the array's order rather than the order of the names.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * These are positions 0 to 5 in the FontFamily array, one per element.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The FontFamily_* constants point into this array by position. Reordering or resizing it
         * shifts what every one of them refers to.
         */
        public static final int[] FontFamily = {2130903214, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219};
        /**
         * The FontFamilyFont_* constants index this array. Its order must stay in step with them,
         * so element 1 pairs with fontWeight and element 2 with fontStyle.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903212, 2130903220, 2130903221};

        private styleable() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296266;

        private integer() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558654;

        private string() {
        }
    }
}
