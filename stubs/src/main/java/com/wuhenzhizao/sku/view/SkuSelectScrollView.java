// Stand-in for the wuhenzhizao SKU selector (not served by any registry): only the members this app calls.
package com.wuhenzhizao.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the SKUs' attributes by key and shows each key's values as chips; one value per key can
 * be chosen. A value is offered only if some SKU with stock has it together with the values chosen
 * for the other keys. Tapping a chosen value clears it.
 */
public class SkuSelectScrollView extends ScrollView {

    private static final int COLOR_CHOSEN = Color.rgb(0xFF, 0x6A, 0x00);
    private static final int COLOR_OFFERED = Color.rgb(0xF2, 0xF2, 0xF2);
    private static final int COLOR_UNAVAILABLE = Color.rgb(0xFA, 0xFA, 0xFA);

    private final LinearLayout content;
    private final float density;
    private List<Sku> skus = new ArrayList<>();
    /** Attribute key → its distinct values, both in first-seen order. */
    private final Map<String, List<String>> values = new LinkedHashMap<>();
    private final Map<String, String> chosen = new HashMap<>();
    private final Map<String, List<TextView>> chips = new HashMap<>();
    private OnSkuListener listener;

    public SkuSelectScrollView(Context context) {
        this(context, null);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuSelectScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    public void setSkuList(List<Sku> skuList) {
        skus = skuList != null ? skuList : new ArrayList<Sku>();
        values.clear();
        chosen.clear();
        chips.clear();
        content.removeAllViews();
        for (Sku sku : skus) {
            for (SkuAttribute attribute : attributes(sku)) {
                List<String> list = values.get(attribute.getKey());
                if (list == null) {
                    list = new ArrayList<>();
                    values.put(attribute.getKey(), list);
                }
                if (!list.contains(attribute.getValue())) {
                    list.add(attribute.getValue());
                }
            }
        }
        int gap = dp(8);
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            TextView title = new TextView(getContext());
            title.setText(entry.getKey());
            title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setPadding(0, gap, 0, gap);
            content.addView(title);
            ChipRow row = new ChipRow(getContext(), gap);
            List<TextView> keyChips = new ArrayList<>();
            for (String value : entry.getValue()) {
                TextView chip = chip(entry.getKey(), value);
                keyChips.add(chip);
                row.addView(chip);
            }
            chips.put(entry.getKey(), keyChips);
            content.addView(row);
        }
        refreshChips();
    }

    /** Marks the SKU's values as chosen, without reporting it. */
    public void setSelectedSku(Sku sku) {
        chosen.clear();
        if (sku != null) {
            for (SkuAttribute attribute : attributes(sku)) {
                chosen.put(attribute.getKey(), attribute.getValue());
            }
        }
        refreshChips();
    }

    /** The first attribute key without a chosen value, or "" when all have one. */
    public String getFirstUnelectedAttributeName() {
        for (String key : values.keySet()) {
            if (!chosen.containsKey(key)) {
                return key;
            }
        }
        return "";
    }

    private TextView chip(final String key, final String value) {
        TextView chip = new TextView(getContext());
        chip.setText(value);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(14), dp(6), dp(14), dp(6));
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChipClick(key, value);
            }
        });
        return chip;
    }

    private void onChipClick(String key, String value) {
        SkuAttribute attribute = new SkuAttribute(key, value);
        if (value.equals(chosen.get(key))) {
            chosen.remove(key);
            refreshChips();
            if (listener != null) {
                listener.onUnselected(attribute);
            }
            return;
        }
        if (!offered(key, value)) {
            return;
        }
        chosen.put(key, value);
        refreshChips();
        Sku sku = chosenSku();
        if (listener != null) {
            if (sku != null) {
                listener.onSkuSelected(sku);
            } else {
                listener.onSelect(attribute);
            }
        }
    }

    /** True if a SKU with stock has {@code value} for {@code key} and the values chosen for the other keys. */
    private boolean offered(String key, String value) {
        for (Sku sku : skus) {
            if (sku.getStockQuantity() <= 0 || !value.equals(valueOf(sku, key))) {
                continue;
            }
            boolean fits = true;
            for (Map.Entry<String, String> choice : chosen.entrySet()) {
                if (!choice.getKey().equals(key) && !choice.getValue().equals(valueOf(sku, choice.getKey()))) {
                    fits = false;
                    break;
                }
            }
            if (fits) {
                return true;
            }
        }
        return false;
    }

    /** The SKU matching the chosen values once every key has one, else null. */
    private Sku chosenSku() {
        if (chosen.size() < values.size()) {
            return null;
        }
        for (Sku sku : skus) {
            boolean fits = true;
            for (Map.Entry<String, String> choice : chosen.entrySet()) {
                if (!choice.getValue().equals(valueOf(sku, choice.getKey()))) {
                    fits = false;
                    break;
                }
            }
            if (fits) {
                return sku;
            }
        }
        return null;
    }

    private void refreshChips() {
        for (Map.Entry<String, List<TextView>> entry : chips.entrySet()) {
            for (TextView chip : entry.getValue()) {
                String value = chip.getText().toString();
                boolean isChosen = value.equals(chosen.get(entry.getKey()));
                boolean isOffered = isChosen || offered(entry.getKey(), value);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(4));
                background.setColor(isChosen ? COLOR_CHOSEN : isOffered ? COLOR_OFFERED : COLOR_UNAVAILABLE);
                if (!isChosen && !isOffered) {
                    background.setStroke(Math.max(1, dp(1) / 2), Color.rgb(0xE0, 0xE0, 0xE0), dp(3), dp(2));
                }
                chip.setBackground(background);
                chip.setTextColor(isChosen ? Color.WHITE
                        : isOffered ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xB0, 0xB0, 0xB0));
                chip.setEnabled(isOffered);
                chip.setSelected(isChosen);
            }
        }
    }

    private static List<SkuAttribute> attributes(Sku sku) {
        return sku.getAttributes() != null ? sku.getAttributes() : new ArrayList<SkuAttribute>();
    }

    private static String valueOf(Sku sku, String key) {
        for (SkuAttribute attribute : attributes(sku)) {
            if (key.equals(attribute.getKey())) {
                return attribute.getValue();
            }
        }
        return null;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    /** Chips left to right with {@code gap} between them, wrapping to new rows. */
    private static class ChipRow extends ViewGroup {
        private final int gap;

        ChipRow(Context context, int gap) {
            super(context);
            this.gap = gap;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (x > 0 && x + child.getMeasuredWidth() > width) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                x += child.getMeasuredWidth() + gap;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + rowHeight);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x > 0 && x + child.getMeasuredWidth() > width) {
                    x = 0;
                    y += rowHeight + gap;
                    rowHeight = 0;
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + gap;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
    }
}
