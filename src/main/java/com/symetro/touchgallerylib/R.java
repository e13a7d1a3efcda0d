package com.symetro.touchgallerylib;

public final class R {
    public static final class string {
        public static final int app_name=0x7f06005b;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02009c;
        public static final int no_photo=0x7f0200ef;
    }
    public static final class anim {
        public static final int images_disp_in=0x7f040001;
        public static final int images_disp_out=0x7f040002;
        public static final int share_popup_enter=0x7f040006;
        public static final int share_popup_exit=0x7f040007;
    }
}
