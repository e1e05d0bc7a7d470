/*
 * Builds the app's top-level Compose screen: a book vector icon, a shell that switches between
 * four tab bodies or one full-screen opened target, and a pill-shaped bottom navigation bar.
 * AppShell keeps a saveable tab index and a remembered open target, and every callback it hands
 * down writes into one of those two states. While a target is open, screenContent and barContent
 * replace the tabs; otherwise the selected tab body sits above BottomBar, with a snackbar host,
 * barContent and CrashPrompt layered on top. A LaunchedEffect keyed on Notices.actionReq applies
 * the pending request to the shell state and then clears it.
 */
package com.dorretia.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorretia.app.ConnectionModel
import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.quran.Shelf
import com.dorretia.app.ui.theme.LocalPalette
import java.io.File
import kotlinx.coroutines.launch

/**
 * Built on first access only, then reused; the single path fills a rectangle from (6,2) to
 * (18,22), so 12 by 20 units of the 24-unit viewport.
 */
val BookIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "Book",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        path(fill = SolidColor(Color.Black)) {
            moveTo(6f, 2f)
            horizontalLineTo(18f)
            verticalLineTo(22f)
            horizontalLineTo(6f)
            close()
        }
    }.build()
}

@Composable
fun AppShell(
    index: QuranIndex,
    shelf: Shelf,
    onFav: (Any?) -> Unit,
    model: ConnectionModel,
    theme: String,
    onTheme: (Any?) -> Unit,
    initialTab: Int,
    content: @Composable ((Target) -> Unit, (Int) -> Unit, (String) -> Unit) -> Unit,
    tabContent: @Composable () -> Unit,
    screenContent: @Composable (Target, () -> Unit, (Target) -> Unit) -> Unit,
    barContent: @Composable ((Target) -> Unit) -> Unit
) {
    val palette = LocalPalette.current
        // rememberSaveable lets the tab index survive recreation, so initialTab only applies the
        // first time; the open target uses plain remember and is not restored.
        val tabState = rememberSaveable { mutableIntStateOf(initialTab) }
        var tab by tabState
        // The state holders are kept as well as the delegated vars so handleShellRequest can write
        // the open target and the tab directly.
        val openState = remember { mutableStateOf<Target?>(null) }
        var open by openState

            val actionReq = Notices.actionReq
        val context = LocalContext.current
    // Keyed on the request value, so the effect reruns whenever a recomposition sees a different
    // value; it also runs on first composition, where a null request goes through the else branch.
    LaunchedEffect(actionReq) {
            val action = actionReq
                // "home" closes any open target and selects tab 1, the item tagged "bnav_home" in
                // BottomBar; every other value is handed to handleShellRequest.
                if (action == "home") {
                        open = null
                        tab = 1
                } else handleShellRequest(action, context, openState, tabState)
                // Cleared after handling so the request is treated as consumed.
                Notices.actionReq = null
    }

        // Copied to a local because a delegated var cannot be smart-cast to non-null.
        val currentOpen = open
    if (currentOpen != null) {
            Box(Modifier.fillMaxSize()) {
                // Keying on the target gives each newly opened target fresh remembered state
                // instead of reusing the previous screen's.
                key(currentOpen) {
                    // The second argument closes the target; the third replaces it with another.
                    screenContent(currentOpen, { open = null }, { open = it })
                    barContent { open = it }
                }
            }
    }
    else {
            // These live only in the tab branch, so opening a target drops the host and any
            // snackbar it is showing.
            val snackbarHostState = remember { SnackbarHostState() }
                val scope = rememberCoroutineScope()
        // Back returns to the home tab
        BackHandler(enabled = tab != 1) { tab = 1 }
        Box(Modifier.fillMaxSize().background(palette.bg)) {
                Column(Modifier.fillMaxSize()) {
                        Box(Modifier.weight(1f).fillMaxWidth()) {
                                // Tabs 0 to 2 are handled here; any other index, including 3,
                                // shows tabContent.
                                when (tab) {
                                    0 -> {
                                            QuranList(index, I18n.lang, shelf, onFav) {
                                                // Any visible snackbar is dismissed before the list
                                                // opens a target.
                                                snackbarHostState.currentSnackbarData?.dismiss()
                                                open = it
                                            }
                                    }
                                    1 -> {
                                            // content gets callbacks to open a target, switch tab,
                                            // and show a message; the message is launched in the
                                            // shell's scope, so the call returns without waiting
                                            // for the snackbar.
                                            content(
                                                { open = it },
                                                { tab = it },
                                                { msg -> scope.launch { showShellSnackbar(snackbarHostState, msg) } }
                                            )
                                    }
                                    2 -> {
                                            // KhatmTab's second callback switches to the Quran
                                            // list tab (index 0).
                                            KhatmTab(index, { open = it }, { tab = 0 })
                                    }
                                else -> {
                                        tabContent()
                                    }
                        }
                }
                    BottomBar(index, tab, { tab = it })
            }
                // The bar takes 6 + 64 + 10 = 80dp above the navigation-bar inset, so a 90dp
                // bottom padding leaves the snackbar 10dp clear of it.
                SnackbarHost(
                    hostState = snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter).windowInsetsPadding(WindowInsets.navigationBars).padding(bottom = 90.dp)
                ) { data ->
                    Snackbar(data, containerColor = palette.card, contentColor = palette.ac)
                }
                // Placed after the column, so it draws over the tab content.
                barContent { open = it }
                // Last child of the Box, so it draws above everything else.
                CrashPrompt()
        }
    }
}

@Composable
fun BottomBar(index: QuranIndex, tab: Int, onSelect: (Int) -> Unit) {
    val palette = LocalPalette.current
        val pillShape = RoundedCornerShape(32.dp)

    // List positions are the tab indices AppShell switches on; reordering here changes which body
    // each item opens.
    val items = listOf(
            Tab(L("قرآن"), "bnav_quran"),
            Tab(L("خانه"), "bnav_home"),
            Tab(L("ختم قرآن"), "bnav_khatm"),
            Tab(L("تنظیمات"), "bnav_settings")
    )
        // The inset padding keeps the pill clear of the system navigation bar.
        Box(Modifier.fillMaxWidth().background(palette.bg).windowInsetsPadding(WindowInsets.navigationBars).padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 10.dp)) {
            Row(modifier = Modifier.fillMaxWidth()
                    .shadow(10.dp, pillShape, ambientColor = Color.Black.copy(alpha = 0.18f), spotColor = Color.Black.copy(alpha = 0.22f))
                    .clip(pillShape)
                    .background(palette.card)
                    .border(0.5.dp, palette.line, pillShape)
                    .height(64.dp)
                    .padding(5.dp)
                    .selectableGroup(), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically, content = {
                items.forEachIndexed { i, item ->
                                val sel = i == tab
                        // Each item gets weight 1f, giving four equal widths; the 27dp corner is
                        // the pill's 32dp minus its 5dp inner padding, so the selected highlight
                        // follows the outer curve, and selectable with Role.Tab inside
                        // selectableGroup exposes the items as tabs to accessibility services.
                        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally, content = {
                                QIcon(index, palette, item.icon, 24f, tint = if (sel) palette.ac else palette.mute)
                                    Spacer(Modifier.height(2.dp))
                                Text(item.label, color = if (sel) palette.ac else palette.mute, maxLines = 1, style = MaterialTheme.typography.labelMedium.copy(fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Medium))
                        }, modifier = Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(27.dp)).background(if (sel) palette.acSoft else Color.Transparent).testTag("tab$i").selectable(sel, role = Role.Tab, onClick = { onSelect(i) }))
                }
            })
    }
}
