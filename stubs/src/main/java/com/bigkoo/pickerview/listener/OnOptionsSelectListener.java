// Stand-in for Android-PickerView (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index in each of the three lists (0 where a list is empty); {@code v} is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
