/*
 * Loads one page's font. If no file is stored under filesDir, it fetches the page's font from
 * site, writes it through Cmap.decode and moves it into place. It then builds a FontFamily and a
 * Cmap.read result.
 */
package com.dorretia.app.reader

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.dorretia.app.font.Cmap
import java.io.File

suspend fun ReaderData.loadPageFont(page: Int): Pair<FontFamily, HashSet<Int>>? {
    return try {
        val file = File(context.filesDir, "fonts/v2/p$page.ttf")
        if (!file.isFile) {
            val fetched = site.get("/Fonts/quran-pages/p$page.woff2", 0L)
            file.parentFile?.mkdirs()
            // Write to a per-thread temp file first, then move it into place
            val tmp = File(file.parentFile, "p$page.${Thread.currentThread().id}.tmp")
            tmp.writeBytes(Cmap.decode(fetched.bytes)); tmp.renameTo(file)
        }
        val pair = FontFamily(Font(file)) to Cmap.read(file)
        // The fonts map is shared, so writes are synchronized. Any exception makes the whole call
        // return null.
        synchronized(fonts) { fonts[page] = pair }
        pair
    } catch (e: Exception) { null }
}
