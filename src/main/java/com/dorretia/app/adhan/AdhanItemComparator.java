/*
 * Compares two adhan items by their at values; any other argument type fails the cast.
 */
package com.dorretia.app.adhan;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class AdhanItemComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((AdhanItem) o1).getAt(), ((AdhanItem) o2).getAt());
    }
}
