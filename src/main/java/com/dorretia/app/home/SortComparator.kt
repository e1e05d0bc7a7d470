/*
 * Orders cities so those that grouped scores 0 come before those scoring 1, and cities with equal
 * scores are ordered by collated name.
 */
package com.dorretia.app.home

import java.text.Collator

// Puts each group's head ahead of the group's other cities, then sorts by name.
internal fun cityComparator(places: Places, collator: Collator): Comparator<City> =
    Comparator { a, b ->
        val first = places.groupedFirst(a)
        val second = places.groupedFirst(b)
        if (first != second) first - second else collator.compare(a.name, b.name)
    }
