// Stand-in for the wuhenzhizao SKU selector (not served by any registry): only the members this app calls.
package com.wuhenzhizao.sku.view;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

public interface OnSkuListener {
    /** A chosen value was tapped again and is no longer chosen. */
    void onUnselected(SkuAttribute unselectedAttribute);

    /** A value was chosen while some attribute is still without a value. */
    void onSelect(SkuAttribute selectAttribute);

    /** Every attribute has a value and this SKU matches them. */
    void onSkuSelected(Sku sku);
}
