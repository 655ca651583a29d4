// Stand-in for the wuhenzhizao SKU selector (not served by any registry): only the members this app calls.
package com.wuhenzhizao.sku.bean;

/** One attribute of a SKU, e.g. key "颜色", value "红". */
public class SkuAttribute {

    private final String key;
    private final String value;

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
