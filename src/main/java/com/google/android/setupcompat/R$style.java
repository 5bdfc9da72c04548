/*
 * Holds integer identifiers for the setupcompat button styles: primary, secondary and a stackable
 * button bar.
 */
package com.google.android.setupcompat;

public final class R$style {
  public static final int SucPartnerCustomizationButton_Primary = 0x7f1101cf;
  public static final int SucPartnerCustomizationButton_Secondary = 0x7f1101d0;
  public static final int SucPartnerCustomizationButtonBar_Stackable = 0x7f1101d2;
}
