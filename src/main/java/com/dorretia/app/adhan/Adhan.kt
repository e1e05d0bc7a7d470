/*
 * Holds the fixed ids of the day's times and the option lists that settings and scheduling read,
 * all read-only and shared. IDS is a subset of ALL. SHOW_FIXED and SHOW_OPTIONAL split ALL between
 * them, and SHOW_DEFAULT lies inside SHOW_OPTIONAL with ghoroob left out.
 */
package com.dorretia.app.adhan

import com.dorretia.app.ui.L

/**
 * Prayer and day times: their ids, titles and the option lists around them.
 */
object Adhan {
    /** Times that have an adhan. */
    val IDS = listOf("fajr", "zohr", "asr", "maghreb", "esha")

    /** All times, in the order of the day. */
    val ALL = listOf("fajr", "shrouk", "zohr", "asr", "ghoroob", "maghreb", "esha", "nimeshab")

    /**
     * Membership in IDS only, so "shrouk" or "nimeshab" give false even though they are in ALL.
     */
    fun isAdhan(id: String) = id in IDS

    /** Times that are always shown. */
    val SHOW_FIXED = setOf("fajr", "zohr", "maghreb")

    /** Times that may be shown or hidden. */
    val SHOW_OPTIONAL = listOf("shrouk", "asr", "ghoroob", "esha", "nimeshab")

    /** Optional times shown by default. */
    val SHOW_DEFAULT = setOf("shrouk", "asr", "esha", "nimeshab")

    /**
     * Ascending minute choices up to one hour.
     */
    val MINUTES = listOf(5, 10, 15, 20, 30, 45, 60)

    /**
     * Longer minute choices, from half an hour up to three hours.
     */
    val NIGHT_MINUTES = listOf(30, 45, 60, 90, 120, 150, 180)

    /**
     * Ascending minute choices from 15 to 90.
     */
    val SILENT_MINUTES = listOf(15, 20, 30, 45, 60, 90)

    /**
     * Counts starting at 0.
     */
    val REPEAT = listOf(0, 1, 2, 5, 10)

    /** Short surahs: surah number to ayah count. */
    val SHORT = listOf(
        93 to 11, 94 to 8, 95 to 8, 96 to 19, 97 to 5, 98 to 8, 99 to 8, 100 to 11, 101 to 11, 102 to 8, 103 to 3,
        104 to 9, 105 to 5, 106 to 4, 107 to 7, 108 to 3, 109 to 6, 110 to 3, 111 to 5, 112 to 4, 113 to 5, 114 to 6
    )

    /**
     * A getter, so each read builds a fresh map. Its keys match ALL one to one, and a lookup with
     * any other id gives null.
     */
    val TITLE: Map<String, String>
        get() = mapOf(
            "fajr" to L("اذان صبح"),
            "shrouk" to L("طلوع آفتاب"),
            "zohr" to L("اذان ظهر"),
            "asr" to L("اذان عصر"),
            "ghoroob" to L("غروب آفتاب"),
            "maghreb" to L("اذان مغرب"),
            "esha" to L("اذان عشا"),
            "nimeshab" to L("نیمه\u200cشب شرعی")
        )
}
