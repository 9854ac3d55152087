package com.panoramagl.example;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02004c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class raw {
        public static final int spherical_pano=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070005;
        public static final int AppTheme=0x7f070006;
    }
}
