package com.dorretia.app.khatm

import com.dorretia.app.compareValues

/** Orders personal khatms newest first. */
internal class CreatedDescendingComparator : Comparator<Personal> {
    override fun compare(a: Personal, b: Personal): Int {
        return compareValues(b.created, a.created)
    }
}
