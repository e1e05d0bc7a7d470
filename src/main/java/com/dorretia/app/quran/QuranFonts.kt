/*
 * Decodes the bundled woff2 Qur'an fonts into TTF files cached under filesDir, wraps them as
 * Compose font families, and lazily parses the Qur'an index. Every font loader reuses the TTF if
 * it exists; otherwise it decodes the asset with Cmap.decode, writes a temporary file and renames
 * it onto the final path. Any failure returns null instead of throwing.
 */
package com.dorretia.app.quran

import android.content.Context
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontListFontFamily
import com.dorretia.app.font.Cmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Quran fonts. The fonts ship as woff2 assets and are decoded to TTF and
 * cached in filesDir on first use.
 */
object QuranFonts {
    @Volatile private var amiri: FontListFontFamily? = null
    @Volatile private var surahNames: FontListFontFamily? = null

    /** The decoded Amiri Quran font as a TTF file, or null if decoding fails. */
    fun amiriFile(c: Context): java.io.File? = try {
        val out = java.io.File(c.filesDir, "fonts/v1/amiri-quran.ttf")
        // The cache check is only whether the file exists, so decoding happens once and the
        // contents are never checked again.
        if (!out.isFile) {
            out.parentFile?.mkdirs()
            val ttf = c.assets.open("fonts/amiri-quran.woff2").use { Cmap.decode(it) }
            val tmp = java.io.File(out.parentFile, "amiri-quran.w.tmp")
            // If decoding yields null, the !! throws and the catch below turns it into a null
            // result.
            tmp.writeBytes(ttf!!); tmp.renameTo(out)
        }
        out
    } catch (e: Exception) {
        null
    }

    /** The user's chosen Qur'an text font key (default "mushaf"). */
    fun chosen(c: Context): String =
        c.getSharedPreferences("ayate-library", Context.MODE_PRIVATE).getString("ayat.qfont", "mushaf") ?: "mushaf"

    /** A selectable text font; [file] is the asset base name, null for the mushaf fonts. */
    data class TextFont(val key: String, val file: String?, val label: () -> String)

    /** The Qur'an text fonts a user can choose. */
    val TEXT_FONTS = listOf(
        TextFont("mushaf", null) { "Mushaf" },
        TextFont("hafs", "kfgqpc-hafs") { "KFGQPC HAFS" },
        TextFont("amiri", "amiri-quran") { "Amiri Quran" },
        TextFont("scheherazade", "scheherazade") { "Scheherazade" },
        TextFont("mequran", "me-quran") { "Me Quran" },
        TextFont("saleem", "pdms-saleem") { "PDMS Saleem" },
    )

    /**
     * Keyed by asset base name; guarded by synchronized because text() can run on several IO
     * threads at once.
     */
    private val textFonts = HashMap<String, FontListFontFamily>()

    /**
     * For example, f = "kfgqpc-hafs" reads fonts/kfgqpc-hafs.woff2 and caches
     * fonts/v1/kfgqpc-hafs.ttf.
     */
    suspend fun text(c: Context, f: String): FontListFontFamily? = withContext(Dispatchers.IO) {
        try {
            val out = File(c.filesDir, "fonts/v1/$f.ttf")
            if (!out.isFile) {
                out.parentFile?.mkdirs()
                val ttf = c.assets.open("fonts/$f.woff2").use { Cmap.decode(it) }
                // The temporary name includes f, so loads of different fonts never write the same
                // temporary file.
                val tmp = File(out.parentFile, "$f.tmp"); tmp.writeBytes(ttf!!); tmp.renameTo(out)
            }
            (FontFamily(Font(out)) as FontListFontFamily).also { synchronized(textFonts) { textFonts[f] = it } }
        } catch (e: Exception) {
            null
        }
    }

    @Volatile private var index: QuranIndex? = null
    fun index(c: Context): QuranIndex {
        // Fast path without locking once the index is built.
        index?.let { return it }
        synchronized(this) {
            // Checked again under the lock because another thread may have built it while this one
            // waited.
            if (index == null) {
                val json = c.assets.open("quran-list.json").use { it.readBytes().toString(Charsets.UTF_8) }
                index = QuranIndex(JSONObject(json))
            }
            return index!!
        }
    }

    suspend fun amiri(c: Context): FontListFontFamily? = withContext(Dispatchers.IO) {
        try {
            // Same output path as amiriFile(), so whichever runs first produces the TTF the other
            // reuses. Its temporary name differs from amiriFile()'s.
            val out = File(c.filesDir, "fonts/v1/amiri-quran.ttf")
            if (!out.isFile) {
                out.parentFile?.mkdirs()
                val ttf = c.assets.open("fonts/amiri-quran.woff2").use { Cmap.decode(it) }
                File(out.parentFile, "amiri-quran.tmp").also { it.writeBytes(ttf!!) }.renameTo(out)
            }
            (FontFamily(Font(out)) as FontListFontFamily).also { amiri = it }
        } catch (e: Exception) {
            null
        }
    }

    /** Surah name font, decoded and cached on first use. */
    suspend fun surahNames(c: Context): FontListFontFamily? = withContext(Dispatchers.IO) {
        try {
            // Same decode-and-cache steps as text(), with a fixed file name.
            val out = File(c.filesDir, "fonts/v1/surah-names.ttf")
            if (!out.isFile) {
                out.parentFile?.mkdirs()
                val ttf = c.assets.open("fonts/surah-names.woff2").use { Cmap.decode(it) }
                File(out.parentFile, "surah-names.tmp").also { it.writeBytes(ttf!!) }.renameTo(out)
            }
            (FontFamily(Font(out)) as FontListFontFamily).also { surahNames = it }
        } catch (e: Exception) {
            null
        }
    }
}
