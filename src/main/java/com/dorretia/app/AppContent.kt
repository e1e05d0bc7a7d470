package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope

import com.dorretia.app.account.AccountModel
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf
import com.dorretia.app.reader.shortDate
import com.dorretia.app.ui.AppShell
import com.dorretia.app.ui.CelebrationLayer
import com.dorretia.app.ui.I18n

import kotlinx.coroutines.launch

import okhttp3.Request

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
    site: Request.Builder,
    activity: MainActivity,
    account: AccountModel,
    size: MutableState<String>,
) {
    // The library is updated before the state, so the redrawn shelf matches what was stored.
    AppShell(
        index = index,
        shelf = shelf.value,
        onShelfChange = { library.setShelf(it); shelf.value = it },
        connection = connection,
        theme = theme.value,
        onTheme = { prefs.sp.edit().putString("theme", it).apply(); theme.value = it },
        firstTab = prefs.sp.getInt("firstTab", 1).coerceIn(0, 3),
        reader = { b, n, j ->
            Reader(index, library, site, activity, prefs, lang, b, n, j)
        },
        settings = { done ->
            Personalisation(
                lang = lang,
                theme = theme.value,
                size = size.value,
                firstTab = prefs.sp.getInt("firstTab", 1).coerceIn(0, 3),
                connection = connection,
                onLang = { code ->
                    activity.lifecycleScope.launch {
                        // done() runs only after this suspend call returns, so settings close once
                        // the language switch completes.
                        I18n.set(code, prefs, activity.applicationContext)
                        done()
                    }
                },
                onTheme = { v -> prefs.sp.edit().putString("theme", v).apply(); theme.value = v },
                onSize = { v ->
                    prefs.sp.edit().putString("ayate:size", v).commit()
                    size.value = v
                },
                onFirstTab = { v -> prefs.sp.edit().putInt("firstTab", v).apply() },
                account = account,
                onDone = done,
                site = site,
                activity = activity,
            )
        },
        shelfBook = { id -> ShelfBook(id, library, { library.move(id, it); shelf.value = library.shelf(::shortDate) }, {}) },
        receipt = { ReceiptView(it, library) },
    )
    CelebrationLayer()
}
