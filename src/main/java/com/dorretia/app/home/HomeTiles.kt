/*
 * Supplies the home screen's tile catalogue and the user's chosen tile ids. ALL defines every
 * known tile, DEFAULT and MAX bound what is shown, and enabled reads a comma-separated id list
 * from shared preferences, keeping only ids that appear in ALL. Composables that read version
 * recompose when it changes.
 */
package com.dorretia.app.home

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

import com.dorretia.app.settings.SetIcons
import com.dorretia.app.ui.TgTile
import com.dorretia.app.ui.L

object HomeTiles {
    /**
     * This is a getter, so every read builds a fresh list, and enabled rebuilds it on each call
     * just to collect the known ids.
     */
    val ALL: List<HomeTile>
        get() = listOf(
            HomeTile("reminders", L("یادآورها"), "bell", null, TgTile.Red, 8),
            HomeTile("khatm-group", L("ختم گروهی"), "users", null, TgTile.Blue, 8),
            HomeTile("recitation", L("تلاوت"), "recite", null, TgTile.Green, 8),
            HomeTile("maddahi", L("مداحی"), "mic", null, TgTile.Orange, 8),
            HomeTile("calendar", L("تقویم"), "calendar", null, TgTile.Purple, 8),
            HomeTile("khatm-personal", L("ختم شخصی"), null, SetIcons.Person, Color(0xFF8E6FE0), 4),
            HomeTile("adhan", L("اذان"), null, SetIcons.Moon, Color(0xFF3F51B5), 4),
            HomeTile("contacts", L("مخاطبین"), null, SetIcons.Person, Color(0xFF20B486), 4),
            HomeTile("invite", L("دعوت از دوستان"), null, SetIcons.Invite, Color(0xFFE5609A), 4),
            HomeTile("qr", L("کد QR"), "qr", null, Color(0xFF5B6B7C), 8),
            HomeTile("quran-settings", L("صفحه قرآن"), null, SetIcons.Textsize, Color(0xFF2E9C8F), 4),
            HomeTile("notices", L("پیام\u200cهای برنامه"), null, SetIcons.Doc, Color(0xFFF0A020), 4),
            HomeTile("whatsnew", L("تازه\u200cهای برنامه"), null, SetIcons.Pie, Color(0xFF00A3C4), 4),
            HomeTile("lang", L("زبان"), null, SetIcons.Globe, Color(0xFF7A8899), 4),
        )

    /** Tiles shown until the user has saved a selection of their own. */
    val DEFAULT = listOf("reminders", "khatm-group", "recitation", "maddahi", "calendar")
    /**
     * The cap is applied by enabled after filtering and de-duplication, and it equals the size of
     * DEFAULT.
     */
    const val MAX = 5

    /** Snapshot-state counter; reading it inside a `@Composable` subscribes to its changes. */
    var version by mutableIntStateOf(0)

    /** Read the user's selected tiles (up to [MAX]) in saved order, or the default five.
     *  Unknown ids are dropped. */
    fun enabled(c: Context): List<String> {
        val known = ALL.map { it.id }.toSet()
        // A missing key returns DEFAULT, but a stored empty string does not: it splits into one
        // blank id, which is filtered out, so the result is an empty list.
        val raw = c.getSharedPreferences("ayate", Context.MODE_PRIVATE).getString("ayate:tiles", null)
            ?: return DEFAULT
        // For example, "calendar,foo,calendar,qr" drops the unknown "foo" and the repeated
        // "calendar", giving calendar then qr, because distinct keeps each id's first occurrence
        // and so keeps the saved order.
        return raw.split(',').filter { it in known }.distinct().take(MAX)
    }
}
