package com.dorretia.app.home

import java.text.Collator

// Orders map entries by their keys in the collator's order.
internal fun keyComparator(collator: Collator): Comparator<Map.Entry<String, *>> =
    Comparator { a, b -> collator.compare(a.key, b.key) }
