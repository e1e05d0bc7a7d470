/*
 * Routes one pending shell request string. Verse and play requests open a surah reader, and
 * section names switch tabs with the reader closed. Read paths are resolved through the font
 * index, and settings requests open tab 3 with a page request. The reader-settings form also
 * stores an exit callback that restores the earlier tab and reader.
 */
package com.dorretia.app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.khatm.targetOfPath
import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.settings.SettingsNav
import java.util.regex.Pattern

// Consumes a pending shell request and routes it to a tab or a reader target.
internal fun handleShellRequest(
    req: String?,
    shellCtx: Context,
    open: MutableState<Target?>,
    tab: MutableIntState,
) {
    val s = req ?: return
    // Cleared whenever a request is present, even when it matches no route.
    Notices.actionReq = null
    val p = Pattern.compile("^(play|verse):(\\d{1,3}):(\\d{1,3})$")
    val m = p.matcher(s)
    if (m.find()) {
        // Surah numbers outside 1 to 114 are dropped. The aya is raised to at least 1, so
        // "verse:2:0" opens surah 2 at aya 1.
        val a = m.group(2).toInt().let { if (it < 1 || it > 114) null else it }
        if (a != null) open.value = Target.Surah(a, m.group(3).toInt().coerceAtLeast(1))
    } else if (s == "quran" || s == "list" || s == "fav" || s == "search") {
        open.value = null
        tab.intValue = 0
    } else if (s == "prayer") {
        open.value = null
        tab.intValue = 1
    } else if (s == "khatm") {
        open.value = null
        tab.intValue = 2
    } else if (s.startsWith("read:/")) {
        targetOfPath(QuranFonts.index(shellCtx), s.removePrefix("read:"))?.let { open.value = it }
    } else if (s.startsWith("settings:")) {
        open.value = null
        // Takes the text after the first colon, so "settings:a:b" requests "a:b".
        SettingsNav.req = s.substringAfter(':', s)
        tab.intValue = 3
    } else if (s.startsWith("reader-settings:")) {
        // Expects "surah:aya"; anything else keeps the reader that is open now.
        val surah = s.removePrefix("reader-settings:").split(':').mapNotNull { it.toIntOrNull() }
        val current = open.value
        // "reader-settings:2:5" gives surah 2 aya 5. "reader-settings:200:5" fails the range check
        // and keeps the current reader.
        val v = if (surah.size == 2 && surah[0] in 1..114) {
            Target.Surah(surah[0], surah[1].coerceAtLeast(1))
        } else current
        val prevTab = tab.intValue
        // Leaving settings returns to the previous tab and reader.
        SettingsNav.onExit = {
            tab.intValue = prevTab
            open.value = v
        }
        open.value = null
        SettingsNav.req = "quran"
        tab.intValue = 3
    }
}
