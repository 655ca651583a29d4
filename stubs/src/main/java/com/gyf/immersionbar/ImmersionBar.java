// Stand-in for ImmersionBar (not served by any registry): only the members this app calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects status bar wishes and applies them to the window in {@link #init()}: a transparent
 * status bar with dark or light icons. Content is laid out under the status bar only when a view
 * was named to make room for it (titleBar / statusBarView) or transparentBar() was asked for; once
 * a window lays out under the bar it stays so.
 */
public class ImmersionBar {

    private final Activity activity;
    private final Fragment fragment;
    private boolean darkFont;
    private float darkFontAlpha;
    private float barAlpha;
    private boolean transparentNavigation;
    private int titleBarId;
    private int statusBarViewId;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    /**
     * Dark status bar icons; where the system cannot draw dark icons, the bar is darkened by
     * {@code alpha} instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = alpha;
        return this;
    }

    /** Alpha of black laid over the bars. */
    public ImmersionBar barAlpha(float alpha) {
        barAlpha = alpha;
        return this;
    }

    /** Transparent status and navigation bars, content under both. */
    public ImmersionBar transparentBar() {
        transparentNavigation = true;
        return this;
    }

    /** The view gets the status bar height added on top, so its content stays below the bar. */
    public ImmersionBar titleBar(int viewId) {
        titleBarId = viewId;
        return this;
    }

    /** The view is sized to the status bar height, as a spacer behind the bar. */
    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (titleBarId != 0 || statusBarViewId != 0 || transparentNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (transparentNavigation) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        float alpha = barAlpha;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (darkFont) {
            alpha = Math.max(alpha, darkFontAlpha);
        }
        decor.setSystemUiVisibility(flags);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int barColor = Color.argb(Math.round(255 * alpha), 0, 0, 0);
        window.setStatusBarColor(barColor);
        if (transparentNavigation) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(barColor);
        }

        int statusHeight = getStatusBarHeight(activity);
        View title = findView(titleBarId);
        if (title != null && title.getTag(titleBarId) == null) {
            // Tagged so a repeated init() does not add the height twice.
            title.setTag(titleBarId, Boolean.TRUE);
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusHeight;
                title.setLayoutParams(lp);
            }
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + statusHeight,
                    title.getPaddingRight(), title.getPaddingBottom());
        }
        View spacer = findView(statusBarViewId);
        if (spacer != null) {
            ViewGroup.LayoutParams lp = spacer.getLayoutParams();
            if (lp != null) {
                lp.height = statusHeight;
                spacer.setLayoutParams(lp);
            } else {
                spacer.setMinimumHeight(statusHeight);
            }
        }
    }

    private View findView(int id) {
        if (id == 0) {
            return null;
        }
        View root = fragment != null ? fragment.getView() : null;
        View view = root != null ? root.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    private static int getStatusBarHeight(Activity activity) {
        return systemDimension(activity.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return systemDimension(activity.getResources(), "navigation_bar_height");
    }

    private static int systemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
