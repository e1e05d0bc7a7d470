/*
 * Renders the management page for one khatm group from an already-loaded result. The editable
 * settings block appears only when g.has(1) is true. Its values come from the passed MutableState
 * holders, falling back to the group's stored fields while a holder is null. The save button hands
 * every holder, plus scope, api, code and reload, to saveGroupEdit. Only the "owner" role
 * gets the extra section wired to confirm.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.StateSetter
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ManagePageContent(
    private val data: Res<*>,
    private val palette: Palette,
    private val scope: CoroutineScope,
    private val api: KhatmApi,
    private val code: String,
    private val reload: () -> Unit,
    private val title: MutableState<String?>,
    private val desc: MutableState<String?>,
    private val vis: MutableState<Int?>,
    private val approval: MutableState<Boolean?>,
    private val showMembers: MutableState<Boolean?>,
    private val msg: MutableState<String?>,
    private val go: (String) -> Unit,
    private val confirm: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Precondition: data must be Res.Ok wrapping a Group, otherwise either cast throws
        // ClassCastException.
        val g: Group = (data as Res.Ok<*>).value as Group
        // The same flag is passed to KhatmManageLambda7 below, so that section is built whether or
        // not the settings block shows.
        val has: Boolean = g.has(1)
        Spacer(Modifier.height(12.dp))
        if (has) {
            KGroup(
                palette, null, null, null,
            ) {
                KField(palette, "نام گروه", title.value ?: g.title, "مثلاً: کلاس قرآن") { title.value = it }
                KField(palette, "توضیح (اختیاری)", desc.value ?: g.description, "این توضیح در توصیهٔ دعوت دیده می‌شود", lines = 2) {
                    desc.value = it
                }
            }
            // A null holder shows the stored value: vis null with g.visibility 2 renders 2, and
            // vis 0 renders 0.
            val v: Int = vis.value ?: g.visibility
            val rq: Boolean = approval.value ?: g.requireApproval
            // Remembered without keys, so the callback keeps the vis and approval holders from the
            // first composition.
            val onVis = remember { StateSetter(vis, 7) }
            val onApp = remember { StateSetter(approval, 8) }
            TypeGroup(palette, v, rq, onVis, onApp)
            val members: String = L("\u0627\u06af\u0631 \u062e\u0627\u0645\u0648\u0634 \u0628\u0627\u0634\u062f\u060c \u0641\u0647\u0631\u0633\u062a \u0627\u0639\u0636\u0627 \u0631\u0627 " +
                    "\u0641\u0642\u0637 \u0645\u062f\u06cc\u0631\u0627\u0646 \u0648 \u0646\u0627\u0638\u0631\u0647\u0627 \u0645\u06cc\u200c\u0628\u06cc\u0646\u0646\u062f.")
            KGroup(
                palette, null, members, null,
            ) {
                KSwitch(palette, L("نمایش اعضا به همه اعضا"), showMembers.value ?: g.showMembers, "kmshow") {
                    showMembers.value = it
                }
            }
            // Read once so the null check and the Text use the same value.
            val message: String? = msg.value
            if (message != null) {
                Text(
                    message,
                    Modifier.padding(horizontal = 21.dp).testTag("kmmsg"),
                    style = txt(14f, 0f, 600, palette.ac)
                )
            }
            KButton(
                palette, L("\u0630\u062e\u06cc\u0631\u0647"), "kmsave",
                onClick = remember(scope, api, code, g, reload) { {
                    scope.launch { saveGroupEdit(api, code, g, reload, title, desc, vis, approval, showMembers, msg) }
                    Unit
                } }
            )
            Spacer(Modifier.height(8.dp))
        }
        KGroup(
            palette, null, null, null,
        ) { ManageSection(has, palette, go, code, g) }
        // Exact, case-sensitive string match.
        if (g.role == "owner") {
            val hint: String = L("\u062d\u0630\u0641 \u06af\u0631\u0648\u0647 \u0628\u0631\u0627\u06cc \u0647\u0645\u0647 " +
                    "\u0627\u0639\u0636\u0627 \u0627\u0633\u062a \u0648 \u0628\u0631\u06af\u0634\u062a \u0646\u062f\u0627\u0631\u062f. " +
                    "\u06af\u0631\u0648\u0647\u06cc \u06a9\u0647 \u062e\u062a\u0645 \u062f\u0631 " +
                    "\u062c\u0631\u06cc\u0627\u0646 \u062f\u0627\u0631\u062f \u062d\u0630\u0641 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f.")
            KGroup(
                palette, null, hint, null,
            ) { KItem(palette, L("حذف گروه"), "kmdelete", color = Danger, onClick = { confirm.value = true }) }
        }
    }
}
