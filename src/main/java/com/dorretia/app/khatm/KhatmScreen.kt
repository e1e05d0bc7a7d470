/*
 * Builds the group side of the khatm tab: the list page, a group, one group khatm with its grid of
 * shares, and the forms to create a khatm or group and to join by link. Most pages remember a
 * KhatmApi, a result state that starts null and a reload counter that keys a LaunchedEffect. The
 * result then picks Loading, Err with a retry that bumps the counter, or the content. signedIn
 * checks for a stored account token, and ListPage keys its loading on that value. Taps pass route
 * strings to `go`, and a bottom sheet overlays its page while its state is set.
 */
package com.dorretia.app.khatm

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.dorretia.app.reader.NavRouteAction
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.PersonAvatar
import com.dorretia.app.home.UiCallbacks
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The khatm tab's group pages: the list, a group, a group khatm and its shares, and the forms
// that make a group, make a khatm and join by link.

/** Whether an account is signed in on this phone (group khatms need one). */
internal fun signedIn(c: Context): Boolean =
    !c.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).getString("token", null).isNullOrBlank()

/** A page: a bar with back, the title and an optional action, over [content]. */
@Composable
internal fun KPage(
    pal: Palette, title: String, back: (() -> Unit)?, action: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // The bar row is drawn first and the content follows below it, all filling the screen on the
    // page background.
    Column(Modifier.fillMaxSize().background(pal.bg, RectangleShape)) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = 56.dp).background(pal.card, RectangleShape).padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without a back action, a 16 dp spacer keeps the title off the edge.
            if (back != null) {
                IconButton(back, Modifier.testTag("kback")) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, L("بازگشت"), tint = pal.fg)
                }
            } else {
                Spacer(Modifier.size(16.dp))
            }
            // weight(1f) gives the title the remaining width, so the action stays at the end and a
            // long title is cut to one ellipsized line.
            Text(
                title, Modifier.weight(1f).testTag("ktitle"),
                style = txt(18f, 0f, 700, pal.fg).copy(textDirection = TextDirection.Content),
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            action()
        }
        content()
    }
}

/** The tab's first page: personal khatms, groups and group khatms, and the "new" menu. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListPage(onSignIn: () -> Unit, go: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    // Sign-in is read on every composition rather than remembered. Because it keys the effect
    // below, signing in or out loads the data again.
    val signed = signedIn(ctx)
    val personal = remember { mutableStateOf<List<Personal>>(emptyList()) }
    val home = remember { mutableStateOf<Res<Home>?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    var menu by remember { mutableStateOf(false) }
    // The effect reruns when the reload counter is bumped by the list's retry, or when `signed`
    // changes.
    LaunchedEffect(reload.intValue, signed) { loadKhatmData(ctx, signed, api, personal, home) }
    KPage(pal, L("ختم قرآن"), null, {
        IconButton({ menu = true }, Modifier.testTag("knew")) { Icon(Icons.Filled.Add, L("ختم تازه"), tint = pal.ac) }
    }) {
        KScroll { KhatmListContent(pal, signed, personal, go, onSignIn, home, reload) }
    }
    if (menu) {
        // canCreate is true only if the home data loaded and says so; while it is null or an Err,
        // it is false.
        val canCreate = (home.value as? Res.Ok)?.value?.canCreate == true
        ModalBottomSheet({ menu = false }, containerColor = pal.card) {
            NewMenu(pal, { menu = false }, { pick ->
                menu = false
                // Menu picks are mapped to routes, and any pick other than the two "new" picks
                // goes to "join".
                go(
                    when (pick) {
                        "new_personal" -> "new-personal"
                        "new_group" -> "new-group"
                        else -> "join"
                    }
                )
            }, signed, canCreate)
        }
    }
}

/** A group: its head, join or leave, its khatms, and the manage link for those allowed. */
@Composable
fun GroupPage(code: String, back: () -> Unit, go: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val data = remember { mutableStateOf<Res<Group>?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    val msg = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(reload.intValue) { data.value = api.group(code) }
    // `g` is null until the group loads, so the title falls back to a generic label and the manage
    // action stays hidden.
    val g = (data.value as? Res.Ok)?.value
    KPage(pal, g?.title ?: L("گروه ختم"), back, {
        // Owners and admins manage the group.
        if (g != null && g.member && (g.role == "owner" || g.role == "admin")) {
            KhatmGroupPagePieces(pal, { c: String -> NavRouteAction(1, c, go)() }, code, 0)(currentComposer, 0)
        }
    }) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code) { reload.intValue += 1 }
            is Res.Ok -> KScroll {
                GroupHead(pal, r.value, msg.value)
                Spacer(Modifier.height(12.dp))
                // GroupBody receives a reload lambda for after joining and `back` for after
                // leaving.
                GroupBody(pal, r.value, go, { reload.intValue += 1 }, back, api, scope, msg)
            }
        }
    }
}

@Composable
private fun GroupHead(pal: Palette, g: Group, msg: String?) {
    Column(
        Modifier.fillMaxWidth().background(pal.card, RectangleShape).padding(vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PersonAvatar(g.title, g.image, 88)
        Spacer(Modifier.height(10.dp))
        Text(
            g.title,
            style = txt(20f, 0f, 700, pal.fg).copy(textDirection = TextDirection.Content),
            modifier = Modifier.padding(horizontal = 21.dp),
            textAlign = TextAlign.Center,
        )
        // Visibility codes 2 and 3 have their own labels, and any other value gets the public
        // label. For example, visibility 1 with 12 members shows the public label, the separator,
        // then the member count.
        val facts = buildList {
            add(
                L(
                    when (g.visibility) {
                        2 -> "خصوصی"
                        3 -> "فقط با دعوت"
                        else -> "عمومی"
                    },
                ),
            )
            add(Lf("{0} عضو", num(g.members)))
        }
        Text(facts.joinToString(I18n.sep), style = txt(14f, 0f, 400, pal.mute))
        // The message line shows only while there is one.
        msg?.let {
            Text(it, style = txt(14f, 0f, 600, pal.ac), modifier = Modifier.padding(top = 6.dp).testTag("kgmsg"))
        }
    }
}

@Composable
private fun ColumnScope.GroupBody(
    pal: Palette, g: Group, go: (String) -> Unit, reload: () -> Unit, back: () -> Unit,
    api: KhatmApi, scope: CoroutineScope, msg: MutableState<String?>,
) {
    // The description, owner and role block is left out only when it would be empty.
    if (g.description.isNotBlank() || g.owner.isNotBlank() || (g.member && roleText(g.role) != null)) {
        KGroup(pal) {
            if (g.description.isNotBlank()) KItem(pal, g.description, "kgdesc", value = L("درباره گروه"))
            if (g.owner.isNotBlank()) {
                KDiv(pal)
                KItem(pal, g.owner, "kgowner", value = L("مالک گروه"))
            }
            val role = if (g.member) roleText(g.role) else null
            if (role != null) {
                KDiv(pal)
                // A non-blank rank is appended in parentheses after the role text.
                KItem(pal, role + if (g.rank.isNotBlank()) " (" + g.rank + ")" else "", "kgrole", value = L("نقش شما"))
            }
        }
    }
    // Non-members get one join button, a request when approval is needed; members see the khatms.
    if (!g.member) {
        // A join reloads this page afterward. The leave action below passes `back` instead, so
        // leaving closes the page.
        KButton(
            pal, L(if (g.requireApproval) "درخواست پیوستن" else "پیوستن به گروه"), "kgjoin",
            onClick = JoinOrLeaveGroupAction(scope, api, g.code, reload, msg, 0),
        )
    } else {
        KGroup(
            pal, L("ختم‌های گروه"),
            if (g.khatms.isEmpty()) L("هنوز ختمی در این گروه ساخته نشده است.") else null,
            "kgkhatms",
        ) {
            // These rows match the khatm rows of the list page, with the same "kk:" tags, height
            // and badge.
            g.khatms.forEachIndexed { i, k ->
                Row(
                    Modifier.fillMaxWidth().heightIn(min = 64.dp).clickable(onClick = KhatmCodeCallback(go, k))
                        .padding(16.dp, 8.dp).testTag("kk:${k.code}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(k.title, style = txt(16f, 0f, 600, pal.fg).copy(textDirection = TextDirection.Content), maxLines = 1)
                        Text(Lf("{0} از {1}", num(k.done), num(k.total)), style = txt(14f, 0f, 400, pal.mute))
                    }
                    Badge(pal, k.open, "kkb:${k.code}")
                }
                if (i < g.khatms.lastIndex) KDiv(pal)
            }
        }
        KGroup(pal) {
            // A null `can` hides the create row.
            if (g.can?.createKhatm == true) {
                KItem(pal, L("ختم تازه"), "kgnew", color = pal.ac, onClick = NavRouteAction(2, g.code, go))
                // The divider is drawn only when the leave row follows, which happens for
                // non-owners.
                if (g.role != "owner") KDiv(pal)
            }
            // The owner can't leave; ownership is handed on first.
            if (g.role != "owner") {
                KItem(pal, L("ترک گروه"), "kgleave", color = Danger, onClick = JoinOrLeaveGroupAction(scope, api, g.code, back, msg, 1))
            }
        }
    }
}

/** One khatm of a group: its head, the grid of shares, and the sheet of a tapped share. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KhatmPage(index: QuranIndex, code: String, onRead: (Target) -> Unit, back: () -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val data = remember { mutableStateOf<Res<Khatm>?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    val msg = remember { mutableStateOf<String?>(null) }
    val sheet = remember { mutableStateOf<Share?>(null) }
    // loadKhatm stores its result into `data`.
    LaunchedEffect(reload.intValue) { loadKhatm(api, code, data) }
    val k = (data.value as? Res.Ok)?.value
    KPage(pal, k?.title ?: L("ختم"), back) {
        when (val r = data.value) {
            null -> Loading(pal)
            is Res.Err -> Err(pal, r.code) { reload.intValue += 1 }
            is Res.Ok -> {
                val khatm = r.value
                // Page and verse units use 44 cells and the rest use 52. KLazy gets the width and
                // supplies the column count.
                val unit = KhatmRemind.of(khatm.unit)
                KLazy(if (unit == KUnit.Page || unit == KUnit.Verse) 44f else 52f) { cols ->
                    khatmItems(pal, khatm, unit, cols, msg, sheet)
                }
            }
        }
    }
    val open = sheet.value
    // The sheet needs both a loaded khatm and a chosen share. If a reload fails, `k` becomes null
    // and the sheet hides while `sheet` keeps its share.
    if (k != null && open != null) {
        val unit = KhatmRemind.of(k.unit)
        ModalBottomSheet({ sheet.value = null }, containerColor = pal.card) {
            // HizbSheet receives `reload` and `sheet`, so it can refresh the grid and close itself
            // after an action.
            HizbSheet(pal, shareTitle(unit, open), index, open, onRead, k, scope, api, sheet, msg, reload)
        }
    }
}

/** A share's name: its own for verses, else the unit and its number. */
internal fun shareTitle(unit: KUnit, s: Share): String = if (unit == KUnit.Verse) s.name else unitName(unit, s.i)

/**
 * The list has a fixed order of head, gap, share rows and footer, and each item has a stable key.
 */
private fun LazyListScope.khatmItems(
    pal: Palette, khatm: Khatm, unit: KUnit, cols: Int, msg: MutableState<String?>, sheet: MutableState<Share?>,
) {
    item(key = "head") { KhatmHead(pal, khatm, msg.value) }
    item(key = "gap", content = ComposableSingletonsKhatmScreen.firstSpacerItem)
    // Shares are split into rows of `cols`; for example, 30 shares with 7 columns give 5 rows, the
    // last holding 2.
    val rows = khatm.shares.chunked(cols)
    // Row keys come from the row index, so each row keeps its key across recompositions.
    items(rows.size, key = { "s$it" }) { i ->
        CellRowItem(pal, rows) { s -> ShareCell(pal, unit, s as Share, sheet) }(this, i)
    }
    item(key = "foot") {
        FooterNoteItem(
            L("خانه سفید آزاد است؛ با زدن آن سهم را برمی\u200cدارید. سهم خودتان با رنگ برگزیده، سهم خواننده با تیک، و سهم دیگران خاکستری است."),
            pal,
        )(this)
    }
}

@Composable
private fun KhatmHead(pal: Palette, khatm: Khatm, msg: String?) {
    Column(
        Modifier.fillMaxWidth().background(pal.card, RectangleShape).padding(21.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The group title line appears only when groupTitle is non-null.
        khatm.groupTitle?.let { Text(it, style = txt(13f, 0f, 600, pal.ac)) }
        // A blank intention is left out.
        if (khatm.intention.isNotBlank()) {
            Text(
                khatm.intention, Modifier.padding(vertical = 6.dp),
                style = txt(15f, 22f, 400, pal.fg).copy(textAlign = TextAlign.Center, textDirection = TextDirection.Content),
            )
        }
        // Progress compares `done` against the total number of shares.
        Progress(khatm.done, khatm.shares.size, pal)
        Spacer(Modifier.height(8.dp))
        // The round and how many shares this user holds now.
        val taken = khatm.shares.count { it.mine && it.st == 2 }
        Text(Lf("دور {0}، {1} سهم من", num(khatm.round), num(taken)), style = txt(14f, 0f, 400, pal.mute))
        msg?.let { Text(it, Modifier.padding(top = 6.dp).testTag("kmsg"), style = txt(14f, 0f, 600, pal.ac)) }
    }
}

@Composable
private fun ShareCell(pal: Palette, unit: KUnit, s: Share, sheet: MutableState<Share?>) {
    // Read shares are a faint accent, own shares the accent, others' taken shares the line
    // colour, and free shares the field colour.
    val fill = if (s.st == 3) pal.ac.copy(alpha = 0.18f) else if (s.mine) pal.ac else if (s.st == 2) pal.line else pal.field
    val shape = RoundedCornerShape(10.dp)
    // The 52 or 44 dp size uses the same unit test as the width passed to KLazy in KhatmPage, so
    // the cells fit its columns.
    Box(
        Modifier.size(if (unit != KUnit.Page && unit != KUnit.Verse) 52.dp else 44.dp).clip(shape)
            .background(fill, RectangleShape)
            .border(1.dp, if (s.mine) pal.ac else pal.line, shape)
            .clickable { sheet.value = s }.testTag("ks:" + s.i)
            .semantics(mergeDescendants = true) { UiCallbacks(unit, 4, s)(this) },
        contentAlignment = Alignment.Center,
    ) {
        // A share in state 3 shows a check instead of its number.
        if (s.st == 3) {
            Icon(Icons.Filled.Check, null, Modifier.size(20.dp), tint = pal.ac)
        } else {
            // The number is white on the user's own accent fill, muted on others' taken shares,
            // and in the foreground colour otherwise.
            Text(num(s.i), style = txt(14f, 0f, 600, if (s.mine) Color.White else if (s.st == 2) pal.mute else pal.fg))
        }
    }
}

/** A new khatm in group [group]: title, intention and unit. */
@Composable
fun NewKhatmPage(group: String, back: () -> Unit, onCreated: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val intention = remember { mutableStateOf("") }
    // The split unit starts as Juz.
    val unit = remember { mutableStateOf(KUnit.Juz) }
    val err = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    KPage(pal, L("ختم تازه"), back) {
        KScroll {
            Spacer(Modifier.height(12.dp))
            KGroup(pal) {
                KField(pal, "نام ختم", title, "مثلاً: ختم ماه رمضان")
                KField(pal, "نیت (اختیاری)", intention, "برای چه می‌خوانیم", lines = 2)
            }
            KGroup(pal, L("شیوه تقسیم"), L("اعضا هر سهم را خودشان برمی‌دارند و پس از خواندن تیک می‌زنند.")) {
                // Each KUnit entry becomes a pick row labelled with its kind and its share count.
                KUnit.entries.forEach { u ->
                    PickRow(pal, Lf("{0}؛ {1} سهم", kindName(u), num(u.count)), unit.value == u, "ku:${u.id}") { unit.value = u }
                }
            }
            Err(pal, err.value)
            // The button is enabled only with a non-blank title and while no creation is running.
            KButton(pal, L("ساختن ختم"), "kncreate", title.value.isNotBlank() && !busy.value) {
                // This guard stops a second tap before recomposition has disabled the button.
                if (busy.value) return@KButton
                busy.value = true
                // Any earlier error is cleared before the new attempt.
                err.value = null
                scope.launch {
                    try {
                        NewKhatmCreateTask(api, group, onCreated, title, intention, unit, err)(this)
                    } finally {
                        // The finally block clears busy even when the task throws or is cancelled,
                        // so the button does not stay disabled.
                        busy.value = false
                    }
                }
            }
        }
    }
}

/** A new group: name, description, visibility and approval; opens the group it made. */
@Composable
fun NewGroupPage(back: () -> Unit, onCreated: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val desc = remember { mutableStateOf("") }
    // Visibility starts at 1, a value that GroupHead labels as public.
    val vis = remember { mutableIntStateOf(1) }
    val approval = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    KPage(pal, L("گروه ختم"), back) {
        KScroll { KhatmManageNewGroupForm(pal, scope, api, onCreated, title, desc, vis, approval, err, busy) }
    }
}

/** Joining by an invitation link (or its token, [link0] when a scanned code brought one); opens the group when joined at once. */
@Composable
fun JoinPage(back: () -> Unit, link0: String = "", onJoined: (String) -> Unit) {
    val pal = LocalPalette.current
    val ctx = LocalContext.current
    val api = remember { KhatmApi(ctx) }
    val scope = rememberCoroutineScope()
    // The field is filled from link0 once; remember has no key, so a later link0 does not replace
    // what was typed.
    val link = remember { mutableStateOf(link0) }
    val msg = remember { mutableStateOf<String?>(null) }
    KPage(pal, L("پیوستن با پیوند دعوت"), back) {
        KScroll {
            Spacer(Modifier.height(12.dp))
            KGroup(pal, null, L("پیوندی که مدیر گروه فرستاده است")) {
                KField(pal, "پیوند دعوت", link, "https://")
            }
            msg.value?.let { Text(it, Modifier.padding(horizontal = 21.dp).testTag("kjmsg"), style = txt(14f, 0f, 600, pal.ac)) }
            // The join button is enabled only with a non-blank link.
            KButton(pal, L("پیوستن"), "kjoin", link.value.isNotBlank()) {
                // The old message is cleared so only the new attempt's result shows.
                msg.value = null
                scope.launch { joinByLink(api, onJoined, link, msg) }
            }
        }
    }
}
