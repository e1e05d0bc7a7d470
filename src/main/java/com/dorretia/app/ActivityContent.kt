package com.dorretia.app

import android.content.Context
import android.util.Log

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AccountStore
import com.dorretia.app.account.AccountSync
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.shortDate
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.theme.AyateTheme
import com.dorretia.app.ui.theme.Palettes

import com.dorretia.app.account.AccountApi
import com.dorretia.app.data.Site
import com.dorretia.app.reader.Marks
import com.dorretia.app.reader.ReaderDataActions

@Composable
internal fun ActivityContent(activity: MainActivity, library: Library, prefs: Prefs, site: Site, index: QuranIndex) {
    val theme = remember { mutableStateOf(prefs.sp.getString("theme", "auto") ?: "auto") }
    val size = remember { mutableStateOf(prefs.sp.getString("ayate:size", "md") ?: "md") }
    val dark = Palettes.resolve(theme.value,
        isSystemInDarkTheme()).dark
    // Keyed on the resolved darkness, so status-bar icons flip only when it changes. A dark theme
    // gets light icons.
    DisposableEffect(dark) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = !dark
        onDispose {}
    }
    val connection = viewModel { ConnectionModel(site) }
    val context = activity
    val store = remember { AccountStore(context.applicationContext) }
    // Shared process-wide sync instance, created once under the companion lock
    val sync = remember {
        val home = libraryWrite(library)
        // The second read inside the lock stops two compositions creating separate instances.
        // libraryWrite is built even when an instance already exists.
        AccountSync.current ?: synchronized(AccountSync.Companion) {
            AccountSync.current ?: AccountSync(site, store, library::raw, home,
                context.applicationContext.getSharedPreferences("ayate-sync", Context.MODE_PRIVATE)
            ).also { AccountSync.current = it }
        }
    }
    // Signing out stops queueing mark changes for the account.
    val account = viewModel {
        AccountModel(store, AccountApi(site) { ReaderDataActions(1, context)() as String }) { Marks.sink = null }
    }
    // This is a snapshot. It is refreshed explicitly after a pull, a favourite toggle and the reader's close.
    val shelf = remember { mutableStateOf(library.shelf(::shortDate)) }
    val user = account.user
    val code = user?.mobile
    // Reruns when the mobile changes, and does nothing while it is null. Pull must finish before
    // the shelf is re-read. Push failures are swallowed, but a pull failure skips the
    // refresh and is logged; shelfSync queues mark changes for the account.
    LaunchedEffect(code) { code?.let {
        try {
            @Suppress("UNCHECKED_CAST")
            shelfSync(it, sync, library, shelf as MutableState<Any?>)
            runCatching { sync.flush() }
        } catch (e: Exception) { Log.w("Ayate", "sign-in sync failed", e) }
    } }
    val lang = I18n.lang
    AyateTheme(theme.value, I18n.rtl, size.value) {
        AppContent(index, library, connection, prefs, shelf, theme, lang, site, activity, account, size)
    }
}
