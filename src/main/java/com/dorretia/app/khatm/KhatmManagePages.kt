/*
 * Builds the owner and admin pages of a khatm group, each following one pattern. A page remembers
 * its own KhatmApi and coroutine scope, fetches through `load`, and inside KPage shows Loading
 * while the result is null, Err with a retry on failure, and its content once it is Ok. Actions
 * run on the page's scope and report through a `msg` or `err` state, and they call the reload
 * lambda so the data is fetched again. Bottom sheets sit outside KPage and stay open while their
 * own state is set; dismissing clears it.
 */
package com.dorretia.app.khatm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.launch

// The pages of a group's owner and admins: settings, members, an admin's rights, handing the
// group on, what members may do, invite links and join requests.

/** Loads [get] into a result state on each bump of the returned reload counter. */
@Composable
private fun <T> load(get: suspend () -> Res<T>): Pair<MutableState<Res<T>?>, () -> Unit> {
    // The result starts null, so callers show Loading until the first fetch finishes.
    val data = remember { mutableStateOf<Res<T>?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    // The effect is keyed on the counter. It runs `get` once on first composition, and each bump
    // cancels any fetch still running and starts a new one. The old result is not cleared, so it
    // stays on screen until the new one replaces it.
    LaunchedEffect(reload.intValue) { data.value = get() }
    // Calling the returned lambda moves the counter, for example from 0 to 1, which is what
    // triggers the second fetch.
    return data to { reload.intValue += 1 }
}

/** A group's settings, its management rows, and the owner's delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagePage(code: String, go: (String) -> Unit, back: () -> Unit, onDeleted: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    // The remember call has no key, so the same KhatmApi is kept for as long as the page stays
    // composed.
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val (data, reload) = load { api.group(code) }
    // These edit states start null and are handed to ManagePageContent. Because they are
    // remembered at page level, they survive the switch between Loading, Err and Ok and also
    // survive reloads.
    val title = remember { mutableStateOf<String?>(null) }
    val desc = remember { mutableStateOf<String?>(null) }
    val vis = remember { mutableStateOf<Int?>(null) }
    val approval = remember { mutableStateOf<Boolean?>(null) }
    val showMembers = remember { mutableStateOf<Boolean?>(null) }
    val msg = remember { mutableStateOf<String?>(null) }
    // The delete sheet below is shown only while this flag is true, and the flag is passed to
    // ManagePageContent.
    val confirm = remember { mutableStateOf(false) }
    KPage(pal, L("مدیریت"), back) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code, reload)
            is Res.Ok -> KScroll {
                // ManagePageContent returns a function of the column scope, and `(this)` applies
                // it inside KScroll.
                ManagePageContent(r, pal, scope, api, code, reload, title, desc, vis, approval, showMembers, msg, go, confirm)(this)
            }
        }
    }
    // The sheet is placed after KPage so it overlays the page instead of joining the scrolling
    // column.
    if (confirm.value) {
        ModalBottomSheet({ confirm.value = false }, containerColor = pal.card) {
            SheetHead(pal, L("حذف گروه"), { confirm.value = false })
            Text(
                L("گروه برای همه اعضا حذف می‌شود. ادامه می‌دهید؟"),
                Modifier.padding(horizontal = 21.dp, vertical = 8.dp), style = txt(15f, 0f, 400, pal.fg),
            )
            KButton(pal, L("حذف گروه"), "kmdelok", danger = true) {
                // The flag is cleared before the launch so the sheet closes at once. deleteGroup
                // then runs on the page's scope and reports through `msg`.
                confirm.value = false
                scope.launch { deleteGroup(api, code, onDeleted, msg) }
            }
            // Adds bottom space so the delete button sits clear of the sheet's lower edge.
            Spacer(Modifier.height(72.dp))
        }
    }
}

/** The members, and a sheet of what may be done to the one tapped. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MembersPage(code: String, back: () -> Unit, go: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    // The group is fetched only for the sheet, and its reload is discarded. A failed group fetch
    // therefore shows no error here; the sheet just receives null.
    val (group, _) = load { api.group(code) }
    val (data, reload) = load { api.members(code) }
    val msg = remember { mutableStateOf<String?>(null) }
    // A non-null value opens the member sheet for that member, and dismissing it sets the value
    // back to null.
    val menuFor = remember { mutableStateOf<Member?>(null) }
    KPage(pal, L("اعضا"), back) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code, reload)
            is Res.Ok -> KScroll {
                Spacer(Modifier.height(12.dp))
                // The action message is shown above the list and stays until the sheet code
                // changes it.
                msg.value?.let { Text(it, Modifier.padding(horizontal = 21.dp).testTag("kmmsg"), style = txt(14f, 0f, 600, pal.ac)) }
                KGroup(pal, null, null, "kmlist") {
                    r.value.forEachIndexed { i, m ->
                        MemberRow(pal, m, MemberSelect(m, menuFor))
                        // An inset of 76 is 16 padding plus the 46 avatar plus the 14 spacer, so
                        // the divider starts under the name column.
                        if (i < r.value.lastIndex) KDiv(pal, 76)
                    }
                }
            }
        }
    }
    // The value is read into a local so the null check can smart-cast it for the sheet.
    val m = menuFor.value
    if (m != null) {
        ModalBottomSheet({ menuFor.value = null }, containerColor = pal.card) {
            // The group is passed as null while it is loading or after its fetch failed.
            KhatmManageMemberSheet(m, pal, scope, api, reload, msg, menuFor, (group.value as? Res.Ok)?.value, code, go)
        }
    }
}

@Composable
private fun MemberRow(pal: Palette, m: Member, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 8.dp).testTag("km:${m.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PersonAvatar(m.name, m.photo, 46)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            // A blank name shows a placeholder instead of an empty line.
            Text(m.name.ifBlank { L("بی\u200cنام") }, style = txt(16f, 0f, 600, pal.fg).copy(textDirection = TextDirection.Content))
            // roleText may return null and a blank rank becomes null, and both are dropped before
            // joining. A known role with rank "X" gives role, separator, "X". If both parts drop
            // out, the string is empty and the line below is skipped.
            val role = listOfNotNull(roleText(m.role), m.rank.ifBlank { null }).joinToString(I18n.sep)
            if (role.isNotEmpty()) Text(role, style = txt(14f, 0f, 400, pal.mute))
        }
    }
}

/** An admin's rights (no more than the caller's own) and title. */
@Composable
fun AdminPage(code: String, uid: Int, name: String, back: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    // The group and members are fetched independently, each with its own retry.
    val (group, reload) = load { api.group(code) }
    val (members, reloadMembers) = load { api.members(code) }
    KPage(pal, name, back) {
        val g = (group.value as? Res.Ok)?.value
        val list = (members.value as? Res.Ok)?.value
        // The branch order matters. A group error wins over a members error, so when both fail
        // only the group retry is offered. The form appears only once both results are Ok.
        when {
            group.value is Res.Err -> Err(pal, (group.value as Res.Err).code, reload)
            members.value is Res.Err -> Err(pal, (members.value as Res.Err).code, reloadMembers)
            g == null || list == null -> Loading(pal)
            else -> {
                // If the uid is not in the list, a Member is built from the uid and the passed
                // name with role "member".
                val m = list.firstOrNull { it.id == uid } ?: Member(uid, name, "", "member", 0, "", true, true)
                // The group's `rights` is passed as `mine`, the caller's own rights that bound
                // what the form can grant.
                AdminForm(pal, api, scope, code, m, g.rights, back)
            }
        }
    }
}

@Composable
private fun AdminForm(
    pal: Palette, api: KhatmApi, scope: kotlinx.coroutines.CoroutineScope, code: String, m: Member, mine: Int,
    back: () -> Unit,
) {
    // The form starts from the member's rights only when the member is already an admin; anyone
    // else starts at 0. The state is remembered without a key, so later changes to `m` do not
    // reset it.
    val rights = remember { mutableStateOf(if (m.role == "admin") m.rights else 0) }
    val rank = remember { mutableStateOf(m.rank) }
    val err = remember { mutableStateOf<String?>(null) }
    KScroll {
        Spacer(Modifier.height(12.dp))
        KGroup(pal, L("این مدیر چه کارهایی بکند؟"), L("فقط حقوقی را می‌توانید بدهید که خودتان دارید.")) {
            KhatmManageAdminGroup(pal, mine, rights)
        }
        KGroup(
            pal, L("عنوان دلخواه"),
            L("عنوانی که کنار نام این مدیر دیده می‌شود، مثلاً «مسئول ختم‌ها» (تا ۱۶ نویسه)."),
        ) { KField(pal, "عنوان", rank.value, "", limit = 16) { rank.value = it } }
        Err(pal, err.value)
        // submitAdmin receives the edited rights and rank states and the error state. `back` is
        // passed along with them.
        KButton(pal, L("ذخیره"), "karsave") { scope.launch { submitAdmin(api, code, m, back, rights, rank, err) } }
    }
}

/** Handing the group on: a code the site texts to the owner, then the change of owner with it. */
@Composable
fun TransferPage(code: String, uid: Int, name: String, back: () -> Unit, onDone: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    // This flag splits the page into two steps, sending the code and then confirming with it.
    val sent = remember { mutableStateOf(false) }
    val sms = remember { mutableStateOf("") }
    val err = remember { mutableStateOf<String?>(null) }
    KPage(pal, L("انتقال مالکیت گروه"), back) {
        KScroll {
            Spacer(Modifier.height(12.dp))
            KGroup(
                pal, L("بررسی امنیتی"),
                L("پس از انتقال، شما مدیر گروه با همه حقوق می‌مانید ولی دیگر مالک نیستید و نمی‌توانید گروه را حذف یا دوباره منتقل کنید."),
            ) {
                Text(
                    Lf("مالکیت گروه به {0} می‌رسد. کدی شش‌رقمی به شماره همراه شما پیامک می‌شود.", name),
                    Modifier.padding(horizontal = 21.dp, vertical = 12.dp), style = txt(15f, 22f, 400, pal.fg),
                )
                // The code field appears only after a code has been sent, and it holds at most 6
                // characters.
                if (sent.value) KField(pal, "کد پیامک", sms.value, "۶ رقم", limit = 6) { sms.value = it }
            }
            Err(pal, err.value)
            if (!sent.value) {
                KButton(pal, L("فرستادن کد"), "ktsend", onClick = TransferCodeAction(scope, api, code, uid, sent, err))
            } else {
                // The change-owner button is enabled only when exactly 6 characters have been
                // entered.
                KButton(pal, L("تغییر مالک"), "ktgo", sms.value.length == 6, onClick = TransferSmsAction(scope, api, code, uid, onDone, sms, err))
            }
        }
    }
}

/** What members may do; each switch saves at once. */
@Composable
fun PermsPage(code: String, back: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val (data, reload) = load { api.group(code) }
    // The value stays null until a switch is toggled. After that, the local value overrides the
    // group's `memberRights`, even across reloads.
    val rights = remember { mutableStateOf<Int?>(null) }
    val msg = remember { mutableStateOf<String?>(null) }
    KPage(pal, L("دسترسی‌ها"), back) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code, reload)
            is Res.Ok -> KScroll {
                // Example: with cur = 5, bits 1 and 4 show on and bit 2 shows off.
                val cur = rights.value ?: r.value.memberRights
                Spacer(Modifier.height(12.dp))
                KGroup(
                    pal, L("اعضای این گروه چه کارهایی بکنند؟"),
                    L("مدیران همیشه کارهایی را می‌کنند که در «حقوق مدیر» دارند؛ ناظرها فقط می‌بینند."),
                ) {
                    // Each bit in Rights.MEMBER gets a label. Bits 1, 2 and 4 have their own
                    // labels, and any other bit takes the last one.
                    Rights.MEMBER.forEachIndexed { i, bit ->
                        val label = when (bit) {
                            1 -> L("برداشتن سهم از ختم\u200cها")
                            2 -> L("نوشتن در تالار گفت\u200cوگو")
                            4 -> L("دعوت دیگران")
                            else -> L("ساختن ختم تازه")
                        }
                        // A switch is on when all of its bit is set in `cur`. The listener
                        // receives `cur` and the bit to build the next rights value.
                        KSwitch(pal, label, (cur and bit) == bit, "kperm:$bit", onToggle = PermsToggleListener(cur, bit, scope, rights, api, code, msg))
                        if (i < Rights.MEMBER.lastIndex) KDiv(pal)
                    }
                }
                msg.value?.let { Text(it, Modifier.padding(horizontal = 21.dp).testTag("kpermmsg"), style = txt(14f, 0f, 600, pal.ac)) }
            }
        }
    }
}

/** Invite links: a new one for some days, copied at once; the live ones, each revocable. */
@Composable
fun LinksPage(code: String, back: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val (data, reload) = load { api.links(code) }
    // The new-link duration starts at 7 days.
    val days = remember { mutableIntStateOf(7) }
    val msg = remember { mutableStateOf<String?>(null) }
    KPage(pal, L("پیوندهای دعوت"), back) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code, reload)
            is Res.Ok -> KScroll {
                Spacer(Modifier.height(12.dp))
                KGroup(
                    pal, L("پیوند تازه"),
                    L("هر کس پیوند را داشته باشد می‌تواند بپیوندد (یا اگر «تأیید عضویت» روشن است، درخواست بفرستد)."),
                ) {
                    // Each option is selected when `days` equals its value, and 0 is the one
                    // labelled as unlimited.
                    listOf(1 to "یک روز", 7 to "یک هفته", 30 to "یک ماه", 0 to "بی پایان").forEach { (d, label) ->
                        PickRow(pal, L(label), days.intValue == d, "kld:$d") { days.intValue = d }
                    }
                }
                // createNewLink receives the context, the chosen days and `reload`, so the active
                // list can be fetched again.
                KButton(pal, L("ساختن پیوند"), "klnew") { scope.launch { createNewLink(api, code, ctx, reload, days, msg) } }
                msg.value?.let { Text(it, Modifier.padding(horizontal = 21.dp).testTag("klmsg"), style = txt(14f, 0f, 600, pal.ac)) }
                Spacer(Modifier.height(12.dp))
                // The hint text appears only when no link is active.
                KGroup(pal, L("پیوندهای فعال"), if (r.value.isEmpty()) L("پیوند فعالی نیست.") else null) {
                    r.value.forEachIndexed { i, link ->
                        KItem(
                            pal, link.url, "kl:${link.id}",
                            sub = Lf("{0} بار به کار رفته", com.dorretia.app.ui.num(link.uses)),
                            value = L("باطل کردن"),
                            onClick = { scope.launch { revokeLink(api, code, link, reload, msg) } },
                        )
                        // Dividers go between links, never after the last.
                        if (i < r.value.lastIndex) KDiv(pal)
                    }
                }
            }
        }
    }
}

/** Join requests, each approved or rejected. */
@Composable
fun RequestsPage(code: String, back: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    // RequestsColumnContent receives `reload`, so it can fetch the list again after an approval or
    // rejection.
    val (data, reload) = load { api.requests(code) }
    KPage(pal, L("درخواست‌های عضویت"), back) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code, reload)
            is Res.Ok -> KScroll { RequestsColumnContent(r, pal, scope, api, code, reload) }
        }
    }
}
