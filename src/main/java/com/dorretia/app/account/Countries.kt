package com.dorretia.app.account

import android.content.Context
import com.dorretia.app.ui.I18n
import java.io.IOException

/** Country list: iso (flag), dial (code), localized name. */
object Countries {

    /**
     * The flag is built from iso: each letter maps to a regional indicator, so "IR" gives U+1F1EE
     * U+1F1F7.
     */
    data class Country(val iso: String, val dial: Int, val en: String, val fa: String, val ar: String) {
        /** Country flag emoji (from the ISO code). */
        val flag: String
            get() = iso.uppercase().map { String(Character.toChars(0x1F1E6 - 'A'.code + it.code)) }.joinToString("")

        /** Country name in the active language. */
        val name: String get() = when (I18n.lang) { "ar" -> ar; "en" -> en; else -> fa }
    }

    /**
     * Volatile lets the lock-free first read see a list published by another thread.
     */
    @Volatile private var all: List<Country>? = null

    /** Full list from assets/account/countries.tsv (read once). */
    fun all(c: Context): List<Country> = all ?: synchronized(this) {
        // Checked again under the lock so only one thread reads the file.
        all ?: (try {
            c.assets.open("account/countries.tsv").bufferedReader().readLines()
                .filterNot { it.startsWith("#") }
                .mapNotNull { line ->
                    val p = line.split('\t')
                    // Rows with fewer than five tab fields or a non-numeric dial are skipped;
                    // extra columns are ignored.
                    if (p.size < 5) null else p[1].toIntOrNull()?.let { Country(p[0], it, p[2], p[3], p[4]) }
                }
        } catch (e: IOException) {
            // A read failure caches the empty list, so the file is not retried.
            emptyList()
        }).also { all = it }
    }
}
