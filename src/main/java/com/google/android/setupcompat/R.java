package com.google.android.setupcompat;

public final class R {
    /*
     * Holds integer identifiers for setupcompat views: the content, footer and status layouts and a
     * customization weight.
     */
    public static final class id {
        public static final int suc_layout_content = 0x7f0a022a;
        public static final int suc_layout_footer = 0x7f0a022b;
        public static final int suc_layout_status = 0x7f0a022c;
        public static final int suc_customization_original_weight = 0x7f0a0228;
    }

    /*
     * Holds integer identifiers for the setupcompat button styles: primary, secondary and a stackable
     * button bar.
     */
    public static final class style {
        public static final int SucPartnerCustomizationButton_Primary = 0x7f1101cf;
        public static final int SucPartnerCustomizationButton_Secondary = 0x7f1101d0;
        public static final int SucPartnerCustomizationButtonBar_Stackable = 0x7f1101d2;
    }
}
