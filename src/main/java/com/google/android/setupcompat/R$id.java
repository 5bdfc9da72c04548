/*
 * Holds integer identifiers for setupcompat views: the content, footer and status layouts and a
 * customization weight.
 */
package com.google.android.setupcompat;

public final class R$id {
  public static final int suc_layout_content = 0x7f0a022a;
  public static final int suc_layout_footer = 0x7f0a022b;
  public static final int suc_layout_status = 0x7f0a022c;
  public static final int suc_customization_original_weight = 0x7f0a0228;
}
