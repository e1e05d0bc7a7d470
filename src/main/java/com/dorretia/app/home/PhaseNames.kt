package com.dorretia.app.home

import com.dorretia.app.ui.L

/**
 * Declared as a getter rather than a stored map, so every read calls L again and follows the
 * current language. It covers all seven ids, including ghoroob.
 */
val PHASE_FULL: Map<String, String>
    get() = mapOf(
        "fajr" to L("اذان صبح"), "shrouk" to L("طلوع آفتاب"), "zohr" to L("اذان ظهر"),
        "asr" to L("عصر"), "ghoroob" to L("غروب آفتاب"), "maghreb" to L("اذان مغرب"), "esha" to L("عشا"),
    )

/**
 * Short labels used as the cell title and in the spoken description in PhaseCell. Callers fall
 * back to the raw id when a key is missing.
 */
val PHASE_NAME: Map<String, String>
    get() = mapOf(
        "fajr" to L("صبح"), "shrouk" to L("طلوع"), "zohr" to L("ظهر"), "asr" to L("عصر"),
        "ghoroob" to L("غروب"), "maghreb" to L("مغرب"), "esha" to L("عشا"),
    )
