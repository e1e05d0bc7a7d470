package com.dorretia.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.dorretia.app.khatm.KhatmNav
import com.dorretia.app.khatm.KhatmTabContent
import com.dorretia.app.khatm.resetKhatmRequest
import com.dorretia.app.notice.Notices
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.theme.LocalPalette

/**
 * The khatm tab: a stack of "verb:arg" routes, "list" at its bottom; the top one is the page
 * shown. [open] opens a place in the Quran reader.
 */
@Composable
fun KhatmTab(index: QuranIndex, open: (Target) -> Unit, toQuran: () -> Unit) {
    val pal = LocalPalette.current
    val stack = rememberSaveable { mutableStateOf(listOf("list")) }
    val go: (String) -> Unit = remember { { r -> stack.value = stack.value + r } }
    val back: () -> Unit = remember { { if (stack.value.size > 1) stack.value = stack.value.dropLast(1) } }
    // Signing in is on the settings tab's account page.
    val onSignIn: () -> Unit = remember { { Notices.actionReq = "settings:account" } }
    BackHandler(stack.value.size > 1, back)
    // A pending request (a route) opens over the list.
    LaunchedEffect(KhatmNav.reqState.value) {
        resetKhatmRequest { r -> stack.value = if (r == "list") listOf("list") else listOf("list", r) }
    }
    AnimatedContent(stack.value, label = "khatm") { pages ->
        KhatmTabContent(pal, go, onSignIn, index, open, back, stack).invoke(this, pages)
    }
}
