package com.BELDEREX.textviewpluslib;

public final class R {
    public static final class attr {
        public static final int customFontTextViewPlus = 2130771968;
        public static final int fitTextToBoxTextViewPlus = 2130771974;
        public static final int setCrossTextLineColorTextViewPlus = 2130771970;
        public static final int setCrossTextLineWidthTextViewPlus = 2130771971;
        public static final int setCrossTextTextViewPlus = 2130771969;
        public static final int textAllCapsTextViewPlus = 2130771972;
        public static final int textViewPlusStyleTextViewPlus = 2130771973;
    }
    public static final class color {
        public static final int example = 2131099648; // 0x7f060000
    }
    public static final class layout {
        public static final int textviewpluslib_example = 2130903083; // 0x7f03002b
    }
    public static final class style {
        public static final int DefaultTextViewStyle = 2131165184; // 0x7f070000
    }
    public static final class styleable {
        public static final int[] TextViewPlus = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
        public static final int TextViewPlus_customFontTextViewPlus = 0;
        public static final int TextViewPlus_fitTextToBoxTextViewPlus = 6;
        public static final int TextViewPlus_setCrossTextLineColorTextViewPlus = 2;
        public static final int TextViewPlus_setCrossTextLineWidthTextViewPlus = 3;
        public static final int TextViewPlus_setCrossTextTextViewPlus = 1;
        public static final int TextViewPlus_textAllCapsTextViewPlus = 4;
        public static final int TextViewPlus_textViewPlusStyleTextViewPlus = 5;
    }
}
