/*
 * Builds the contacts overlay in Jetpack Compose: a list of the app's users joined with the device
 * phone book, an invite list of phone contacts not yet on the app, and a profile sheet for the
 * tapped user. ContactsScreen owns all state: a saveable view stack, the search text, the sort
 * flag and the open profile. It passes plain values and callbacks down to stateless list and row
 * composables. Data comes from ContactsStore, which is refreshed on entry and after the permission
 * is granted. Shared helpers at the end do search matching, the "seen" ranking and captions,
 * avatars, and the SMS or share invite intents.
 */
package com.dorretia.app.contacts

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.dorretia.app.Graph
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.clock
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import java.text.Collator
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Contacts screen: the app users joined with the device's phone book, an invite list of phone
// contacts who are not on the app yet, and a bottom-sheet profile for a selected contact.

// Views the screen drills within (an overlay-internal stack, not a nav route).
private const val VIEW_CONTACTS = "contacts"
/**
 * The stack only ever holds strings. A start value other than VIEW_INVITE still renders the
 * contacts list, but the sort button and FAB appear only when the view equals VIEW_CONTACTS
 * exactly.
 */
private const val VIEW_INVITE = "invite"

/**
 * Entry composable. The stack starts with `start` or the contacts view, so a caller can open
 * straight onto the invite list. onClose is reached only when Back has nothing left to unwind.
 */
@Composable
fun ContactsScreen(start: String?, onClose: () -> Unit) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    // Overlay-internal view stack, search text (null while search is closed), sort order and the
    // open profile; system Back unwinds these before closing the screen.
    val stack = rememberSaveable { mutableStateOf(listOf(start ?: VIEW_CONTACTS)) }
    val search = rememberSaveable { mutableStateOf<String?>(null) }
    val sortByName = rememberSaveable {
        // The stored preference is read only at first composition. After that, rememberSaveable
        // keeps the current value across recreation, and the toggle writes it back.
        mutableStateOf(ctx.getSharedPreferences("contacts", 0).getBoolean("sort_name", false))
    }
    // Uses plain remember, unlike stack and search, so an open profile is dropped when the
    // activity is recreated.
    val profile = remember { mutableStateOf<Pair<AppContact, PhoneContact?>?>(null) }
    // Checked once when first composed. Afterwards only the permission launcher's callback changes
    // it, so a grant made outside this screen shows up only on the next composition from scratch.
    val hasPerm = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        )
    }

    // Graph.clock() is the app-wide clock used for contacts "seen".
    val now = remember { mutableLongStateOf(Graph.clock()) }

    // Logged in when a non-blank session token is stored.
    val loggedIn = !ctx.getSharedPreferences("hamrah.account", 0).getString("token", null).isNullOrBlank()

    // The runtime READ_CONTACTS request from the no-permission state.
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPerm.value = granted
        // Loads only on a grant, launched on the screen's own scope, so the lists fill in
        // without the screen being reopened.
        if (granted) scope.launch { loadContacts(ctx) }
    }

    // Keyed on Unit, so this runs each time the screen enters composition: it loads the book, then
    // every minute re-reads `now`, against which the seen captions are measured, and refreshes.
    LaunchedEffect(Unit) { runContactsRefresh(ctx, now) }

    // Back unwinds in a fixed order: the profile sheet, then the search field, then one pushed
    // view, and only then closes the screen. The header's back and close buttons use this same
    // lambda.
    val back: () -> Unit = {
        when {
            profile.value != null -> profile.value = null
            search.value != null -> search.value = null
            stack.value.size > 1 -> stack.value = stack.value.dropLast(1)
            else -> onClose()
        }
    }
    // Takes every system Back while the screen is composed, so the system never closes it
    // directly.
    BackHandler { back() }

    val view = stack.value.last()
    // The title follows the top of the stack, so popping back from the invite list restores the
    // contacts title.
    val title = L(if (view == VIEW_INVITE) "دعوت از دوستان" else "مخاطبین")

    Box(Modifier.fillMaxSize().background(p.bg).testTag("contacts")) {
        Column(Modifier.fillMaxSize()) {
            Header(
                p, title = title, query = search.value, onQueryChange = { search.value = it }, onBack = back,
                onBook = if (view == VIEW_CONTACTS) {
                    {
                        // The flip is written straight back under the same "contacts"/"sort_name"
                        // key that sortByName reads, so the next opening starts in the same order.
                        // apply() writes asynchronously.
                        sortByName.value = !sortByName.value
                        ctx.getSharedPreferences("contacts", 0).edit().putBoolean("sort_name", sortByName.value).apply()
                    }
                } else null,
            )
            // A 2dp accent progress strip under the header while the store is busy.
            if (ContactsStore.busy) {
                // A transparent track leaves only the moving accent bar visible.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().height(2.dp).testTag("cbusy"),
                    color = p.ac,
                    trackColor = Color.Transparent,
                )
            }

            // Both lists get the search text as "" when search is closed, and matches() treats a
            // blank query as matching everything.
            if (view == VIEW_INVITE) {
                InviteList(
                    p, phonePerm = hasPerm.value, query = search.value ?: "",
                    onRequestPermission = { permLauncher.launch(Manifest.permission.READ_CONTACTS) },
                )
            } else {
                // onInvite clears the search before pushing the invite view, so that list opens
                // unfiltered. onOpenProfile stores the app user with its optional phone entry, and
                // Back or the scrim clears it.
                ContactList(
                    p,
                    phonePerm = hasPerm.value,
                    loggedIn = loggedIn,
                    sortByName = sortByName.value,
                    query = search.value ?: "",
                    now = now.longValue,
                    onRequestPermission = { permLauncher.launch(Manifest.permission.READ_CONTACTS) },
                    onInvite = {
                        search.value = null
                        stack.value = stack.value + VIEW_INVITE
                    },
                    onOpenProfile = { a, ph -> profile.value = a to ph },
                )
            }
        }

        // The add FAB, on the contacts view while no profile is open.
        if (view == VIEW_CONTACTS && profile.value == null) {
            // The FAB does not open an add form. It sends the invite text through the share
            // chooser.
            Fab(p, onAdd = { share(ctx) })
        }

        // Drawn last inside the Box, so the scrim and sheet cover the header, the lists and any
        // FAB.
        profile.value?.let { (app, phone) ->
            Profile(p, app, phone, now = now.longValue, onClose = { profile.value = null })
        }
    }
}

// Top bar, always laid out left-to-right: the back button (moved to the right edge in RTL), the
// title or the search field while searching, and the search / sort toggles.
@Composable
private fun Header(
    p: Palette,
    title: String,
    query: String?,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
    onBook: (() -> Unit)?,
) {
    // Read before the override below, so it reflects the real direction of the surrounding UI.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Forcing LTR fixes the child order. The isRtl checks on either side then put the back button
    // on the leading edge by hand, with ArrowForward in RTL.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!isRtl) Round(p, Icons.AutoMirrored.Filled.ArrowBack, L("بازگشت"), "cback", Modifier, onBack)
            if (query != null) {
                // A null query means search is closed. The search button passes "", which opens an
                // empty field, so an empty string and null mean different things here.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.weight(1f).padding(horizontal = 12.dp).testTag("cquery"),
                    singleLine = true,
                    textStyle = txt(17f, 0f, 400, p.fg).copy(textDirection = TextDirection.Content),
                    cursorBrush = SolidColor(p.ac),
                )
                // The close cross runs the screen's back lambda, which clears the search when no
                // profile is open.
                Plain(p, null, L("بستن"), "cclose", onBack)
            } else {
                Text(
                    title,
                    Modifier.weight(1f).padding(horizontal = 12.dp),
                    textAlign = if (isRtl) TextAlign.Right else TextAlign.Left,
                    style = txt(20f, 0f, 700, p.fg),
                )
                // onBook is null outside the contacts view, so the sort button is hidden on the
                // invite list.
                if (onBook != null) Plain(p, CIcons.Book, L("مرتب\u200cسازی"), "csort", onBook)
                Plain(p, Icons.Filled.Search, L("جستجو"), "csearch") { onQueryChange("") }
            }
            if (isRtl) Round(p, Icons.AutoMirrored.Filled.ArrowForward, L("بازگشت"), "cback", Modifier, onBack)
        }
    }
}

// A centered card with an accent-soft Book badge, a title, a caption and an optional action pill.
@Composable
private fun Note(
    p: Palette,
    title: String,
    sub: String,
    cap: String?,
    tag: String,
    onGo: () -> Unit = {},
) {
    val card0 = p.card
    Column(
        Modifier.padding(horizontal = 12.dp).fillMaxWidth()
            .clip(RoundedCornerShape(20.dp)).background(card0)
            .padding(horizontal = 24.dp, vertical = 22.dp).testTag(tag),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(p.acSoft),
            contentAlignment = Alignment.Center,
        ) { Icon(CIcons.Book, null, Modifier.size(30.dp), tint = p.ac) }
        Spacer(Modifier.height(14.dp))
        Text(title, textAlign = TextAlign.Center, style = txt(17f, 0f, 700, p.fg))
        Spacer(Modifier.height(6.dp))
        Text(sub, textAlign = TextAlign.Center, style = txt(14f, 21f, 400, p.mute))
        // The pill appears only when a caption is given. Without one, the default onGo does
        // nothing anyway.
        if (cap != null) {
            Spacer(Modifier.height(16.dp))
            Text(
                cap,
                modifier = Modifier.clip(CircleShape).background(p.ac)
                    .clickable(onClick = onGo)
                    .padding(horizontal = 24.dp, vertical = 11.dp)
                    .testTag("$tag:go").semantics {},
                style = txt(15f, 0f, 700, Color.White),
            )
        }
    }
}

// The contacts list: app users joined with their phone-book entries, filtered by the query and
// sorted by name or by how recently they were seen.
@Composable
internal fun ContactList(
    p: Palette,
    phonePerm: Boolean,
    loggedIn: Boolean,
    sortByName: Boolean,
    query: String,
    now: Long,
    onRequestPermission: () -> Unit,
    onInvite: () -> Unit,
    onOpenProfile: (AppContact, PhoneContact?) -> Unit,
) {
    // ContactsStore.phone is read once here, so the join and filter below work on one snapshot.
    val phone = ContactsStore.phone
    val lang = I18n.lang
    // Rebuilt only when the language changes, so sorting by name always uses the current locale's
    // rules.
    val collator = remember(lang) { Collator.getInstance(Locale.forLanguageTag(I18n.lang)) }

    // Join every app user with the first phone contact whose numbers resolve to that user.
    val normalized = ContactsStore.users.map { a ->
        val join = phone.firstOrNull { ph ->
            val keys = ph.phones.mapNotNull { ContactsStore.keyOf[it] }
            // For each phone contact, its numbers are mapped to user keys through keyOf. The
            // contact joins user `a` only if the first user in list order holding one of those
            // keys is `a`. A phone entry whose numbers resolve to two users therefore attaches
            // only to the earlier one, and a user with no matching entry gets null.
            ContactsStore.users.firstOrNull { it.key in keys }?.key == a.key
        }
        a to join
    }
    val filtered = normalized.filter { (a, ph) ->
        val name = ph?.name ?: a.name
        // The phone-book name is preferred over the account name, and every phone number is passed
        // as an extra field. A query typed as digits can therefore find a user through any number
        // on their joined contact.
        matches(query, name, a.account, a.username, *(ph?.phones?.toTypedArray() ?: emptyArray()))
    }
    // Both sorts are stable, so ties (equal names, or equal seen ranks) keep the order of
    // ContactsStore.users.
    val ordered = if (sortByName) {
        // Alphabetical with the current language's collator.
        filtered.sortedWith(compareBy(collator) { it.second?.name ?: it.first.name })
    } else {
        // Most recently seen first.
        filtered.sortedByDescending { seenRank(it.first) }
    }

    // The large bottom padding lets the last rows scroll above the 60dp FAB, which sits 22dp over
    // the navigation bars.
    LazyColumn(Modifier.fillMaxSize().testTag("clist"), contentPadding = PaddingValues(top = 4.dp, bottom = 110.dp)) {
        // The invite row shows only while the query is blank, so search results are never led by
        // it.
        if (query.isBlank()) {
            item {
                CardItem(p, 0, 1) {
                    ActionRow(p, CIcons.AddPerson, p.ac, L("دعوت از دوستان"), "cinvite", onInvite)
                }
            }
        }
        // The permission card is added above the rows instead of replacing them.
        if (!phonePerm) {
            item {
                Note(
                    p, title = L("دسترسی به مخاطبین وجود ندارد."),
                    sub = L("آیات قرآنی بدون دسترسی نمی\u200cتواند مخاطبین را پیدا کند."),
                    cap = L("دادن دسترسی"), tag = "ccdeny", onGo = onRequestPermission,
                )
            }
        }
        // Rows need both a login and a non-empty result. Otherwise the empty card appears only
        // when permission is granted, since without it the permission card already covers the
        // screen.
        if (loggedIn && ordered.isNotEmpty()) {
            // The sort label tops the card that the rows continue. Items are keyed by user key,
            // which LazyColumn requires to be unique, so duplicate keys in ContactsStore.users
            // would fail here.
            item { ContactListSortedLabel(p, sortByName)(this) }
            val row = ContactListItemContent(ordered, ordered, p, now, onOpenProfile)
            items(ordered.size, key = { ordered[it].first.key }) { row.content(this, it) }
        } else if (phonePerm) {
            item {
                Note(
                    p, title = L("مخاطبی اینجا نیست."),
                    sub = L("اینجا با هر مخاطبی که ثبت کنید، چت می\u200cکنید."),
                    cap = null, tag = "cempty",
                )
            }
        }
    }
}

// One card in a stack of cards; cardShape rounds only the outer corners of the stack.
@Composable
private fun CardItem(p: Palette, index: Int, count: Int, content: @Composable () -> Unit) {
    // With index 0 and count 1, the single card rounds all four corners (see cardShape).
    Column(
        Modifier.padding(horizontal = 12.dp).fillMaxWidth()
            .clip(cardShape(index, count)).background(p.card),
    ) { content() }
}

// A tappable row with an icon (on a coloured rounded badge when `badge` is set) and a label.
@Composable
internal fun ActionRow(
    p: Palette,
    icon: ImageVector,
    badge: Color?,
    label: String,
    tag: String,
    onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 56.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 6.dp)
            .testTag(tag).semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a badge the icon turns white on the coloured tile. Without one it is larger and
        // tinted with the palette's foreground.
        if (badge != null) {
            Box(
                Modifier.size(34.dp).clip(RoundedCornerShape(10.dp)).background(badge),
                contentAlignment = Alignment.Center,
            ) { Icon(icon, null, Modifier.size(21.dp), tint = Color.White) }
        } else {
            Icon(icon, null, Modifier.size(26.dp), tint = p.fg)
        }
        Spacer(Modifier.width(20.dp))
        Text(label, style = txt(16.5f, 0f, 400, p.fg))
    }
}

// The add FAB: a 60dp accent circle at the bottom end, above the navigation bars.
@Composable
private fun BoxScope.Fab(p: Palette, onAdd: () -> Unit) {
    // The inset padding comes before the fixed padding, so the 22dp gap is measured above the
    // navigation bar, not from the screen edge.
    Box(
        Modifier.align(Alignment.BottomEnd).windowInsetsPadding(WindowInsets.navigationBars)
            .padding(end = 18.dp, bottom = 22.dp)
            .size(60.dp).shadow(8.dp, CircleShape).clip(CircleShape).background(p.ac)
            .clickable(onClick = onAdd).testTag("cadd").semantics {},
        contentAlignment = Alignment.Center,
    ) { Icon(CIcons.AddPerson, null, Modifier.size(28.dp), tint = Color.White) }
}

// Round raised icon button on the card colour.
@Composable
private fun Round(
    p: Palette,
    icon: ImageVector,
    contentDescription: String,
    tag: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied first, outside the size and shadow, so it positions the
    // button without resizing it.
    Box(
        modifier.size(52.dp).shadow(6.dp, CircleShape).clip(CircleShape)
            .background(p.card).clickable(onClick = onClick).testTag(tag)
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, Modifier.size(24.dp), tint = p.fg) }
}

// A person row: avatar, name and a coloured one-line caption, with an optional trailing slot.
@Composable
internal fun PersonRow(
    p: Palette,
    primary: String,
    secondary: String,
    secondaryColor: Color,
    photo: String?,
    tag: String,
    seenAside: (@Composable () -> Unit)? = null,
    onOpen: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().heightIn(min = 62.dp).clickable(onClick = onOpen)
            .padding(horizontal = 16.dp, vertical = 8.dp).testTag(tag).semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar size is passed in dp units as an Int, and PersonAvatar scales its initials
        // from it.
        PersonAvatar(primary, photo, size = 46)
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(
                primary, maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = txt(16.5f, 0f, 600, p.fg).copy(textDirection = TextDirection.Content),
            )
            Text(secondary, maxLines = 1, style = txt(14f, 0f, 400, secondaryColor))
        }
        // The optional trailing slot sits after the weighted text column, so it keeps its own
        // width at the row's end.
        seenAside?.invoke()
    }
}

// Plain 48dp round icon button; without an icon it shows a muted close cross.
@Composable
private fun Plain(
    p: Palette,
    icon: ImageVector?,
    contentDescription: String,
    tag: String,
    onClick: () -> Unit,
) {
    // The label goes on the Box's semantics while the Icon gets no description, so each button is
    // announced once.
    Box(
        Modifier.size(48.dp).clip(CircleShape).clickable(onClick = onClick)
            .testTag(tag).semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        if (icon != null) Icon(icon, null, Modifier.size(24.dp), tint = p.fg)
        else Icon(Icons.Filled.Close, null, Modifier.size(22.dp), tint = p.mute)
    }
}

// Phone contacts who are not on the app yet, sorted with the language's collator and filtered
// by the query; tapping one sends the invite text by SMS.
@Composable
private fun InviteList(
    p: Palette,
    phonePerm: Boolean,
    query: String,
    onRequestPermission: () -> Unit,
) {
    val ctx = LocalContext.current
    // Keys of users already on the app. A phone contact is left out if any of its numbers resolves
    // through keyOf to one of these keys. Numbers with no key never match.
    val taken = ContactsStore.users.map { it.key }.toHashSet()
    val coll = Collator.getInstance(Locale.forLanguageTag(I18n.lang))
    val people = ContactsStore.phone
        .filter { c -> c.phones.none { ContactsStore.keyOf[it] in taken } }
        .sortedWith(compareBy(coll) { it.name })
    // Filtering happens after sorting, so the shown rows keep collator order.
    val shown = people.filter { matches(query, it.name, *it.phones.toTypedArray()) }
    LazyColumn(Modifier.fillMaxSize().testTag("ilist"), contentPadding = PaddingValues(top = 4.dp, bottom = 32.dp)) {
        if (!phonePerm) {
            item {
                Note(
                    p, title = L("دسترسی به مخاطبین وجود ندارد."),
                    sub = L("آیات قرآنی بدون دسترسی نمی\u200cتواند مخاطبین را پیدا کند."),
                    cap = L("دادن دسترسی"), tag = "ideny", onGo = onRequestPermission,
                )
            }
        } else if (shown.isEmpty()) {
            // The empty card repeats the query as its subtitle. It is skipped when the permission
            // card is shown, but the rows below are still emitted either way.
            item { Note(p, title = L("مخاطبی اینجا نیست."), sub = query, cap = null, tag = "iempty") }
        }
        // Rows are unkeyed and tagged by name, so two contacts with the same name share a test
        // tag.
        items(shown) { c ->
            val number = c.phones.firstOrNull()
            // U+2066 and U+2069 wrap the number in a left-to-right isolate, so digits and '+' keep
            // their order inside right-to-left text.
            PersonRow(p, c.name, number?.let { "\u2066$it\u2069" } ?: "", p.mute, c.photo, "i:${c.name}") {
                // A contact with a number gets a direct SMS with the invite. One without a number
                // falls back to the share chooser.
                if (number != null) sms(ctx, number) else share(ctx)
            }
        }
    }
}

// The contact profile: a bottom sheet over a dimmed scrim with the avatar, name, presence and
// the contact's phone, account name, username and bio.
@Composable
private fun BoxScope.Profile(
    p: Palette,
    app: AppContact,
    phone: PhoneContact?,
    now: Long,
    onClose: () -> Unit,
) {
    val ctx = LocalContext.current

    // Dim scrim; tapping it closes the sheet.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(onClick = onClose),
    )
    // The scrim Box comes first in the parent, so this sheet is drawn over it and aligned to the
    // bottom.
    Column(
        Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(p.card)
            .clickable(enabled = false, onClick = {}) // keeps taps on the sheet from reaching the scrim
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(bottom = 12.dp)
            .testTag("cprofile"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Drag nub.
        Box(Modifier.padding(top = 10.dp).size(36.dp, 4.dp).clip(CircleShape).background(p.line))
        Spacer(Modifier.height(16.dp))
        // Same photo rule as the list rows: the app photo unless it is empty, then the phone-book
        // photo, which may be null.
        PersonAvatar(phone?.name ?: app.name, if (app.photo.isEmpty()) phone?.photo else app.photo, size = 100)
        Spacer(Modifier.height(12.dp))
        Text(
            text = phone?.name ?: app.name,
            modifier = Modifier.padding(horizontal = 24.dp),
            style = txt(21f, 0f, 700, p.fg).copy(textDirection = TextDirection.Content),
        )
        Text(
            seenText(app, now),
            modifier = Modifier.testTag("cpseen"),
            style = txt(14f, 0f, 400, if (app.online) p.ac else p.mute),
        )
        Spacer(Modifier.height(14.dp))
        Column(Modifier.fillMaxWidth()) {
            // Only the first phone number is shown, and tapping it sends the invite SMS to that
            // number.
            phone?.phones?.firstOrNull()?.let { tel ->
                Info(p, "\u2066$tel\u2069", L("موبایل"), CIcons.Phone) { sms(ctx, tel) }
            }
            // The account name is shown only when it adds something, meaning it is non-empty and
            // differs from the display name above.
            if (app.account.isNotEmpty() && app.account != (phone?.name ?: app.name)) {
                Info(p, app.account, L("نام در آیات قرآنی"), null, null)
            }
            if (app.username.isNotEmpty()) {
                Info(p, "@${app.username}", L("نام کاربری"), null, null)
            }
            if (app.bio.isNotEmpty()) {
                Info(p, app.bio, L("درباره من"), null, null)
            }
        }
    }
}

/**
 * A two-line detail row with a divider. When onClick is given, the row becomes clickable and is
 * announced as a button. The optional icon sits at the end in the accent colour.
 */
@Composable
private fun Info(
    p: Palette,
    primary: String,
    secondary: String,
    icon: ImageVector?,
    onClick: (() -> Unit)?,
) {
    Row(
        Modifier.fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 24.dp, vertical = 10.dp)
            .semantics(mergeDescendants = true) { if (onClick != null) role = Role.Button },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(Modifier.weight(1f)) {
            Text(primary, style = txt(16f, 0f, 400, p.fg).copy(textDirection = TextDirection.Content))
            Text(secondary, style = txt(13f, 0f, 400, p.mute))
        }
        if (icon != null) Icon(icon, null, Modifier.size(24.dp), tint = p.ac)
    }
    // The divider is indented 24dp at the start to line up with the row's text, not the sheet
    // edge.
    HorizontalDivider(Modifier.padding(start = 24.dp), thickness = 0.5.dp, color = p.line)
}

// Builds a 24dp line icon from SVG path strings, stroked round-capped at 1.9.
internal fun lineIcon(name: String, vararg paths: String): ImageVector {
    // The viewport matches the 24dp size, so path coordinates map one to one onto dp. The black
    // stroke is replaced by the tint of whatever Icon draws it.
    val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
    for (d in paths) {
        builder.addPath(
            addPathNodes(d),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 1.9f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
    }
    return builder.build()
}

// Rounded corners for one card in a stack: the first card rounds its top, the last its bottom.
private fun cardShape(position: Int, total: Int): RoundedCornerShape {
    // With index 0 and total 3, only the top is rounded. Index 2 rounds only the bottom, and index
    // 1 is square. A single card (0 of 1) rounds both.
    val top = if (position == 0) 20.dp else 0.dp
    val bot = if (position == total - 1) 20.dp else 0.dp
    return RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bot, bottomEnd = bot)
}

// Case-insensitive substring match over the given fields; a query with 3+ digits also matches
// the digits of a field (so formatted phone numbers are found).
private fun matches(query: String, vararg fields: String): Boolean {
    // Blank queries match everything, so the callers need no separate "no search" branch.
    if (query.isBlank()) return true
    val q = query.trim().lowercase()
    val digits = q.filter(Char::isDigit)
    return fields.any { f ->
        val low = f.lowercase()
        // The digit fallback ignores formatting. For the query "912 34", the digits are "91234",
        // which match the field "+98 912-345" because its digits are "98912345". Queries with
        // fewer than three digits use only the plain substring test.
        low.contains(q) || (digits.length >= 3 && f.filter(Char::isDigit).contains(digits))
    }
}

// Recency rank for sorting: online first, then the exact last-seen time, then the approximate
// buckets (recently > week > month > unknown).
fun seenRank(u: AppContact): Long =
    if (u.online) Long.MAX_VALUE else (u.seen ?: when (u.approx) {
        "recently" -> 3L; "week" -> 2L; "month" -> 1L; else -> 0L
    })

/**
 * Online users get a fixed caption. With an exact seen time, the caption depends on elapsed time
 * and calendar days. Without one, it falls back to the approximate bucket. Every other value,
 * including null, gets the oldest wording.
 */
fun seenText(u: AppContact, now: Long): String {
    if (u.online) return L("آنلاین")
    // Truncates a timestamp to local midnight in the default time zone, so day differences count
    // calendar days, not 24-hour spans.
    fun day(x: Long): Long = Calendar.getInstance().apply {
        timeInMillis = x
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    return u.seen?.let { t ->
        val diff = Math.round((day(now) - day(t)) / 86_400_000.0).toInt()
        val ago = now - t
        when {
            // This branch is checked first, so the same 40-minute case reads as minutes, not
            // "yesterday". A value under one minute (e.g. 30,000 ms → 0) is raised to 1. A seen
            // time in the future skips this branch.
            ago < 3_600_000L && now >= t -> Lf(
                "آخرین بازدید {0} دقیقه پیش",
                I18n.localDigits((ago / 60_000L).toInt().coerceAtLeast(1).toString()),
            )
            // Same calendar day but an hour or more ago shows only the clock time of t.
            diff == 0 -> Lf("آخرین بازدید در {0}", clock(t))
            diff == 1 -> Lf("آخرین بازدید دیروز در {0}", clock(t))
            else -> {
                // Calendar.MONTH is zero-based, hence the +1 when building the Ymd passed to the
                // date formatter.
                val date = Calendars.primaryLine(
                    Calendar.getInstance().apply { timeInMillis = t }
                        .let { Ymd(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) }
                )
                Lf("آخرین بازدید {0}", date)
            }
        }
    } ?: when (u.approx) {
        "recently" -> L("آخرین بازدید به\u200cتازگی")
        "week" -> L("آخرین بازدید در هفته گذشته")
        "month" -> L("آخرین بازدید در ماه گذشته")
        else -> L("آخرین بازدید خیلی وقت پیش")
    }
}

// Share sheet and direct SMS carrying the invite text.
fun share(c: Context) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, ContactsStore.inviteText)
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The chooser title reuses
    // the invite wording.
    try {
        c.startActivity(Intent.createChooser(intent, L("دعوت از دوستان")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: Exception) { /* no apps to handle it */ }
}

fun sms(c: Context, number: String) {
    // Only digits and '+' are kept, so "+12 (345) 678" becomes "+12345678" before it goes into the
    // smsto: URI.
    val clean = number.filter { it.isDigit() || it == '+' }
    val uri = Uri.parse("smsto:$clean")
    val intent = Intent(Intent.ACTION_SENDTO, uri)
        .putExtra("sms_body", ContactsStore.inviteText)
    // If no app accepts the SENDTO intent, startActivity throws and the invite goes through the
    // share chooser instead.
    try { c.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (_: Exception) { share(c) }
}

/** Loads the contacts, then every minute updates the clock and refreshes the store. */
private suspend fun runContactsRefresh(context: Context, nowState: MutableLongState) {
    ContactsStore.load(context.applicationContext, false)
    while (true) {
        // Waits first because load just ran. The loop ends only when the coroutine is cancelled,
        // which delay observes.
        delay(60_000)
        nowState.longValue = Graph.clock()
        ContactsStore.refresh(context.applicationContext)
    }
}

/** Loads the contacts once, e.g. after the permission was granted. */
private suspend fun loadContacts(context: Context) {
    ContactsStore.load(context.applicationContext, false)
}

/** Requests focus for the search field. */
private suspend fun requestHeaderFocus(focus: FocusRequester) {
    // requestFocus throws when the requester is not attached to a composed node.
    try {
        focus.requestFocus()
    } catch (e: Exception) {
        // Focus failures are ignored.
    }
}
