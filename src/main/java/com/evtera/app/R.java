package com.evtera.app;

/**
 * Resource identifier class.
 */
public final class R {

    private R() {}

    public static final class string {
        private string() {}
        public static int app_name                   = 0x7f0a0001;
        public static int app_tagline                = 0x7f0a0002;
        public static int start_prep_button          = 0x7f0a0075;
        public static int restore_purchases          = 0x7f0a0073;
        public static int paywall_headline           = 0x7f0a006d;
        public static int paywall_subheadline        = 0x7f0a006e;
        public static int subscribe_cta              = 0x7f0a0078;
        public static int terms_privacy              = 0x7f0a007d;
        public static int exam_readiness_desc        = 0x7f0a002b;
        public static int next_question              = 0x7f0a0069;
        public static int submit_answer              = 0x7f0a0077;
        public static int view_rationale             = 0x7f0a0080;
        public static int clinical_pearls            = 0x7f0a000d;
        public static int detailed_analysis          = 0x7f0a0027;
        public static int domain_url                 = 0x7f0a0028;
        public static int quick_practice             = 0x7f0a006f;
        public static int full_mock                  = 0x7f0a002d;
        public static int daily_question_title       = 0x7f0a0023;
        public static int exam_countdown             = 0x7f0a002a;
        public static int readiness_score            = 0x7f0a0072;
        public static int categories_breakdown       = 0x7f0a000a;
        public static int days_remaining             = 0x7f0a0024;
        public static int core_concept               = 0x7f0a0022;
        public static int exam_tip                   = 0x7f0a002c;
        public static int switch_exam                = 0x7f0a0079;
        public static int choose_exam_subtitle       = 0x7f0a000b;
        public static int choose_your_exam           = 0x7f0a000c;
    }

    public static final class color {
        private color() {}
        public static int navy_base        = 0x7f020013;
        public static int navy_surface     = 0x7f020016;
        public static int navy_elevated    = 0x7f020015;
        public static int navy_card        = 0x7f020014;
        public static int cyan_accent      = 0x7f020010;
        public static int gold_accent      = 0x7f020012;
        public static int text_primary     = 0x7f02001b;
        public static int text_secondary   = 0x7f02001c;
        public static int text_muted       = 0x7f02001a;
        public static int border_subtle    = 0x7f020002;
        public static int success_green    = 0x7f020019;
        public static int error_rose       = 0x7f020011;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 0x7f04001b;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
    }

    public static final class style {
        private style() {}
        public static int Theme_EvteRa = 0x7f0b0008;
    }
}
