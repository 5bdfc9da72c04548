/*
 * Binds a footer view to the item's title and icon, then applies partner styling and an
 * accessibility delegate that stops the view being reported as clickable. The item reports itself
 * as disabled and as a group divider.
 */
package com.google.android.setupdesign.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.setupcompat.partnerconfig.PartnerConfigHelper
import com.google.android.setupdesign.R
import com.google.android.setupdesign.util.ItemStyler
import com.google.android.setupdesign.util.LayoutStyler
import com.google.android.setupdesign.view.InfoFooterView

/**
 * A non-interactive item that shows an informational footer with a title and an icon, styled with
 * the partner customization.
 */
public class InfoFooterItem(context: Context, attrs: AttributeSet) : Item(context, attrs) {
  override fun getDefaultLayoutResource(): Int {
    return R.layout.sud_info_footer_item
  }

  public override fun onBindView(view: View?) {
    // Views of any other type are left untouched, so they get no title, icon, styling or delegate.
    if (view is InfoFooterView) {
      view.setTitle(title)
      view.setIcon(icon)
      // Partner layout padding is applied only when the expressive style is off, while item layout
      // style and background color are applied in both cases.
      if (!PartnerConfigHelper.isGlifExpressiveEnabled(view.getContext())) {
        LayoutStyler.applyPartnerCustomizationLayoutPaddingStyle(view)
      }
      ItemStyler.applyPartnerCustomizationItemViewLayoutStyle(view)
      ItemStyler.applyPartnerCustomizationItemViewBackgroundColor(view)
      ViewCompat.setAccessibilityDelegate(view, accessibilityDelegate)
    }
  }

  override fun isGroupDivider(): Boolean {
    return true
  }

  override fun isEnabled(): Boolean {
    return false
  }

  companion object {
    /**
     * One delegate instance in the companion is shared by every bound view.
     */
    private val accessibilityDelegate =
      object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
          host: View,
          info: AccessibilityNodeInfoCompat,
        ) {
          super.onInitializeAccessibilityNodeInfo(host, info)
          // The footer only carries information, so it is not exposed as clickable.
          info.isClickable = false
        }
      }
  }
}
