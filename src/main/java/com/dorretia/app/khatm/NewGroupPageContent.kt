/*
 * Renders two Compose bodies that read and write state holders owned by the caller: a form for
 * creating a group and a sheet for acting on one member. The create button starts a coroutine that
 * calls createGroup. It then hands onCreated either the group fetched by its new id or a minimal
 * Group built from that id and the title. The member sheet picks its actions from the member's
 * role, its canEdit and canRemove flags and the group's transfer right. Every role change or
 * removal goes through runMemberAction, which closes the sheet, runs the call, records any error
 * in msg and reloads.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.theme.Palette

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.NewGroupPageBody(
    pal: Palette,
    scope: CoroutineScope,
    api: KhatmApi,
    onCreated: (Group) -> Unit,
    title: MutableState<String>,
    desc: MutableState<String>,
    vis: MutableIntState,
    needsApproval: MutableState<Boolean>,
    err: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    Spacer(Modifier.height(12.dp))
    KGroup(pal, hint = L("نام گروه دست‌کم ۳ نویسه است و نباید با نام گروه دیگری یکی باشد.")) {
        KFieldosa("عنوان گروه *", title.value, {title.value = it}, "مثلاً حفاظ خانوادگی", pal = pal)
        KFieldosa("توضیح", desc.value, {desc.value = it}, pal = pal)
    }
    TypeGroup(pal, vis.intValue, needsApproval.value,
        {vis.intValue = it}, {needsApproval.value = it})
    Err(pal, err.value)
    // The button is enabled only when no request is running and the trimmed title has at least 3
    // characters, so a title of "  ab " (2 after trimming) keeps it disabled.
    KButton(pal, L(if(busy.value)"در حال ساختن…" else "ساختن گروه"), "kgncreate",
        enabled = !busy.value && title.value.trim().length >= 3,
        onClick = {
            scope.launch {
                // Setting busy disables the button and swaps its label while the request runs, and
                // the old error is cleared before the new attempt.
                busy.value = true
                err.value = null
                when (val r = api.createGroup(title.value, desc.value, vis.intValue, needsApproval.value)) {
                    is Res.Ok -> {
                        // A missing group_id reads as 0, so an Ok reply without a positive id is
                        // shown as an error built from its code.
                        val id = r.d.optInt("group_id", 0)
                        // If getGroup returns null, onCreated still gets a Group holding just the
                        // new id and the current title.
                        if (id > 0) onCreated(api.getGroup(id) ?: Group(groupId = id, title = title.value))
                        else err.value = errorText(r.code)
                    }
                    is Res.Err -> err.value = errorText(r.code)
                }
                busy.value = false
            }
        })
}

@Composable
fun ColumnScope.MemberEditorBody(
    pal: Palette,
    member: Member,
    go: (KPage) -> Unit,
    code: String,
    scope: CoroutineScope,
    reload: () -> Unit,
    api: KhatmApi,
    group: Group?,
    sel: MutableState<Member?>,
    msg: MutableState<String?>,
) {
    val role = member.role
    SheetHead(pal, member.name, { sel.value = null })
    // Only editable members get the rights page, and only current admins get the dismiss action,
    // which sets their role back to "member".
    if (member.canEdit) {
        KItem(pal, L(if (role == "admin") "ویرایش حقوق مدیر" else "مدیر کردن"), "kmadmin",
            onClick = { sel.value = null; go(KPage.Perms(code, member)) })
        KDiv(pal)
        if (role == "admin") {
            KItem(pal, L("برداشتن از مدیری"), "kmdismiss",
                onClick = { runMemberAction(scope, sel, reload, msg) { api.setMemberRole(code, member.userId, "member") } })
            KDiv(pal)
        }
    }
    // Admins are left out of the role toggle: an observer can be made a plain member, and any
    // other role can be made an observer.
    if (member.canRemove && role != "admin") {
        if (role == "observer") {
            KItem(pal, L("عضو ساده کردن"), "kmmember",
                onClick = { runMemberAction(scope, sel, reload, msg) { api.setMemberRole(code, member.userId, "member") } })
        } else {
            KItem(pal, L("ناظر کردن"), "kmobserver", sub = L("ناظر می‌بیند ولی سهم برنمی‌دارد و کاری نمی‌کند"),
                onClick = { runMemberAction(scope, sel, reload, msg) { api.setMemberRole(code, member.userId, "observer") } })
        }
        KDiv(pal)
    }
    // A null group or a missing can block counts as no transfer right, and owners and observers
    // are never offered as transfer targets.
    if (group?.can?.transfer == true && role != "owner" && role != "observer") {
        KItem(pal, L("انتقال مالکیت گروه"), "kmtransfer", color = pal.ac,
            onClick = { sel.value = null; go(KPage.Transfer(code, member)) })
        KDiv(pal)
    }
    if (member.canRemove)
        KItem(pal, L("برداشتن از گروه"), "kmremove", color = Color(0xFFE53935),
            onClick = { runMemberAction(scope, sel, reload, msg) { api.removeMember(code, member.userId) } })
    // The notice appears only when neither member flag is set and the group gives no transfer
    // right.
    if (!member.canEdit && !member.canRemove && group?.can?.transfer != true)
        Text(L("کاری برای این عضو در دسترس شما نیست."), Modifier.padding(21.dp), style = txt(14f, 0f, 400, pal.mute))
    Spacer(Modifier.height(72.dp))
}

// Closes the member sheet, then runs the action in the background.
private fun runMemberAction(
    scope: CoroutineScope,
    sel: MutableState<Member?>,
    reload: () -> Unit,
    msg: MutableState<String?>,
    action: suspend () -> Res,
) {
    // The sheet closes at once, before the call finishes, and reload runs whether the action
    // succeeded or failed.
    sel.value = null
    scope.launch {
        val res = action()
        if (res is Res.Err) msg.value = errorText(res.code)
        reload()
    }
}
