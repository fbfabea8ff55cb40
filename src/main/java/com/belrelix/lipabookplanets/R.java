package com.belrelix.lipabookplanets;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int rotate=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int bgImage=0x7f080006;
        public static final int debug_layout=0x7f080000;
        public static final int img=0x7f080008;
        public static final int splash_relative=0x7f080005;
        public static final int text=0x7f080007;
        public static final int tv_flags=0x7f080003;
        public static final int tv_lang=0x7f080004;
        public static final int tv_mem=0x7f080002;
        public static final int tv_ver=0x7f080001;
        public static final int videoPatch=0x7f08000a;
        public static final int videoPlayer=0x7f080009;
    }
    public static final class layout {
        public static final int debug=0x7f030000;
        public static final int splash=0x7f030001;
        public static final int video=0x7f030002;
    }
    public static final class raw {
        public static final int splashvideo_high=0x7f050000;
        public static final int splashvideo_low=0x7f050001;
        public static final int splashvideo_mid=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int facebook_app_id=0x7f060001;
    }
    public static final class style {
        public static final int Theme_Fullscreen=0x7f070000;
    }
}
