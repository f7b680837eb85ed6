/*
 * Holder of one value of any type, fixed when the item is built.
 */
package com.zsfk.ads;

public class AdItem {
    private final Object value;

    public AdItem(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
