/*
 * Builds the action sheet for a single group member and runs the chosen action in the background.
 * The header's close action and every action set `title` to null, which closes the sheet. Which
 * items appear depends on `member.canEdit`, `member.canRemove`, the member's `role` and
 * `group.can.transfer`. Each click handler is produced by an action helper inside a keyed
 * `remember`. `run` launches an action and reports its outcome: a `Res.Err` code goes into `desc`,
 * and any other result calls `busy`.
 */
package com.dorretia.app.khatm

import com.dorretia.app.ui.theme.txt
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.L
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.KhatmManageMemberSheet(
    member: Member,
    pal: Palette,
    scope: CoroutineScope,
    api: KhatmApi,
    busy: () -> Unit,
    desc: MutableState<String?>,
    title: MutableState<Member?>,
    group: Group?,
    err: String,
    onCreated: (String) -> Unit,
) {
    // The close lambda is remembered with no keys, so the same instance is passed on every
    // recomposition.
    SheetHead(pal, member.name, remember {
        { title.value = null }
    })
    val role = member.role
    if (member.canEdit) {
        // The helper runs inside `remember` and its return value becomes `onClick`, so it is
        // called again only when `onCreated`, `err` or `member` change.
        KItem(pal, L(if (role == "admin") "ویرایش حقوق مدیر" else "مدیر کردن"), "kmadmin", onClick = remember(onCreated, err, member) {
            membersPageMenuAction(err, member, title, onCreated)
        })
        KDiv(pal)
        // Only admins get the dismiss item, and only when the member is editable.
        if (role == "admin") {
            KItem(pal, L("برداشتن از مدیری"), "kmdismiss", onClick = remember(scope, busy, api, err, member) {
                dismissMemberAction(api, err, member, scope, title, busy, desc)
            })
            KDiv(pal)
        }
    }
    if (member.canRemove) {
        // Admins get no role item here. An observer is offered "kmmember", and any other role is
        // offered "kmobserver" with an explanatory subtitle.
        if (role != "admin") {
            if (role == "observer") {
                KItem(pal, L("عضو ساده کردن"), "kmmember", onClick = remember(scope, busy, api, err, member) {
                    setMemberRoleAction(api, err, member, scope, title, busy, desc)
                })
            } else {
                KItem(pal, L("ناظر کردن"), "kmobserver", null, L("ناظر می‌بیند ولی سهم برنمی‌دارد و کاری نمی‌کند"), onClick = remember(scope, busy, api, err, member) {
                    setObserverRoleAction(api, err, member, scope, title, busy, desc)
                })
            }
            KDiv(pal)
        }
    }
    if (group != null) {
        val can = group.can
        if (can != null) {
            if (can.transfer) {
                // Transfer needs the group's `can.transfer` flag and a member who is neither the
                // owner nor an observer; a null `group` or `can` hides it.
                if (role != "owner" && role != "observer") {
                    KItem(pal, L("انتقال مالکیت گروه"), "kmtransfer", null, null, pal.ac, remember(onCreated, err, member) {
                        membersPageAction(err, member, title, onCreated)
                    })
                    KDiv(pal)
                }
            }
        }
    }
    if (member.canRemove) {
        // The item uses the literal ARGB colour 0xFFE53935 instead of a palette colour.
        KItem(pal, L("برداشتن از گروه"), "kmremove", null, null, Color(0xFFE53935), remember(scope, busy, api, err, member) {
            removeMemberAction(api, err, member, scope, title, busy, desc)
        })
    }
    if (!member.canEdit && !member.canRemove) {
        // A null group or null `can` counts as no transfer right, so the message appears when
        // neither flag is set.
        if (group?.can?.transfer != true) {
            Text(
                L("کاری برای این عضو در دسترس شما نیست."),
                Modifier.padding(21.dp),
                style = txt(14f, 0f, 400, pal.mute)
            )
        }
    }
    // Leaves fixed blank space under the last item.
    Spacer(Modifier.height(72.dp))
}

// Closes the member sheet and runs a member action in the background.
fun run(
    scope: CoroutineScope,
    title: MutableState<Member?>,
    busy: () -> Unit,
    desc: MutableState<String>,
    action: suspend () -> Any?,
) {
    // The sheet is closed before the coroutine starts, so the UI does not wait for the action to
    // finish.
    title.value = null
    scope.launch {
        val res = action()
        // Any result that is not a `Res.Err`, including a non-`Res` value, counts as success and
        // calls `busy`.
        if (res is Res.Err) desc.value = res.code else busy()
    }
}
