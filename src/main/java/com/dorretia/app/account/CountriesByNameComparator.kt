/*
 * Orders countries alphabetically by their name in the active language.
 */
package com.dorretia.app.account

/** Order countries by name. */
object CountriesByNameComparator : Comparator<Countries.Country> {
    override fun compare(a: Countries.Country, b: Countries.Country): Int = compareValues(a.name, b.name)
}
