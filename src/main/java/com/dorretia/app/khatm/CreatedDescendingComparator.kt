package com.dorretia.app.khatm

/** Orders personal khatms newest first. */
internal class CreatedDescendingComparator : Comparator<Personal> {
    override fun compare(a: Personal, b: Personal): Int {
        return compareValues(b.created, a.created)
    }
}
