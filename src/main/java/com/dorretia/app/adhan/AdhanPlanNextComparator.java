/*
 * Compares two AdhanItem objects by delegating their at fields to AppStateKt.compareValues; any
 * other element type fails the cast with ClassCastException.
 */
package com.dorretia.app.adhan;

import com.dorretia.app.AppStateKt;

import java.util.Comparator;

/**
 * Orders adhan items by their time.
 */
@SuppressWarnings({"all", "this-escape"})
public final class AdhanPlanNextComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return AppStateKt.compareValues(((AdhanItem) left).at, ((AdhanItem) right).at);
    }
}
