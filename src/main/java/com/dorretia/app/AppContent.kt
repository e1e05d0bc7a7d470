package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dorretia.app.account.AccountModel
import com.dorretia.app.adhan.AdhanNowBar
import com.dorretia.app.data.Site
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf
import com.dorretia.app.reader.ReaderData
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.settings.SettingsScreen
import com.dorretia.app.ui.AppShell
import com.dorretia.app.ui.CelebrationLayer

/**
 * Shelf, theme and first-tab changes are written to prefs or the library before state is updated.
 * Size uses commit, which writes synchronously; the others use apply. firstTab is clamped to 0..3
 * with default 1.
 */
@Composable
internal fun AppContent(
    index: QuranIndex,
    library: Library,
    connection: ConnectionModel,
    prefs: Prefs,
    shelf: MutableState<Shelf>,
    theme: MutableState<String>,
    lang: String,
    site: Site,
    activity: MainActivity,
    account: AccountModel,
    size: MutableState<String>,
) {
    // The library is updated before the state, so the redrawn shelf matches what was stored.
    AppShell(
        index,
        shelf.value,
        remember(library) { ShelfToggle(library, shelf as MutableState<Any?>, 0) },
        connection,
        theme.value,
        remember(prefs) { PrefSetter(prefs, theme as MutableState<Any?>, 0) }.let { set -> { set(it as String) } },
        prefs.sp.getInt("firstTab", 1).coerceIn(0, 3),
        { open, toTab, message -> HomeTab(activity, prefs, library, index, lang, site)(open, toTab, message) },
        {
        // The key includes `lang`, so each language gets its own SettingsModel in the owner's
        // store. Returning to a language reuses that model, which reads through ReaderData.
        val vm: SettingsModel = viewModel(
            key = "settings:$lang",
            initializer = { SettingsModel(ReaderData(activity, site)) })
        val p = prefs

        // Each handler is remembered with `p` as the key, so SettingsScreen gets the same
        // lambda instances across recompositions. Picking colour id "x" stores it in
        // `p.colorId` and sets `theme.value`, so the next recomposition passes "x" as
        // `colorId`. `onLangChange` only writes `p.lang`.
        SettingsScreen(
            m = vm, library = library,
            connection = connection,
            colorId = theme.value, onColor = remember(p) { { id: String -> p.colorId = id; theme.value = id } },
            sizeId = size.value, onSize = remember(p) { { id: String -> p.sizeId = id; size.value = id } },
            onLangChange = remember(p) { { id: String -> p.lang = id } },
            account = account)
        },
        { target, back, go -> Reader(index, library, site, activity, shelf, lang, target, back, go) },
        { go -> remember(library) { SheetsBlock(library) }(go) },
    )
    CelebrationLayer()
    AdhanNowBar()
}
