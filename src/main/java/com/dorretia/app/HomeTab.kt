/*
 * Holds the dependencies of the home tab and, when invoked during composition, gets or creates a
 * HomeModel for the current language and renders HomeScreen with it. The open, toTab and message
 * callbacks are passed through unchanged.
 */
package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorretia.app.home.HomeModel
import com.dorretia.app.home.HomeScreen
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.Target
import com.dorretia.app.data.Site

class HomeTab(
    private val activity: MainActivity,
    private val prefs: Prefs,
    private val library: Library,
    private val index: QuranIndex,
    private val lang: String,
    private val site: Site
) {
    @Composable
    @NonRestartableComposable
    operator fun invoke(
        open: (Target) -> Unit,
        toTab: (Int) -> Unit,
        message: (String) -> Unit
    ) {
        // The key includes the language, so a language change gets a separate model. The factory
        // lambda runs only when no model with that key exists yet.
        val model = viewModel<HomeModel>(key = "home:$lang") {
            HomeModel(activity, prefs, library, index, lang, site)
        }
        HomeScreen(
            index = index,
            model = model,
            clock = Graph.clock,
            open = open,
            toTab = toTab,
            message = message
        )
    }
}
