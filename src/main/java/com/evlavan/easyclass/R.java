package com.evlavan.easyclass;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int dialog_bg=0x7f02006c;
        public static final int ic_launcher=0x7f020077;
        public static final int round_corner=0x7f02009b;
    }
    public static final class id {
        public static final int cursor_edit=0x7f05001c;
    }
    public static final class layout {
        public static final int edit_text=0x7f03000e;
    }
    public static final class style {
        public static final int dialog=0x7f090002;
    }
}
