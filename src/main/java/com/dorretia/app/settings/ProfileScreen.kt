/*
 * Draws the account screens: a profile view for a signed-in user, an edit page with username,
 * email and logout overlays, a guest profile, and the small shared widgets they are built from.
 * ProfileScreen switches between ProfileView and EditProfile using a saved flag. EditProfile
 * composes UsernamePage, EmailPage or LogoutDialog on top of itself when their own saved flags are
 * set, and a matching action clears each flag to close it. Every page reads AccountModel's user,
 * busy and error for display and calls model methods for every change. birthdayText turns a stored
 * yyyy-mm-dd string into the display form used by the birthday row.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorretia.app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.Graph
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.aquid.AquidClient
import com.dorretia.app.home.UiCallbacks
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Ymd
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.delay
import java.util.Calendar

// رنگ‌های بالا و پایین گرادیان آواتار، بر پایهٔ نام کاربر
val AVATAR = listOf(
    0xFFFF885E to 0xFFFF516A, 0xFF82B1FF to 0xFF665FFF,
    0xFFA0DE7E to 0xFF54CB68, 0xFF72D5FD to 0xFF2A9EF1,
    0xFFE0A2F3 to 0xFFD669ED, 0xFFFFCD6A to 0xFFFFA85C,
)

/**
 * Builds a 24 by 24 dp vector on a 24-unit viewport, so path coordinates map one to one onto dp.
 * Each path string becomes one stroked path with a black 1.9-wide line, round caps and round
 * joins, and no fill. The black stroke is only a base colour, since callers draw these through
 * Icon with their own tint. Paths are added in argument order, so later paths draw over earlier
 * ones.
 */
internal fun icon(name: String, vararg paths: String): ImageVector {
    val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
    for (path in paths) {
        builder.addPath(
            PathParser().parsePathString(path).toNodes(),
            stroke = SolidColor(Color.Black),
            strokeLineWidth = 1.9f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
    }
    return builder.build()
}

/**
 * Forces left-to-right layout for the bar only, so the back button stays at the left edge even in
 * a right-to-left locale. The title box has weight 1f and takes all the remaining width, which
 * pushes the optional trailing content to the far edge. A null title leaves that box empty but
 * keeps the spacing.
 */
@Composable fun Header(palette: Palette, title: String?, back: () -> Unit, trailing: (@Composable () -> Unit)? = null) { CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        RoundBtn(palette, Icons.AutoMirrored.Filled.ArrowBack, L("بازگشت"), "back", onClick = back)
        Box(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            if (title != null) { Text(title, style = txt(18f, 0f, 700, palette.fg)) }
        }
        trailing?.invoke()
    }
} }
/**
 * Muted helper text with wider side padding than the cards, drawn under a card to explain it.
 */
@Composable fun Hint(palette: Palette, text: String) { Text(text, Modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 14.dp), style = txt(13.5f, 20f, 400, palette.mute)) }
/**
 * When enabled is false the background switches to the mute colour and no clickable modifier is
 * attached, so taps do nothing, while the Button role and test tag stay in place.
 */
@Composable fun Btn(palette: Palette, label: String, tag: String, enabled: Boolean, fn: () -> Unit) {
    Text(label,
        Modifier.padding(horizontal = 16.dp, vertical = 12.dp).fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(if (enabled) palette.ac else palette.mute).then(if (enabled) Modifier.clickable(onClick = fn) else Modifier)
            .padding(vertical = 14.dp).testTag(tag).semantics { role = Role.Button },
        textAlign = TextAlign.Center, style = txt(16f, 0f, 600, Color.White))
}
/**
 * Rounded container for a group of rows. The test tag is added only when tag is non-null.
 */
@Composable fun Card(palette: Palette, title: String? = null, tag: String?, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(horizontal = 12.dp).fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(palette.card)
        .padding(vertical = 6.dp).then(if (tag != null) Modifier.testTag(tag) else Modifier)) {
        if (title != null) {
            // Marked as a heading so screen readers can jump between card titles.
            Text(title, Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 2.dp).semantics { heading() },
                style = txt(14.5f, 0f, 600, palette.ac))
        }
        content()
    }
}
/**
 * Two-line row with a title over a value and an optional round icon badge on the leading side. The
 * row is clickable and gets the Button role only when onClick is given. mergeDescendants makes a
 * screen reader read the title and value as one item.
 */
@Composable fun InfoRow(palette: Palette, title: String, value: String, tag: String, icon: ImageVector? = null, tint: Color = Color.Unspecified, onClick: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth().heightIn(min = 62.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 20.dp, vertical = 8.dp).testTag(tag)
            .semantics(mergeDescendants = true) { if (onClick != null) role = Role.Button },
        verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) {
            // The badge circle is filled with tint, and the icon itself is always drawn white on
            // top of it.
            Box(Modifier.size(34.dp).clip(CircleShape).background(tint), Alignment.Center) {
                Icon(icon, null, Modifier.size(20.dp), tint = Color.White)
            }
            Spacer(Modifier.width(18.dp))
        }
        Column(Modifier.weight(1f)) {
            // TextDirection.Content lets the text's own characters pick its direction, so a Latin
            // or mixed-script title lays out correctly inside a right-to-left screen.
            Text(title, style = txt(16.5f, 0f, 400, palette.fg).copy(textDirection = TextDirection.Content))
            Text(value, style = txt(13.5f, 0f, 400, palette.mute))
        }
    }
}
/**
 * Single-line text field with no border, to be placed inside a Card.
 */
@Composable fun Input(palette: Palette, value: String, onChange: (String) -> Unit, placeholder: String, tag: String, suffix: String? = null) {
    Row(Modifier.fillMaxWidth().heightIn(min = 58.dp).padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            // The placeholder is drawn in the same Box underneath the field and only while the
            // value is empty. It disappears as soon as the first character is typed.
            if (value.isEmpty()) Text(placeholder, style = txt(17f, 0f, 400, palette.mute))
            // The placeholder is also set as the content description, so the field keeps an
            // accessible label after the visible placeholder is gone.
            BasicTextField(value, onChange, Modifier.fillMaxWidth().testTag(tag).semantics { contentDescription = placeholder },
                textStyle = txt(17f, 0f, 400, palette.fg), singleLine = true, cursorBrush = SolidColor(palette.ac))
        }
        if (suffix != null) {
            // The suffix gets the field's tag with ":left" appended, so tests can find it apart
            // from the field.
            Text(suffix, Modifier.padding(start = 12.dp).testTag("$tag:left"), style = txt(15f, 0f, 400, palette.mute))
        }
    }
}
/**
 * Round, shadowed icon button. The icon has no description of its own; label is set on the Box
 * instead, so a screen reader announces the whole button once.
 */
@Composable fun RoundBtn(palette: Palette, icon: ImageVector, label: String, tag: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(modifier.size(52.dp).shadow(6.dp, CircleShape).clip(CircleShape).background(palette.card)
            .clickable(onClick = onClick).testTag(tag).semantics { contentDescription = label },
        Alignment.Center) {
        Icon(icon, null, Modifier.size(24.dp), tint = palette.fg)
    }
}
/**
 * Placeholder avatar with a fixed gradient and a person icon drawn at half the avatar's size. size
 * is read as dp.
 */
@Composable fun GuestAvatar(size: Int) {
    Box(Modifier.size(size.dp).clip(CircleShape)
            .background(Brush.verticalGradient(listOf(Color(0xFF9DB3C8), Color(0xFF6F879E)))).testTag("pfguestavatar"),
        Alignment.Center) {
        Icon(SetIcons.Person, null, Modifier.size((size * 0.5f).dp), tint = Color.White)
    }
}
/**
 * Avatar for a signed-in user: the loaded photo when there is one, or else an initial on a
 * gradient picked from the user's name.
 */
@Composable fun SiteAvatar(user: AppUser, size: Int) {
    val ctx = LocalContext.current
    // key(user.photo) throws away the produced state when the photo changes, so a new photo starts
    // a fresh load and the old bitmap is not shown for it.
    val img by key(user.photo) { produceSiteAvatar(ctx, user) }
    // The mask clears the sign bit, so a negative hashCode still gives a valid index. For example,
    // a hash of -1 masks to 2147483647, and 2147483647 % 6 is 1, which picks the second pair. The
    // same name always gives the same colours.
    val (top, bottom) = AVATAR[(user.name.hashCode() and 0x7fffffff) % AVATAR.size]
    Box(Modifier.size(size.dp).clip(CircleShape)
            .background(Brush.verticalGradient(listOf(Color(top), Color(bottom)))).testTag("pfavatar"),
        Alignment.Center) {
        val bitmap = img
        if (bitmap != null) {
            Image(bitmap, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            // Uses the first character of the trimmed first name. If that is blank it falls back
            // to the first character of name, and if both are empty it shows "?".
            var initial = user.first.trim().take(1)
            if (initial.isEmpty()) initial = user.name.take(1)
            // The initial's text size is 0.4 of the avatar size, so a 100 dp avatar gets a size of
            // 40.
            Text(initial.ifEmpty { "?" }, style = txt(size * 0.4f, 0f, 600, Color.White))
        }
    }
}
/**
 * Entry point for the signed-in profile. It draws nothing and returns at once when account.user is
 * null.
 */
@Composable fun ProfileScreen(account: AccountModel, onBack: () -> Unit, onPrivacy: () -> Unit) {
    val user = account.user ?: return
    // Saved with rememberSaveable, so the screen stays on the edit page after rotation or process
    // recreation.
    var editing by rememberSaveable { mutableStateOf(false) }
    val ctx = LocalContext.current
    // The picker hands back a null Uri when it is cancelled, and that value is passed on
    // unchanged.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { u -> UiCallbacks(ctx, 18, account)(u) }
    // Remembered on picker so both subpages share one action object across recompositions. The
    // launcher is cast to accept Any as input.
    val pickPhoto = remember(picker) { ProfileLauncherAction(picker as ManagedActivityResultLauncher<Any, *>, 0) }
    Box(Modifier.fillMaxSize()) {
        // Only one of the two pages is in composition at a time. Leaving the edit page drops its
        // local state, and re-entering starts it fresh.
        if (editing) EditProfile(account, user, back = { editing = false }, pickPhoto = pickPhoto)
        else ProfileView(account, user, back = onBack, edit = { editing = true }, pickPhoto = pickPhoto, onPrivacy = onPrivacy)
    }
}
@Composable fun ProfileView(model: AccountModel, user: AppUser, back: () -> Unit, edit: () -> Unit, pickPhoto: () -> Unit, onPrivacy: () -> Unit) {
    val palette = LocalPalette.current
    val ctx = LocalContext.current
    // The menu flag uses plain remember, so an open menu closes after a configuration change. The
    // logout flag below is saved and survives it.
    var menu by remember { mutableStateOf(false) }
    val logoutState = rememberSaveable { mutableStateOf(false) }
    val logout by logoutState
    val copiedState = remember { mutableStateOf(false) }
    var copied by copiedState
    // Keyed on copied, so the timer starts only when copied turns true. Copying again while it is
    // already true does not change the key and does not restart the timer.
    LaunchedEffect(copied) { resetProfileCopied(copiedState) }
    // Keyed on Unit, so this refresh runs once each time the view enters composition, including
    // every return from the edit page.
    LaunchedEffect(Unit) { refreshProfile(model) }
    // Opening the logout dialog clears an old error; closing it too.
    val askLogout = remember(model) { ProfileAccountAction(model, logoutState as MutableState<Any?>, 7) }
    val closeLogout = remember(model) { ProfileAccountAction(model, logoutState as MutableState<Any?>, 5) }
    Box(Modifier.fillMaxSize().background(palette.bg).testTag("profile")) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 32.dp)) {
            Header(palette, null, back) {
                Box {
                    RoundBtn(palette, Icons.Filled.MoreVert, L("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"), "pfmenu") { menu = true }
                    DropdownMenu(menu, { menu = false }) {
                        // Each item closes the menu first, then runs its action, so the menu is
                        // not left open over a page change or dialog.
                        DropdownMenuItem({ Text(L("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a")) }, { menu = false; edit() })
                        DropdownMenuItem({ Text(L("\u062a\u0646\u0638\u06cc\u0645 \u0639\u06a9\u0633")) }, { menu = false; pickPhoto() })
                        // Shown only when there is a photo to remove, as the profile menu of KhatmManagePermsLambda does.
                        if (user.photo.isNotEmpty()) {
                            DropdownMenuItem({ Text(L("حذف عکس")) }, { menu = false; model.removePhoto() }, Modifier.testTag("pfm:nophoto"))
                        }
                        DropdownMenuItem({ Text(L("خروج از حساب")) }, { menu = false; askLogout() })
                    }
                }
            }
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(contentAlignment = Alignment.Center) {
                    SiteAvatar(user, 100)
                    // The spinner is laid over the centre of the avatar for as long as model.busy
                    // is true.
                    if (model.busy) CircularProgressIndicator(Modifier.size(40.dp), color = Color.White, strokeWidth = 3.dp)
                }
                Spacer(Modifier.height(14.dp))
                // A user with an empty name gets a generic label in its place.
                Text(user.name.ifEmpty { L("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc") }, Modifier.testTag("pfname"),
                    style = txt(24f, 0f, 700, palette.fg).copy(textDirection = TextDirection.Content))
                Text(L("\u0622\u0646\u0644\u0627\u06cc\u0646"), style = txt(14.5f, 0f, 400, palette.mute))
            }
            Spacer(Modifier.height(18.dp))

            // سه دکمه: حریم خصوصی · ویرایش · عکس
            Row(Modifier.padding(horizontal = 12.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each entry pairs a Triple of icon, label and test tag with its click action. The
                // loop draws three tiles of equal width because each has weight 1f.
                for ((info, onClick) in listOf(
                    Triple(PIcons.Lock, L("\u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc"), "pft:privacy") to onPrivacy,
                    Triple(PIcons.Pencil, L("\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a"), "pft:edit") to edit,
                    Triple(PIcons.Camera, L("\u062a\u0646\u0638\u06cc\u0645 \u0639\u06a9\u0633"), "pft:photo") to pickPhoto,
                )) {
                    Column(Modifier.weight(1f).clip(RoundedCornerShape(18.dp)).background(palette.card).clickable(onClick = onClick)
                            .padding(vertical = 14.dp).testTag(info.third).semantics(mergeDescendants = true) { role = Role.Button },
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(info.first, null, Modifier.size(26.dp), tint = palette.fg)
                        Spacer(Modifier.height(6.dp))
                        Text(info.second, textAlign = TextAlign.Center, style = txt(13.5f, 0f, 600, palette.fg))
                    }
                }
            }
            // The model's error is shown under the tiles whenever it is non-null, whatever action
            // set it.
            model.error?.let { Text(errorText(it), Modifier.padding(horizontal = 24.dp, vertical = 8.dp).testTag("pferror"), style = txt(14f, 0f, 400, SC.danger)) }
            Spacer(Modifier.height(14.dp))

            Card(palette, null, "pfinfo") {
                // While copied is true the value line shows a confirmation in place of "@" +
                // username, until resetProfileCopied clears the flag.
                InfoRow(palette, L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"), if (copied) L("رونوشت شد.") else "@" + user.username, "pfusername") {
                    (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("username", user.username))
                    copied = true
                }
            }
        }
    }
    // Composed outside the Box, so the dialog sits above the whole profile page. closeLogout is
    // the only close action passed to it.
    if (logout) LogoutDialog(palette, model, closeLogout)
}
/**
 * Confirmation dialog for signing out. onDismissRequest is close, so tapping outside or pressing
 * back acts the same as the cancel button. The confirm action is remembered on model and close, so
 * it keeps one instance across recompositions.
 */
@Composable fun LogoutDialog(palette: Palette, model: AccountModel, close: () -> Unit) {
    AlertDialog(onDismissRequest = close,
        confirmButton = { TextButton(onClick = remember(model, close) { EmailLogoutAction(model, close, 0) }) { Text(L("خروج"), style = txt(15f, 0f, 700, SC.danger)) } },
        dismissButton = { TextButton(onClick = close) { Text(L("انصراف"), style = txt(15f, 0f, 600, palette.ac)) } },
        title = { Text(L("خروج از حساب"), style = txt(18f, 0f, 700, palette.fg)) },
        text = { Text(L("پس از خروج، دستگاه با حساب دیگری یا به‌عنوان مهمان پیوند می‌خورد."), style = txt(14f, 0f, 400, palette.mute)) },
        containerColor = palette.card)
}
/**
 * Edit page for the signed-in user. The name and bio fields are edited locally, while username,
 * email, birthday, photo and logout go through the model or through overlays.
 */
@Composable fun EditProfile(model: AccountModel, user: AppUser, back: () -> Unit, pickPhoto: () -> Unit) {
    val palette = LocalPalette.current
    val ctx = LocalContext.current
    // Each field is seeded by ProfileStateInit with a different index and saved, so text typed but
    // not yet sent survives rotation.
    val firstState = rememberSaveable(init = ProfileStateInit(user, 0)) as MutableState<String>
    val lastState = rememberSaveable(init = ProfileStateInit(user, 1)) as MutableState<String>
    val bioState = rememberSaveable(init = ProfileStateInit(user, 2)) as MutableState<String>
    var first by firstState
    var last by lastState
    var bio by bioState
    val editUserState = rememberSaveable { mutableStateOf(false) }
    val editEmailState = rememberSaveable { mutableStateOf(false) }
    val logoutState = rememberSaveable { mutableStateOf(false) }
    val editUser by editUserState
    val editEmail by editEmailState
    val logout by logoutState
    // Remembered on model, so the same action object is reused until the model changes.
    val askLogout = remember(model) { ProfileScreenActions(model, logoutState as MutableState<Any?>, 7) }
    // Compares the trimmed field text with the saved values, so a field that differs only by
    // leading or trailing spaces does not count as a change.
    val dirty = first.trim() != user.first || last.trim() != user.last || bio.trim() != user.bio
    // Clears an old error and refreshes once when the edit screen first enters composition.
    LaunchedEffect(Unit) { editProfileErrorReset(model); refreshProfile(model) }
    // اگر چیزی عوض شده باشد، پیش از برگشتن ذخیره می‌شود.
    val saveOrBack = ProfileSubmitAction(dirty, back, model, firstState as MutableState<Any?>, lastState as MutableState<Any?>,
        bioState as MutableState<Any?>, 0)
    // Disabled while a subpage or the logout dialog is open, so system back goes to that overlay's
    // own handler and not to saveOrBack.
    BackHandler(!editUser && !editEmail && !logout) { saveOrBack() }
    Box(Modifier.fillMaxSize().background(palette.bg).testTag("pfedit")) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 32.dp)) {
            // The header's back arrow runs the same saveOrBack as system back, so both paths save
            // a changed form before leaving.
            Header(palette, L("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"), { saveOrBack() }) {
                // The trailing save control gets dirty and the same action, so it follows the
                // form's current state.
                EditProfileSaveButton(dirty, palette, saveOrBack)
            }

            Card(palette, L("\u0646\u0627\u0645 \u0634\u0645\u0627"), "pfnames") {
                Input(palette, first, { first = it }, L("نام"), "pffirst")
                HorizontalDivider(Modifier.padding(horizontal = 24.dp), color = palette.bg)
                Input(palette, last, { last = it }, L("نام خانوادگی"), "pflast")
            }
            // With a blank first name, saveOrBack sends nothing and stays on the page.
            if (first.isBlank()) Text(L("\u0646\u0627\u0645 \u062e\u0648\u062f \u0631\u0627 \u0628\u0646\u0648\u06cc\u0633\u06cc\u062f."),
                Modifier.padding(horizontal = 24.dp, vertical = 6.dp).testTag("pfnoname"), style = txt(13.5f, 0f, 400, SC.danger))
            Spacer(Modifier.height(12.dp))
            Card(palette, null, "pfbiocard") { Input(palette, bio, { bio = it }, L("درباره"), "pfbio") }
            Hint(palette, L("\u0686\u0646\u062f \u06a9\u0644\u0645\u0647 \u062f\u0631\u0628\u0627\u0631\u0647 \u0634\u0645\u0627."))
            Card(palette, L("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627"), "pfinfoedit") {
                // The username row opens UsernamePage through an action on editUserState. The
                // email row below does the same with editEmailState, using a different code.
                InfoRow(palette, L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"), "@" + user.username, "pfuserdesc", onClick = remember(model) { ProfileScreenActions(model, editUserState as MutableState<Any?>, 7) })
                HorizontalDivider(color = palette.bg)
                InfoRow(palette, L("\u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f"), user.email.ifEmpty { L("وارد نشده") }, "pfmailrow", PIcons.Mail, Color(0xFF9CA3AF),
                    remember(model) { ProfileScreenActions(model, editEmailState as MutableState<Any?>, 8) })
                HorizontalDivider(color = palette.bg)
                // The date picker starts at the saved birthday, or at 1990-01-01 when there is none.
                InfoRow(palette, L("تاریخ تولد"), birthdayText(user.birthday).ifEmpty { L("وارد نشده") }, "pfbirth", PIcons.Cake, Color(0xFFFFA85C)) {
                    // Falls back when the stored value does not split into exactly three numbers.
                    // An empty string, a part that is not a number, or an extra part all give the
                    // fallback, because mapNotNull drops what fails to parse.
                    val ymd = user.birthday.split('-').mapNotNull(String::toIntOrNull).takeIf { it.size == 3 } ?: listOf(1990, 1, 1)
                    // DatePickerDialog counts months from 0, so the stored 1-based month is
                    // lowered by one. BirthdaySetListener receives the chosen date.
                    android.app.DatePickerDialog(ctx, BirthdaySetListener(model), ymd[0], ymd[1] - 1, ymd[2]).apply {
                        // The neutral button gives a way to remove a saved birthday through
                        // BirthdayClearListener, which is not possible from the date spinner
                        // alone.
                        setButton(android.content.DialogInterface.BUTTON_NEUTRAL, L("پاک کردن"), BirthdayClearListener(model))
                    }.show()
                }
            }
            Hint(palette, L("\u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f \u0634\u0645\u0627 \u0641\u0642\u0637 \u062f\u0631 \u062d\u0633\u0627\u0628 \u062e\u0648\u062f\u062a\u0627\u0646 \u062f\u06cc\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f. \u0634\u0646\u0627\u0633\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0647\u0645\u06cc\u0634\u0647 \u0647\u0645\u06cc\u0646 \u0627\u0633\u062a \u0648 \u0639\u0648\u0636 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f."))
            Card(palette, null, "pfphotocard") {
                // Opens the same photo picker used by the profile view.
                InfoRow(palette, L("عکس پروفایل"), L("\u062a\u0646\u0638\u06cc\u0645 \u0639\u06a9\u0633"), "pfphoto", PIcons.Camera, Color(0xFF6FA8FE)) { pickPhoto() }
            }
            Spacer(Modifier.height(12.dp))
            // Placed above the logout card, so an error from any action on this page shows in one
            // spot.
            model.error?.let { Text(errorText(it), Modifier.padding(horizontal = 24.dp, vertical = 6.dp).testTag("pferror"), style = txt(14f, 0f, 400, SC.danger)) }
            Card(palette, null, "pflogoutcard") {
                // The whole row is the click target for the logout action and carries the Button
                // role for accessibility.
                Row(Modifier.fillMaxWidth().clickable(onClick = askLogout)
                        .padding(horizontal = 20.dp, vertical = 14.dp).testTag("pfexit:a").semantics { role = Role.Button },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(18.dp)) {
                    Box(Modifier.size(34.dp).clip(CircleShape).background(SC.danger), Alignment.Center) {
                        Icon(PIcons.Logout, null, Modifier.size(20.dp), tint = Color.White)}
                    Text(L("خروج از حساب"), style = txt(16.5f, 0f, 400, SC.danger))
                }
            }
        }
    }

    // Each subpage is composed after the edit screen's Box, so it draws over it. model.restart()
    // runs on every exit from a subpage.
    if (editUser) UsernamePage(palette, model, user, remember(model) { ProfileScreenActions(model, editUserState as MutableState<Any?>, 0) })
    // Each overlay gets its close action remembered on model, so it stays stable while the overlay
    // is shown.
    if (editEmail) EmailPage(palette, model, user, remember(model) { ProfileScreenActions(model, editEmailState as MutableState<Any?>, 4) })
    if (logout) LogoutDialog(palette, model, remember(model) { ProfileScreenActions(model, logoutState as MutableState<Any?>, 6) })
}
/**
 * Page for viewing and changing the sign-in email, in three steps: a view of the current address,
 * entry of a new address, and entry of the code sent to it.
 */
@Composable fun EmailPage(palette: Palette, model: AccountModel, user: AppUser, back: () -> Unit) {
    // editing picks between the view step and the entry steps, and its first value comes from
    // ProfileStateInit with index 3.
    var editing by rememberSaveable(init = ProfileStateInit(user, 3)) as MutableState<Boolean>
    var addr by rememberSaveable { mutableStateOf("") }
    // sent holds the address a code was sent to. While it is null the page is on the address step.
    // It is saved along with the code, so a rotation keeps the user on the code step.
    val sentState = rememberSaveable { mutableStateOf<String?>(null) }
    val codeState = rememberSaveable { mutableStateOf("") }
    var sent by sentState
    var code by codeState
    val emailOk = Regex("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$").matches(addr.trim())
    // In the code step, back returns to the address step and clears the code and the error. The
    // typed address is kept. Otherwise back leaves the page.
    BackHandler(onBack = remember(model, back) { EmailCodeActions(model, back, sentState, codeState) })
    Column(Modifier.fillMaxSize().background(palette.bg).verticalScroll(rememberScrollState()).testTag("pfmailpage")) {
        // The header's back uses its own action over the same sent and code states as the system
        // back handler.
        Header(palette, L("\u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f"),
            remember(model, back) { ProfileCallbackAction(model, back, sentState as MutableState<Any?>, codeState as MutableState<Any?>, 0) }) { }
        // The steps are chosen in order: not editing shows the current email, editing with no sent
        // address asks for one, and otherwise the code is asked for.
        if (!editing) {
            // نمایش ایمیل کنونی
            Card(palette, L("\u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f"), "pfmailcard") {
                InfoRow(palette, L("\u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f"), user.email.ifEmpty { L("وارد نشده") }, "pfmail",
                        PIcons.Mail, Color(0xFF6FA8FE)) { editing = true }
            }
            Hint(palette, L("\u0647\u0646\u06af\u0627\u0645 \u0648\u0631\u0648\u062f \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u06a9\u062f \u0631\u0627 \u0628\u0647 \u062c\u0627\u06cc \u067e\u06cc\u0627\u0645\u06a9 \u0628\u0647 \u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0628\u06af\u06cc\u0631\u06cc\u062f."))
        } else if (sent == null) {
            // هنوز کدی فرستاده نشده
            Card(palette, L("\u0646\u0634\u0627\u0646\u06cc \u0627\u06cc\u0645\u06cc\u0644"), "pfmailcard") {
                Input(palette, addr, { addr = it }, "name@example.com", "pfmail:addr")
            }
            Hint(palette, L("\u06a9\u062f \u062a\u0623\u06cc\u06cc\u062f \u0628\u0647 \u0627\u06cc\u0646 \u0646\u0634\u0627\u0646\u06cc \u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f. \u067e\u0633 \u0627\u0632 \u062a\u0623\u06cc\u06cc\u062f\u060c \u0647\u0646\u06af\u0627\u0645 \u0648\u0631\u0648\u062f \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u06a9\u062f \u0631\u0627 \u0628\u0647 \u062c\u0627\u06cc \u067e\u06cc\u0627\u0645\u06a9 \u0628\u0647 \u0647\u0645\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0628\u06af\u06cc\u0631\u06cc\u062f\u061b \u0627\u06cc\u0646 \u0627\u06cc\u0645\u06cc\u0644 \u0628\u0647 \u06a9\u0633\u06cc \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f."))
            model.error?.let { Text(errorText(it), Modifier.padding(horizontal = 24.dp, vertical = 6.dp).testTag("pfmail:err"), style = txt(13.5f, 0f, 400, SC.danger)) }
            // Enabled only for an address that matches the pattern while the model is not busy, so
            // a second send cannot start while one is pending.
            Btn(palette, L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06a9\u062f"), "pfmail:send", emailOk && !model.busy) {
                // Moves to the code step only in the success callback, storing the trimmed address
                // and clearing any old code. On failure the page stays on the address step and
                // shows model.error.
                model.changeEmail(addr.trim(), null, null) { sent = addr.trim(); code = "" } }
        } else {
            // The address is wrapped in the Unicode left-to-right isolate and pop directional
            // isolate marks, so it reads left to right inside right-to-left text.
            Card(palette, Lf("\u06a9\u062f \u0641\u0631\u0633\u062a\u0627\u062f\u0647\u200c\u0634\u062f\u0647 \u0628\u0647 {0}", "\u2066" + addr.trim() + "\u2069"), "pfmailcard") {
                // Keeps only digits and at most six of them, so pasted text such as "12-34 56 7"
                // becomes "123456".
                Input(palette, code, { code = it.filter(Char::isDigit).take(6) }, "000000", "pfmail:code")
            }
            model.error?.let { Text(errorText(it), Modifier.padding(horizontal = 24.dp, vertical = 6.dp).testTag("pfmail:err"), style = txt(13.5f, 0f, 400, SC.danger)) }
            // Enabled only when exactly six digits are present and the model is not busy.
            Btn(palette, L("\u062a\u0623\u06cc\u06cc\u062f"), "pfmail:ok", code.length == 6 && !model.busy) {
                // Confirms with the address stored in sent, not the live field, so the code is
                // checked against the address it was sent to. If sent is null the tap does
                // nothing.
                val to = sent ?: return@Btn
                // The page closes only in the success callback. A wrong code leaves the user on
                // the code step with the error shown.
                model.changeEmail(to, to, code) { back() } }
        }
    }
}
/**
 * Page for choosing a new username, which checks each typed name against the model before allowing
 * save.
 */
@Composable fun UsernamePage(palette: Palette, model: AccountModel, user: AppUser, back: () -> Unit) {
    val usernameState = rememberSaveable(init = ProfileStateInit(user, 4)) as MutableState<String>
    var username by usernameState
    // check holds the latest result as an availability flag and a message. It uses plain remember,
    // so it is lost on rotation, and the effect below runs again for the restored name.
    var check by remember { mutableStateOf<Pair<Boolean, String>?>(null) }
    // Restarts on every change to username and cancels the pending run, so the 350 ms delay acts
    // as a debounce and only a name left unchanged for that long is checked.
    LaunchedEffect(username) {
        // The old result is cleared first, so a message from an earlier name never shows against
        // new text.
        check = null
        // An unchanged or empty name is not sent for checking, and its result stays null.
        if (username == user.username || username.isEmpty()) return@LaunchedEffect
        delay(350)
        check = model.checkUsername(username)
    }
    // Save shows only for a name that differs from the current one and whose last check came
    // back true, or for an empty field. While a check is pending, check is null and Save stays
    // hidden.
    val available = username != user.username && (username.isEmpty() || check?.first == true)
    // Always enabled. Being composed after the edit page's handler, it takes system back while
    // this page is open.
    BackHandler { back() }
    Column(Modifier.fillMaxSize().background(palette.bg).testTag("pfuserpage")) {
        Header(palette, L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"), back) {
            // Save is offered only when available is true and no model call is running. The button
            // gets the username state and back to finish the change.
            UsernameSaveButton(available && !model.busy, palette, model, usernameState, back)
        }
        Card(palette, L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"), "pfunamecard") {
            // The "@" suffix gets the tag "pfuname:left" from Input.
            Input(palette, username, { username = it }, L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"), "pfuname", "@")
        }
        val state = check
        // A result is shown only once a check has finished, in green when the name is available
        // and in the danger colour otherwise, with the message returned by checkUsername.
        if (state != null) {
            val (ok, reason) = state
            Text(reason, Modifier.padding(start = 24.dp, top = 8.dp, end = 24.dp).testTag("pfuname:state"),
                style = txt(13.5f, 19f, 400, if (ok) Color(0xFF3CA55C) else SC.danger))
        }
        model.error?.let { Text(errorText(it), Modifier.padding(horizontal = 24.dp, vertical = 6.dp), style = txt(13.5f, 0f, 400, SC.danger)) }
        Hint(palette, L("\u062f\u06cc\u06af\u0631\u0627\u0646 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u0646\u062f \u0634\u0645\u0627 \u0631\u0627 \u0628\u0627 \u0627\u06cc\u0646 \u0646\u0627\u0645 \u067e\u06cc\u062f\u0627 \u06a9\u0646\u0646\u062f. \u06f5 \u062a\u0627 \u06f3\u06f2 \u0646\u0648\u06cc\u0633\u0647 \u0644\u0627\u062a\u06cc\u0646\u060c \u0631\u0642\u0645 \u06cc\u0627 \u0632\u06cc\u0631\u062e\u0637\u061b \u0628\u0627 \u062d\u0631\u0641 \u0622\u063a\u0627\u0632 \u0634\u0648\u062f."))
    }
}
/**
 * Profile for a user without an account, showing the install's ID and a way into sign-up.
 */
@Composable fun GuestProfile(account: AccountModel, onBack: () -> Unit) {
    val palette = LocalPalette.current
    val ctx = LocalContext.current
    // Saved, so the sign-in page stays open after rotation.
    val registerState = rememberSaveable { mutableStateOf(false) }
    var register by registerState
    // Set after copying the ID; it swaps the row's value text for two seconds.
    val copiedState = remember { mutableStateOf(false) }
    var requestedUsername by copiedState
    LaunchedEffect(requestedUsername) { resetGuestCopied(copiedState) }
    // Keyed on Unit, so ensureGuestAccount runs once each time this screen enters composition.
    LaunchedEffect(Unit) { ensureGuestAccount(ctx) }
    // AquidClient.id is read again on each recomposition, so the row shows its current value.
    val code = AquidClient.id
    // While registering, only the sign-in page is drawn and the function returns early, so none of
    // the guest layout below is composed.
    if (register) {
        val leave = remember(account) { ProfileAccountAction(account, registerState as MutableState<Any?>, 0) }
        // System back and the header's back both run the same leave action on registerState.
        BackHandler(onBack = leave)
        Column(Modifier.fillMaxSize().background(palette.bg).testTag("pfsignin")) {
            Header(palette, L("\u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u06cc\u0627 \u0648\u0631\u0648\u062f"), leave)
            // weight(1f) gives SignIn all the height under the header.
            Box(Modifier.weight(1f)) { SignIn(account) }
        }
        return
    }
    Box(Modifier.fillMaxSize().background(palette.bg).testTag("pfguest")) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 32.dp)) {
            Header(palette, null, onBack)
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                GuestAvatar(100)
                Spacer(Modifier.height(14.dp))
                Text(L("\u06a9\u0627\u0631\u0628\u0631 \u0645\u0647\u0645\u0627\u0646"), Modifier.testTag("pfname"), style = txt(24f, 0f, 700, palette.fg))
                Text(L("\u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u0646\u0634\u062f\u0647"), style = txt(14.5f, 0f, 400, palette.mute))
            }
            Spacer(Modifier.height(18.dp))
            Card(palette, null, "pfguestid") {
                // The row's value shows a confirmation in place of the ID while requestedUsername
                // is true.
                InfoRow(palette, L("شناسه آیات قرآنی و نام کاربری"), if (requestedUsername) L("شناسه روی حافظه رونوشت شد.") else code, "pfcode",
                        PIcons.Lock, Color(0xFF908BFF)) {
                    (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("id", code))
                    requestedUsername = true
                }
            }
            Hint(palette, L("\u0627\u06cc\u0646 \u0634\u0646\u0627\u0633\u0647 \u0627\u0632 \u0646\u0635\u0628 \u0628\u0631\u0646\u0627\u0645\u0647 \u0645\u0627\u0644 \u0634\u0645\u0627\u0633\u062a \u0648 \u0639\u0648\u0636 \u0646\u0645\u06cc\u200c\u0634\u0648\u062f. \u0628\u0627 \u062b\u0628\u062a\u200c\u0646\u0627\u0645\u060c \u0647\u0645\u06cc\u0646 \u0634\u0646\u0627\u0633\u0647 \u0628\u0631\u0627\u06cc \u0647\u0645\u06cc\u0634\u0647 \u0628\u0647 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u0645\u06cc\u200c\u067e\u06cc\u0648\u0646\u062f\u062f."))
            Card(palette, L("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627"), "pfguestinfo") {
                // No onClick is passed, so this email row cannot be tapped and has no Button role.
                InfoRow(palette, L("\u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f"), L("وارد نشده"), "pfmailrow", PIcons.Mail, Color(0xFF9CA3AF))
            }
            Spacer(Modifier.height(18.dp))
            // The sign-up button only sets register. The composition then switches to the sign-in
            // branch above.
            Box(Modifier.padding(horizontal = 12.dp).fillMaxWidth().heightIn(min = 52.dp)
                    .clip(RoundedCornerShape(16.dp)).background(palette.ac)
                    .clickable { register = true }.testTag("pfsignup").semantics { role = Role.Button },
                Alignment.Center) {
                Text(L("\u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u0628\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647"), style = txt(16.5f, 0f, 600, Color.White)) }
            Hint(palette, L("\u0628\u0627 \u062b\u0628\u062a\u200c\u0646\u0627\u0645\u060c \u0646\u0634\u0627\u0646\u06a9\u200c\u0647\u0627\u060c \u06cc\u0627\u062f\u062f\u0627\u0634\u062a\u200c\u0647\u0627 \u0648 \u06cc\u0627\u062f\u0622\u0648\u0631\u0647\u0627 \u0628\u0627 \u062d\u0633\u0627\u0628 \u0633\u0627\u06cc\u062a \u0647\u0645\u06af\u0627\u0645 \u0645\u06cc\u200c\u0634\u0648\u0646\u062f \u0648 \u0645\u0634\u062e\u0635\u0627\u062a \u0634\u0645\u0627 \u06a9\u0627\u0645\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f."))
        }
    }
}

// تاریخ تولد به‌صورت «تاریخ (n ساله)»؛ ورودی yyyy-mm-dd است.
internal fun birthdayText(iso: String): String {
    // The current time comes from Graph.clock() and not from the system clock directly, so the age
    // depends on whatever time that source reports.
    val now = Calendar.getInstance().apply { Graph.clock().let { timeInMillis = it } }
    // Parts that are not numbers are dropped, so any input that does not give exactly three
    // numbers returns an empty string. Callers then put their own fallback text in its place.
    val parts = iso.split('-').mapNotNull(String::toIntOrNull)
    if (parts.size != 3) return ""
    // Starts from the difference in years, which is one too high if this year's birthday has not
    // come yet.
    var age = now[Calendar.YEAR] - parts[0]
    // Calendar.MONTH counts from 0, hence the +1. Suppose the year difference is 34, the current
    // month is 3 and the birthday is in month 5: the birthday is still ahead, so age drops to 33.
    // In the birthday's own month, a day of month that is still ahead also lowers it.
    if (now[Calendar.MONTH] + 1 < parts[1] || now[Calendar.MONTH] + 1 == parts[1] && now[Calendar.DAY_OF_MONTH] < parts[2]) age -= 1
    // The date part is built from the three numbers as given, with no check that they form a real
    // date.
    val date = Calendars.dateOnly(Ymd(parts[0], parts[1], parts[2]))
    // The age suffix is added only for ages from 1 to 130. An age of 0, a birthday in the future
    // giving a negative age, or an age above 130 shows the date alone. The digits pass through
    // I18n.localDigits.
    val years = if (age in 1..130) " " + Lf("({0} \u0633\u0627\u0644\u0647)", I18n.localDigits(age.toString())) else ""
    return date + years
}

/** Saves [name] as the user's username. */
internal fun AccountModel.changeUsername(name: String) = save(null, null, name.trim(), null) {}
