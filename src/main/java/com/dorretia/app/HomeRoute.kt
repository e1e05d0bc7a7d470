/*
 * Wires the home screen to the app's shared clock from Graph and to a HomeModel built from the
 * route's constructor dependencies; the route holds no state of its own.
 */
package com.dorretia.app

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorretia.app.home.HomeModel
import com.dorretia.app.home.HomeScreen
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.data.Site
import com.dorretia.app.ui.Target

// The start screen: builds its HomeModel and forwards the navigation callbacks straight into HomeScreen.
class HomeRoute(
    private val activity: MainActivity,
    private val prefs: Prefs,
    private val library: Library,
    private val index: QuranIndex,
    private val lang: String,
    private val site: Site,
) {
    /**
     * Callers use the route like a function, as route(open, toTab, message).
     */
    @Composable
    operator fun invoke(open: (Target) -> Unit, toTab: (NavState) -> Unit, message: (String) -> Unit) {
        // The model key includes lang, so each language gets its own HomeModel; the factory runs
        // only when no model exists yet for that key.
        HomeScreen(
            index = index,
            model = viewModel<HomeModel>(
                key = "home:$lang",
                factory = viewModelFactory { initializer { HomeModel(activity, prefs, library, index, lang, site) } },
            ),
            clock = Graph.clock,
            open = open,
            toTab = toTab,
            message = message,
        )
    }
}
