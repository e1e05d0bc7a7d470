package com.dorretia.app.khatm

/** The unit with the stored id, or [KUnit.Juz] if none matches. */
object KhatmRemind {
    /**
     * Ids that match no unit fall back to Juz instead of failing.
     */
    fun of(id: Int) = KUnit.entries.firstOrNull { it.id == id } ?: KUnit.Juz
}
