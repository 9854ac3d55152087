package com.taltetro.mysilding;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int behindOffset=0x7f010039;
        public static final int behindScrollScale=0x7f01003b;
        public static final int behindWidth=0x7f01003a;
        public static final int fadeDegree=0x7f010041;
        public static final int fadeEnabled=0x7f010040;
        public static final int mode=0x7f010036;
        public static final int selectorDrawable=0x7f010043;
        public static final int selectorEnabled=0x7f010042;
        public static final int shadowDrawable=0x7f01003e;
        public static final int shadowWidth=0x7f01003f;
        public static final int touchModeAbove=0x7f01003c;
        public static final int touchModeBehind=0x7f01003d;
        public static final int viewAbove=0x7f010037;
        public static final int viewBehind=0x7f010038;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int left_menu_width=0x7f08000f;
        public static final int right_menu_width=0x7f080010;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02004c;
        public static final int shadow=0x7f0200dc;
        public static final int shadowright=0x7f0200dd;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0339;
        public static final int fullscreen=0x7f0c000b;
        public static final int left=0x7f0c0009;
        public static final int margin=0x7f0c000c;
        public static final int right=0x7f0c000a;
        public static final int selected_view=0x7f0c0000;
        public static final int slidingmenumain=0x7f0c0329;
    }
    public static final class layout {
        public static final int slidingmenumain=0x7f030090;
    }
    public static final class menu {
        public static final int main=0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int hello_world=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070005;
        public static final int AppTheme=0x7f070006;
    }
    public static final class styleable {
        public static final int[] SlidingMenu = {
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
            0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
            0x7f010042, 0x7f010043
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    };
}
