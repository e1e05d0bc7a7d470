/*
 * Shows the khatm tab by reading the last entry of the shared page stack, splitting it at the
 * first colon into a verb and an argument, and drawing the page chosen by that verb. Pages move
 * forward through go and backward through back. Some completion callbacks write the stack
 * directly: after creating or joining, the stack becomes "list" then the new page, so going back
 * lands on the list.
 */
package com.dorretia.app.khatm

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.theme.Palette

/**
 * Content of the khatm tab: the top of the navigation stack is a "verb:arg" entry,
 * and the verb picks the page that is shown.
 */
internal class KhatmTabContent(
    private val palette: Palette,
    private val go: (String) -> Unit,
    private val onSignIn: () -> Unit,
    private val index: QuranIndex,
    private val onRead: (Target) -> Unit,
    private val back: () -> Unit,
    private val stack: MutableState<List<String>>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, pages: List<String>) {
        // pages must not be empty, because last() throws on an empty list.
        val s = pages.last()
        val verb = s.substringBefore(':')
        // With no colon, e.g. "list", the verb is the whole entry and the argument is the empty
        // default. "admin:g1:3:x" gives verb "admin" and argument "g1:3:x".
        val arg = s.substringAfter(':', "")
        Box(Modifier.fillMaxSize().background(palette.bg, RectangleShape)) {
            // Admin and transfer split the argument again: "g1:3:x" gives g1, 3 and x. A missing
            // or non-numeric count becomes 0, and a missing last part becomes "". Unknown verbs
            // show the list.
            when (verb) {
                "new-group" -> NewGroupPage(back) { id -> stack.value = listOf("list", "group:$id") }

                "manage" -> ManagePage(arg, go, back) { val l = stack.value; stack.value = l.dropLast(1) }
                "new-personal" -> NewPersonalPage(index, back) { id -> stack.value = listOf("list", "personal:$id") }
                "new-khatm" -> NewKhatmPage(arg, back) { _ -> stack.value = stack.value.dropLast(1) }
                "requests" -> RequestsPage(arg, back)
                "join" -> JoinPage(back, arg) { h -> stack.value = listOf("list", "group:$h") }
                "admin" -> { val p = arg.split(':'); AdminPage(p[0], p.getOrNull(1)?.toIntOrNull() ?: 0, p.getOrNull(2) ?: "", back) }
                "khatm" -> KhatmPage(index, arg, onRead, back)
                "members" -> MembersPage(arg, back, go)
                "perms" -> PermsPage(arg, back)
                "links" -> LinksPage(arg, back)
                "transfer" -> { val p = arg.split(':'); TransferPage(p[0], p.getOrNull(1)?.toIntOrNull() ?: 0, p.getOrNull(2) ?: "", back) { stack.value = listOf("list", "group:${p[0]}") } }
                "group" -> GroupPage(arg, back, go)
                "personal" -> PersonalPage(index, arg, onRead, back) { go("edit-personal:$arg") }
                "list" -> ListPage(onSignIn, go)
                "edit-personal" -> {
                    // The personal khatm is looked up by id among those returned by all(context);
                    // if no id matches, back() is called instead.
                    val p = all(LocalContext.current).firstOrNull { it.id == arg }
                    if (p != null) PersonalForm(index, p, back) { back() } else back()
                }
                else -> ListPage(onSignIn, go)
            }
        }
    }
}
