// Stand-in for the wuhenzhizao SKU selector (not served by any registry): only the members this app calls.
package com.wuhenzhizao.sku.bean;

import java.util.ArrayList;
import java.util.List;

/** One sellable variant of a product: its attribute values, price, stock and image. */
public class Sku {

    private String id;
    private boolean inStock;
    private String price;
    private int stockQuantity;
    private String mainImage;
    private List<SkuAttribute> attributes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
