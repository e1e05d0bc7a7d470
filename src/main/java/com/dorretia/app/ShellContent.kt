/*
 * Holds the app's shared models and mutable state and composes the main shell from them. Content
 * gives AppShell the current shelf and theme, callbacks that write changes back to those states,
 * the stored first tab, and lambdas that build each page only when AppShell invokes them. It then
 * composes the overlays, the celebration layer and the adhan bar after the shell.
 */
package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.core.content.edit

import com.dorretia.app.account.AccountModel
import com.dorretia.app.adhan.AdhanNowBar
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf
import com.dorretia.app.ui.AppShell
import com.dorretia.app.ui.CelebrationLayer

import okhttp3.Request

/**
 * shelf, theme and size are MutableState, so writes made by the callbacks below recompose every
 * reader of them.
 */
class ShellContent(
    private val index: QuranIndex?,
    private val library: Library,
    private val connection: ConnectionModel,
    private val prefs: Prefs,
    private val shelf: MutableState<Shelf?>,
    private val theme: MutableState<String>,
    private val lang: String,
    private val site: Request.Builder,
    private val activity: MainActivity,
    private val account: AccountModel,
    private val size: MutableState<Size?>,
) {
    @Composable
    fun Content() {
        // The stored firstTab is clamped to 0..3, so a missing value gives 1 and a stored 7 gives
        // 3. The shelf callback opens the pick in library before updating shelf. The theme
        // callback saves the choice under "theme" before updating state.
        AppShell(
            index,
            shelf.value,
            remember(library) {
                { picked: Shelf -> library.open(picked); shelf.value = picked }
            },
            connection,
            theme.value,
            remember(prefs) { { choice: String -> prefs.sp.edit { putString("theme", choice) }; theme.value = choice } },
            prefs.sp.getInt("firstTab", 1).coerceIn(0, 3),
            { phOf(activity, prefs, library, index, lang, site) },
            { MushafPager(lang, library, connection, prefs, account, site, activity, theme, size) },
            { TranslationView(lang, index, library, activity, site, shelf.value) },
        ) {
            // The trailing lambda's argument is passed on to the overlays as their go callback.
            MainActivityContent(library, it)
        }
        CelebrationLayer()
        AdhanNowBar()
    }

}
