/*
 * Orders Personal items by created ascending for id 0, otherwise Notice items by at descending.
 */
package com.dorretia.app.notice

import com.dorretia.app.khatm.Personal

class NoticeComparator(private val classId: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = when (classId) { 0 -> compareValues((a as Personal).created, (b as Personal).created) else -> compareValues((b as Notice).at, (a as Notice).at) }
}
