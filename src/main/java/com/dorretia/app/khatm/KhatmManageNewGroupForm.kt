/*
 * Renders the form for creating a group: name and description fields, a type chooser, an error
 * line and a create button. All state is hoisted into the parameters. The same state objects are
 * passed to `newGroupCreateAction`, which reads the inputs and reports through `busy` and `err`.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.KhatmManageNewGroupForm(
    pal: Palette,
    scope: CoroutineScope,
    api: KhatmApi,
    onCreated: (String) -> Unit,
    title: MutableState<String>,
    desc: MutableState<String>,
    vis: MutableIntState,
    approval: MutableState<Boolean>,
    err: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    Spacer(Modifier.height(12.dp))
    // The hint describes the naming rules, but this form enforces only the minimum length, on the
    // button.
    KGroup(pal, null, L("نام گروه دست‌کم ۳ نویسه است و نباید با نام گروه دیگری یکی باشد.")) {
        KField(pal, "نام گروه", title, "مثلاً: کلاس قرآن")
        KField(pal, "توضیح (اختیاری)", desc, "این توضیح در توصیهٔ دعوت دیده می‌شود", lines = 2)
    }
    // These setters are remembered with no keys, so they keep writing to the `vis` and `approval`
    // objects captured at first composition.
    TypeGroup(pal, vis.intValue, approval.value, remember { { value: Int -> vis.intValue = value } }, remember {
        { value: Boolean -> approval.value = value }
    })
    Err(pal, err.value)
    // The button is enabled only when not busy and the trimmed name has at least three characters;
    // for example, "  ab " trims to "ab", so it stays disabled.
    KButton(pal, L(if (busy.value) "در حال ساختن…" else "ساختن گروه"), "kgncreate", !busy.value && title.value.trim().length >= 3, onClick = remember(scope, api, onCreated) { newGroupCreateAction(scope, busy, err, api, onCreated, title, desc, vis, approval) })
}
