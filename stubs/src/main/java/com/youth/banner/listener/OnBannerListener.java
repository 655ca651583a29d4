// Stand-in for the youth Banner library (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** {@code position} indexes the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
