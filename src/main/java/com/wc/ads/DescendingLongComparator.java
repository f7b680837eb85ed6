package com.wc.ads;

import com.zsfk.ads.AdItem;
import com.zsfk.ads.AdUtils;

import java.util.Comparator;

// Orders items by their value, largest first; a null item compares equal to anything.
public class DescendingLongComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not AdItem throw ClassCastException.
        AdItem itemx = (AdItem) o1;
        AdItem itemy = (AdItem) o2;
        if(itemx == null || itemy == null) return 0;
        // Comparing y before x reverses natural order, so larger values come first.
        return Long.compare(AdUtils.toLong(itemy.getValue()) , AdUtils.toLong(itemx.getValue()))  ;
    }
}
