/*
 * Turns a request string into shell navigation state, either a reader target in open or a tab
 * index in tab, and hands settings requests to SettingsNav. Notices.actionReq is cleared before
 * any parsing, even for strings that match nothing. Play and verse requests are checked first and
 * return early; other strings fall through to exact or prefix checks, and unknown ones change
 * nothing.
 */
package com.dorretia.app.ui

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.settings.SettingsNav

// Handles a navigation request posted through Notices; the pending request is cleared first.
private suspend fun handleShellRequest(
    req: String?,
    shellCtx: Context,
    open: MutableState<Target?>,
    tab: MutableIntState,
) {
    req ?: return
    Notices.actionReq = null

    // "verse:2:255" opens surah 2 at verse 255; a surah outside 1..114 returns with nothing
    // changed, and verse 0 becomes 1.
    Regex("^(play|verse):(\\d{1,3}):(\\d{1,3})$").find(req)?.let { m ->
        val surah = m.groupValues[2].toInt().takeIf { it in 1..114} ?: return
        val verse = m.groupValues[3].toInt().coerceAtLeast(1)
        open.value = Target.Surah(surah, verse)
        return
    }

    when {
        req == "quran" || req == "list" || req == "fav" || req == "search" -> {
            open.value = null
            tab.intValue = 0
        }

        req == "prayer" -> {
            open.value = null
            tab.intValue = 1
        }

        req == "khatm" -> {
            open.value = null
            tab.intValue = 2
        }

        req.startsWith("read:/") -> {
            val slug = req.removePrefix("read:")
            // A path that resolves to no target leaves open as it was.
            targetOfPath(QuranFonts.index(shellCtx), slug)?.let { open.value = it }
        }

        req.startsWith("settings:") -> {
            open.value = null
            // The prefix check guarantees a colon, so "settings:x" yields "x".
            SettingsNav.req = req.substringAfter(':', req)
            tab.intValue = 3
        }

        req.startsWith("reader-settings:") -> {
            val parts = req.removePrefix("reader-settings:").split(':')
                .mapNotNull { it.toIntOrNull() }

            // "reader-settings:3:0" returns to surah 3, verse 1; any other shape returns to
            // whatever was open.
            val returnTarget = if (parts.size == 2 && parts[0] in 1..114) {
                Target.Surah(parts[0], parts[1].coerceAtLeast(1))
            } else open.value
            // Read before tab is set to 3, so onExit restores the earlier tab.
            val fromTab = tab.intValue

            // Leaving the settings screen goes back to the reader and the tab it was opened from.
            SettingsNav.onExit = {
                tab.intValue = fromTab
                open.value = returnTarget
            }

            open.value = null
            SettingsNav.req = "quran"
            tab.intValue = 3
        }

    }
}
