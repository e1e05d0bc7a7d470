/*
 * Builds the account screens in Compose. AccountPage shows the sign-in flow when the model has no
 * user and the profile otherwise, and ProfileHeader is a tappable summary of the current user or
 * guest. SignInForm draws one card for the current AccountModel.step and calls the model's send,
 * verify, mode and registration methods; it reads the model's busy, error, cc and phone values
 * directly on each composition. Text typed into a step (code, names, password) and the picker and
 * logout flags are kept in rememberSaveable state, so they survive configuration changes. Small
 * shared composables (Field, Primary, Link, Title, Error) give every step the same look and test
 * tags, and digitsOnly and phoneText normalise digits and format numbers.
 */
package com.dorretia.app.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.account.Countries
import com.dorretia.app.aquid.AquidClient
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.errorText
import com.dorretia.app.ui.theme.txt
import com.dorretia.app.account.completeRegistration
import androidx.compose.ui.draw.alpha
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.Palette

/** Background colours for the initial-letter avatar, picked by a hash of the user's name. */
private val AVATAR_COLORS: List<Color> = listOf(
    0xFFFF845E, 0xFF76C84D, 0xFF5FBED5, 0xFF549CDD,
    0xFF8E85EE, 0xFFF279A5, 0xFFF2C04B,
).map { Color(it) }

/** Shows the sign-in flow for guests and the profile for a signed-in user. */
@Composable
fun AccountPage(account: AccountModel, onDone: () -> Unit) {
    // Only the null check chooses the page: a non-null user always gets the profile, whatever step
    // the sign-in model is in.
    val user = account.user
    if (user == null) SignIn(account) else Profile(account, user)
}

/**
 * Signed-in view with the initial avatar and one logout button that asks for confirmation before
 * anything happens.
 */
@Composable
private fun Profile(model: AccountModel, user: AppUser) {
    val palette = LocalPalette.current
    // Saveable so an open confirmation dialog survives rotation; the button only sets it, and the
    // dialog is shown while it is true.
    val confirmLogout = rememberSaveable { mutableStateOf(false) }
    Scroll {
        Avatar(user)
        Spacer(Modifier.height(24.dp))
        // Never busy and always enabled, because it only opens the confirmation; logging out waits
        // for the dialog's confirm button.
        Primary(palette, L("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628"), busy = false, enabled = true) {
            confirmLogout.value = true
        }
    }
    if (confirmLogout.value) {
        // Confirming clears the flag first and then builds the action with model and mode 1 and
        // runs it at once, so the dialog is closed before that action runs. Dismissing, pressing
        // back or tapping outside only clears the flag.
        AlertDialog(
            onDismissRequest = { confirmLogout.value = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmLogout.value = false
                    AccountPagesSignInAction(model, 1)()
                }) {
                    Text(L("\u062e\u0631\u0648\u062c"))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmLogout.value = false }) {
                    Text(L("\u0627\u0646\u0635\u0631\u0627\u0641"), color = palette.mute)
                }
            },
            title = {
                Text(L("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628"), style = txt(18f, 0f, 700, palette.fg))
            },
            text = {
                Text(L("\u0627\u0632 \u062d\u0633\u0627\u0628 \u062e\u0627\u0631\u062c \u0645\u06cc\u200c\u0634\u0648\u06cc\u062f\u061f"), style = txt(15f, 0f, 400, palette.mute))
            },
            containerColor = palette.card,
        )
    }
}

/** Sign-in flow; the country picker replaces the form while it is open. */
@Composable
fun SignIn(m: AccountModel) {
    val palette = LocalPalette.current
    // True while the country picker covers the form; it is saveable, so the picker stays open
    // across rotation.
    val picking = rememberSaveable { mutableStateOf(false) }
    // Enabled only while picking, so system back closes the picker and returns to the form;
    // otherwise back is left to outer handlers.
    BackHandler(picking.value) { picking.value = false }
    if (picking.value) {
        // The pick handler is remembered per model with mode 0, so recompositions caused by typing
        // in the search box reuse one instance; it also receives the picking flag.
        @Suppress("UNCHECKED_CAST")
        val onPick = remember(m) { AccountPagesInputHandler(m, picking as androidx.compose.runtime.MutableState<Any?>, 0) }
        CountryPicker(
            palette,
            onPick = { onPick(it) },
            onBack = { picking.value = false },
        )
        // Returning here means only the picker is composed; the form is composed again once
        // picking is false.
        return
    }
    // picking is passed down so the country row inside the form can open the picker.
    Scroll { SignInForm(palette, m, picking) }
}

/**
 * The sign-in card for the model's step: phone (or phone and password), the code sent by SMS or
 * e-mail, or the new user's name; the note under the card says what the number is for.
 */
@Composable
private fun SignInForm(pal: Palette, model: AccountModel, picking: androidx.compose.runtime.MutableState<Boolean>) {
    // One gap value sets the card's horizontal padding and the space above each primary button.
    val gap = 24.dp
    Column(Modifier.fillMaxWidth().background(pal.card).padding(horizontal = gap, vertical = 28.dp)) {
        // Each branch keeps its own remembered fields, so leaving a step for another branch drops
        // what was typed in it.
        when (model.step) {
            AccountModel.Step.Code -> {
                val code = rememberSaveable { mutableStateOf("") }
                val email = model.codeEmail
                // With an e-mail target the address is wrapped in left-to-right isolates.
                // Otherwise the number is built from cc and phone with leading zeros dropped: cc
                // 98 and phone 0912345678 give +98 912345678, which phoneText only converts and
                // isolates because it does not start with 0.
                val subtitle = if (email != null) Lf("کد ۶ رقمی به ایمیل {0} فرستاده شد.", "\u2066" + email + "\u2069")
                    else Lf("کد ۶ رقمی به شماره {0} پیامک شد.", phoneText("+" + model.cc + " " + model.phone.trimStart('0')))
                Title(pal, L("کد ورود"), subtitle)
                // The Box stacks a nearly invisible text field over the digit boxes;
                // matchParentSize makes it cover them, so a tap anywhere on the boxes focuses the
                // field, and its keyboard input drives the boxes.
                Box {
                    CodeBoxes(pal, code.value)
                    val focus = remember { FocusRequester() }
                    // Typing goes through a handler remembered on the code state and model with
                    // mode 2; it is given the code state to update rather than the field writing
                    // it directly.
                    @Suppress("UNCHECKED_CAST")
                    val onType = remember(code, model) { SignInInputAction(model, code as androidx.compose.runtime.MutableState<Any?>, 2) }
                    // Transparent text and cursor leave CodeBoxes as the only visible copy of the
                    // digits; the NumberPassword keyboard offers digits.
                    BasicTextField(code.value, { onType(it) },
                        Modifier.matchParentSize().alpha(0.01f).focusRequester(focus).testTag("accode"),
                        textStyle = txt(1f, 0f, 400, Color.Transparent),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true, cursorBrush = SolidColor(Color.Transparent))
                    // Keyed on Unit, so focus is requested once when the code step appears, not on
                    // every recomposition.
                    LaunchedEffect(Unit, block = SignInFocusRequest(focus))
                }
                Error(pal, model.error)
                Spacer(Modifier.height(gap))
                // Continue stays disabled until exactly six characters are present, and also while
                // the model is busy.
                Primary(pal, L("ادامه"), model.busy, code.value.length == 6) { model.verify(code.value) }
                Spacer(Modifier.height(8.dp))
                // The e-mail route appears only while the code went by SMS; pressing it clears the
                // typed code before asking the model for an e-mailed one.
                if (model.codeEmail == null) {
                    Link(pal, L("فرستادن کد به ایمیل ورود"), "acbymail") { code.value = ""; model.sendEmailCode() }
                }
                // The start-over action is remembered per model with mode 0.
                Link(pal, L("شماره را اشتباه نوشتم"), "acback", remember(model) { SignInStartOver(model, 0) })
            }
            AccountModel.Step.Name -> {
                // First and last names stay local until submitted; nothing reaches the model
                // before the create-account button.
                val first = rememberSaveable { mutableStateOf("") }
                val last = rememberSaveable { mutableStateOf("") }
                Title(pal, L("اطلاعات شما"), L("نام خود را بنویسید تا حساب شما در سایت آیات قرآنی ساخته شود."))
                Field(pal, first.value, { first.value = it }, L("نام"), "acfirst", autoFocus = true)
                Spacer(Modifier.height(20.dp))
                Field(pal, last.value, { last.value = it }, L("نام خانوادگی (اختیاری)"), "aclast")
                Error(pal, model.error)
                Spacer(Modifier.height(gap))
                // Enabled once the first name has a non-blank character, while the optional last
                // name may stay empty; the registration call runs inside model.act.
                Primary(pal, L("ساختن حساب"), model.busy, first.value.isNotBlank()) {
                    model.act { model.completeRegistration(first.value, last.value) }
                }
            }
            AccountModel.Step.Phone, AccountModel.Step.Password -> {
                // Phone and password steps share one layout; byPassword only adds the password
                // field and swaps the texts and actions.
                val byPassword = model.step == AccountModel.Step.Password
                Title(pal, L("شماره موبایل شما"), L(if (byPassword) "شماره و رمز عبور حساب سایت آیات قرآنی را بنویسید."
                    else "کد کشور را بررسی و شماره موبایل خود را بنویسید. کد ورود پیامک می‌شود."))
                val context = LocalContext.current
                // The country is looked up again only when cc changes. An unknown code gives null,
                // which shows the fallback flag text and a muted error label instead of a name.
                val country = remember(model.cc) { Countries.all(context).firstOrNull { it.dial == model.cc } }
                val pickLabel = L("گزینش کشور")
                // The whole country row is one click target that opens the picker through the
                // shared picking flag.
                Column(Modifier.fillMaxWidth().clickable(onClickLabel = pickLabel) { picking.value = true }.testTag("accountry")) {
                    Text(L("کشور"), style = txt(13f, 0f, 500, pal.ac))
                    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(country?.flag ?: "\ud83c\udf10", style = txt(20f, 0f, 400, pal.fg))
                        Spacer(Modifier.size(10.dp))
                        Text(country?.name ?: L("کد کشور نادرست است"), Modifier.weight(1f).testTag("accountryname"),
                            style = txt(18f, 0f, 400, if (country == null) pal.mute else pal.fg))
                        Text("\u203a", style = txt(22f, 0f, 400, pal.mute))
                    }
                    Box(Modifier.fillMaxWidth().height(1.dp).background(pal.line))
                }
                Spacer(Modifier.height(20.dp))
                // Country code and number are always laid out left to right.
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // Both change handlers are remembered per model and differ only by mode: 0
                        // for the code field, 1 for the number.
                        val onCc = remember(model) { AccountPagesSignInFieldChange(model, 0) }
                        val onPhone = remember(model) { AccountPagesSignInFieldChange(model, 1) }
                        // A cc of 0 is shown as empty so the + placeholder appears. The number
                        // field takes focus on entry and gets PhoneGroups built from the current
                        // cc as its visual transformation.
                        Field(pal, if (model.cc > 0) model.cc.toString() else "", { onCc(it) }, L("کد"), "accc",
                            Modifier.size(width = 72.dp, height = 76.dp), KeyboardType.Phone, ltr = true, placeholder = "+")
                        Field(pal, model.phone, { onPhone(it) }, L("شماره موبایل"), "acphone", Modifier.weight(1f),
                            KeyboardType.Phone, ltr = true, autoFocus = true, transformation = PhoneGroups(model.cc))
                    }
                }
                // Declared outside the if so the typed password keeps its slot when the mode link
                // flips between phone and password, which both stay in this branch.
                val password = rememberSaveable { mutableStateOf("") }
                if (byPassword) {
                    Spacer(Modifier.height(20.dp))
                    Field(pal, password.value, { password.value = it }, L("رمز عبور"), "acpass", keyboardType = KeyboardType.Password,
                        ltr = true, password = true)
                }
                Error(pal, model.error)
                Spacer(Modifier.height(gap))
                // Example: cc 98 with a 10-digit number is ready in SMS mode, but password mode
                // also needs a non-empty password; fewer than 7 digits or a cc of 0 keeps the
                // button disabled.
                val ready = model.phone.length >= 7 && model.cc > 0 && (!byPassword || password.value.isNotEmpty())
                Primary(pal, L(if (byPassword) "ورود" else "فرستادن کد"), model.busy, ready) {
                    if (byPassword) model.verifyPassword(password.value) else model.sendCode()
                }
                Spacer(Modifier.height(8.dp))
                // Toggling asks the model for the other mode; byPassword follows from model.step
                // on the next composition.
                Link(pal, L(if (byPassword) "ورود با کد پیامکی" else "ورود با رمز عبور"), "acmode") { model.passwordMode(!byPassword) }
                // The e-mail route is offered here only when the model's error equals the literal
                // key smsIranOnly.
                if (!byPassword && model.error == "smsIranOnly") {
                    Link(pal, L("فرستادن کد به ایمیل ورود"), "acbymail") { model.sendEmailCode() }
                }
            }
        }
    }
    // Drawn below the card for every step, outside the card's padding and background.
    Text(L("حساب برنامه همان حساب سایت آیات قرآنی است. شماره شما فقط برای ورود به کار می‌رود."),
        Modifier.padding(start = 21.dp, top = 10.dp, end = 21.dp), style = txt(13f, 19f, 400, pal.mute))
}

/** Header of the settings list: avatar, name and contact line; tapping it opens the account page. */
@Composable
fun ProfileHeader(palette: Palette, account: AccountModel, onOpen: () -> Unit) {
    val user = account.user
    // Keyed on Unit, so refreshProfileAccount runs once each time the header enters composition,
    // not on recomposition; until the model changes, the header shows the user read above.
    LaunchedEffect(Unit) { refreshProfileAccount(account) }
    val card = palette.card
    // mergeDescendants makes accessibility services read the avatar, name and contact line as one
    // button whose action is onOpen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(card)
            .clickable(onClick = onOpen)
            .padding(top = 4.dp, bottom = 18.dp)
            .testTag("go:account")
            .semantics(mergeDescendants = true) { role = Role.Button },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // BottomEnd puts the camera badge on the avatar's bottom corner, following the current
        // layout direction.
        Box(contentAlignment = Alignment.BottomEnd) {
            if (user == null) GuestAvatar(88) else SiteAvatar(user, 88)
            if (user != null) {
                // Clipping twice with padding between paints a 3 dp ring of the card colour around
                // the accent disc, which sets the badge apart from the avatar.
                Box(
                    modifier = Modifier
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(card)
                        .padding(3.dp)
                        .clip(CircleShape)
                        .background(palette.ac),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null description keeps the decorative badge out of the merged button
                    // description.
                    Icon(PIcons.Camera, contentDescription = null, modifier = Modifier.size(15.dp), tint = Color.White)
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        val mute = palette.mute
        val fg = palette.fg
        if (user == null) {
            // A guest sees AquidClient.id as isolated left-to-right text, or a fixed label when
            // the id is empty.
            val id = AquidClient.id
            Text(
                L("\u06a9\u0627\u0631\u0628\u0631 \u0645\u0647\u0645\u0627\u0646"),
                maxLines = 1,
                style = txt(22f, 0f, 700, fg),
            )
            Text(
                if (id.isEmpty()) L("\u062b\u0628\u062a\u200c\u0646\u0627\u0645 \u0646\u0634\u062f\u0647") else "\u2066$id\u2069",
                modifier = Modifier.padding(top = 2.dp),
                maxLines = 1,
                style = txt(15f, 0f, 400, mute),
            )
        } else {
            val name = user.name
            // An empty name falls back to a fixed label.
            Text(
                name.ifEmpty { L("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc") },
                modifier = Modifier.padding(horizontal = 16.dp).testTag("pfh:name"),
                maxLines = 1,
                style = txt(22f, 0f, 700, fg),
            )
            val mobile = user.mobile
            // Each part is dropped when empty. With both, they are joined by a bullet: a mobile
            // and username x give the formatted number, then • @x; with neither, the line is
            // omitted.
            val phone = phoneText(mobile).takeIf { mobile.isNotEmpty() }
            val username = user.username.takeIf { it.isNotEmpty() }
            val sub = listOfNotNull(phone, username?.let { "@$it" }).joinToString(" \u2022 ")
            if (sub.isNotEmpty()) {
                // The whole line is isolated again as left-to-right, so the number and the @name
                // keep their order in a right-to-left layout.
                Text(
                    "\u2066$sub\u2069",
                    modifier = Modifier.padding(start = 16.dp, top = 2.dp, end = 16.dp).testTag("pfh:sub"),
                    maxLines = 1,
                    style = txt(15f, 0f, 400, mute),
                )
            }
        }
    }
}

/** Circle with the user's first initial on a vertical gradient of a name-derived colour. */
@Composable
private fun Avatar(user: AppUser) {
    // The initial's text size is derived from this: 100 × 0.42 = 42.
    val size = 100.dp
    val palette = AVATAR_COLORS
    // Masking with 0x7fffffff clears the sign bit so the remainder is never negative. A hash of -5
    // becomes 2147483643, which modulo 7 picks index 4; unmasked, -5 % 7 would be -5 and indexing
    // would throw.
    val base = palette[(user.name.hashCode() and 0x7fffffff) % palette.size]
    // The initial comes from the trimmed first name, else the first character of the full name,
    // else ?; take(1) takes a single Char.
    val initial = user.first.trim().take(1).ifEmpty { user.name.take(1) }.ifEmpty { "?" }
    // The gradient runs from 85% opacity at the top to the full colour at the bottom.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Brush.verticalGradient(listOf(base.copy(alpha = 0.85f), base))),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            initial,
            style = txt(size.value * 0.42f, 0f, 600, Color.White),
        )
    }
}

/** One box per digit of the six-digit code, blank until typed, always laid out left to right. */
@Composable
private fun CodeBoxes(palette: Palette, code: String) {
    // Forced left to right so the first typed digit is always in the leftmost box, even in a
    // right-to-left layout.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // padEnd(6) fills the untyped places with spaces, so "12" draws 1, 2 and four blank
            // boxes; padEnd never shortens, so a longer string would draw more than six.
            code.padEnd(6).forEach { ch ->
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.ac.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(ch.toString(), style = txt(20f, 0f, 600, palette.fg))
                }
            }
        }
    }
}

/**
 * Full-screen searchable list of Countries.all: tapping a row calls onPick with that country, and
 * the back arrow calls onBack. The query is saveable, so the search text survives rotation.
 */
@Composable
internal fun CountryPicker(palette: Palette, onPick: (Countries.Country) -> Unit, onBack: () -> Unit) {
    val app = LocalContext.current
    var query by rememberSaveable { mutableStateOf("") }
    // Recomputed only when the query changes, and a leading + is dropped so +98 and 98 search
    // alike. An empty query lists every country by name. Otherwise a country matches on name or en
    // ignoring case, a dial code starting with the query, or an iso equal to it with case; names
    // starting with the query sort first, since false orders before true, then by name.
    val filtered = remember(query) {
        val q = query.trim().removePrefix("+")
        val all = Countries.all(app)
        if (q.isEmpty()) all.sortedBy { it.name }
        else all.filter {
            it.name.contains(q, true) || it.en.contains(q, true) ||
                it.dial.toString().startsWith(q) || it.iso == q
        }.sortedWith(compareBy({ !it.name.startsWith(q) }, { it.name }))
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.card)
            .testTag("countrypicker"),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 8.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 44 dp circle is the back button's touch target, with the same click label as the
            // icon's description.
            Box(
                modifier = Modifier.size(44.dp).clip(CircleShape)
                    .clickable(onClickLabel = L("\u0628\u0627\u0632\u06af\u0634\u062a"), onClick = onBack)
                    .testTag("countryback"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = L("\u0628\u0627\u0632\u06af\u0634\u062a"),
                    tint = palette.fg,
                )
            }
            Text(
                L("\u06af\u0632\u06cc\u0646\u0634 \u06a9\u0634\u0648\u0631"),
                modifier = Modifier.padding(start = 8.dp).semantics { heading() },
                style = txt(18f, 0f, 700, palette.fg),
            )
        }
        Box(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            Field(
                palette = palette,
                value = query,
                onValueChange = { query = it },
                label = L("\u062c\u0633\u062a\u200c\u0648\u062c\u0648"),
                testTag = "countrysearch",
                autoFocus = true,
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are keyed by iso, so iso codes must be unique within the list; duplicate keys
            // make LazyColumn throw.
            items(filtered, key = { it.iso }) { country ->
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { onPick(country) }
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .testTag("cc:${country.iso}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        country.name,
                        modifier = Modifier.weight(1f),
                        maxLines = 1,
                        style = txt(15f, 0f, 600, palette.fg),
                    )
                    // The dial code is isolated so + stays before the digits in right-to-left
                    // text.
                    Text("\u2066+${country.dial}\u2069", style = txt(14f, 0f, 600, palette.ac))
                }
            }
        }
    }
}

@Composable
private fun Error(palette: Palette, message: String?) {
    // A null message draws nothing, not even the spacer, so the layout only grows when there is an
    // error.
    if (message == null) return
    Spacer(Modifier.height(12.dp))
    // errorText maps the model's message to display text; the polite live region lets screen
    // readers announce a new error without interrupting.
    Text(
        errorText(message),
        modifier = Modifier.fillMaxWidth().testTag("acerror").semantics { liveRegion = LiveRegionMode.Polite },
        style = txt(14f, 20f, 400, SC.danger),
    )
}

/**
 * Labelled single-line input with an accent underline. [ltr] forces left-to-right text,
 * [password] masks it unless [transformation] is given, and [autoFocus] focuses it once shown.
 */
@Composable
private fun Field(
    palette: Palette,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    testTag: String,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    ltr: Boolean = false,
    password: Boolean = false,
    autoFocus: Boolean = false,
    transformation: VisualTransformation? = null,
    placeholder: String? = null,
) {
    // Each field owns its FocusRequester, which only autoFocus uses.
    val focus = remember { FocusRequester() }
    Column(modifier = modifier) {
        Text(label, style = txt(13f, 0f, 500, palette.ac))
        // Changes go to onValueChange unfiltered. The label also serves as the accessibility
        // description, and ltr fixes the text direction; without it the direction follows the
        // content.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .focusRequester(focus)
                .testTag(testTag)
                .semantics { contentDescription = label },
            textStyle = txt(18f, 0f, 400, palette.fg)
                .copy(textDirection = if (ltr) TextDirection.Ltr else TextDirection.Content),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            visualTransformation = transformation
                ?: if (password) PasswordVisualTransformation() else VisualTransformation.None,
            cursorBrush = SolidColor(palette.ac),
            decorationBox = { inner ->
                Box {
                    // The placeholder is drawn under the inner field only while the value is
                    // empty, so it never overlaps typed text.
                    if (value.isEmpty() && placeholder != null) {
                        Text(placeholder, style = txt(18f, 0f, 400, palette.mute))
                    }
                    inner()
                }
            },
        )
        Box(Modifier.fillMaxWidth().height(2.dp).background(palette.ac))
    }
    // Effects run after the composition is applied, so the requester is already attached to the
    // field when requestFocusQuietly runs, once per entry into composition.
    if (autoFocus) {
        LaunchedEffect(Unit) { requestFocusQuietly(focus) }
    }
}

/**
 * Full-width action button: clickable only when enabled and not busy, dimmed to 45% accent
 * otherwise, with a spinner in place of the text while busy. Every Primary shares the test tag
 * acnext, and its polite live region lets screen readers announce the switch between text and
 * spinner.
 */
@Composable
private fun Primary(
    palette: Palette,
    text: String,
    busy: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val active = enabled && !busy
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 50.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (active) palette.ac else palette.ac.copy(alpha = 0.45f))
            .clickable(enabled = active, onClick = onClick)
            .testTag("acnext")
            .semantics { liveRegion = LiveRegionMode.Polite },
        contentAlignment = Alignment.Center,
    ) {
        if (busy) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text,
                style = txt(16f, 0f, 600, Color.White),
            )
        }
    }
}

/**
 * Centred accent text that acts as a button; role Button tells accessibility services it is
 * actionable although it is drawn as plain text.
 */
@Composable
private fun Link(palette: Palette, text: String, testTag: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp)
            .testTag(testTag)
            .semantics { role = Role.Button },
        textAlign = TextAlign.Center,
        style = txt(15f, 0f, 500, palette.ac),
    )
}

/**
 * Centred heading and muted subtitle followed by 28 dp of space; heading semantics lets screen
 * readers jump between step titles.
 */
@Composable
private fun Title(palette: Palette, title: String, subtitle: String) {
    Text(
        title,
        modifier = Modifier.fillMaxWidth().semantics { heading() }.testTag("actitle"),
        textAlign = TextAlign.Center,
        style = txt(22f, 0f, 700, palette.fg),
    )
    Spacer(Modifier.height(8.dp))
    Text(
        subtitle,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = txt(15f, 21f, 400, palette.mute),
    )
    Spacer(Modifier.height(28.dp))
}

/** Keeps ASCII, Persian and Arabic-Indic digits (as ASCII digits), at most [max] of them. */
internal fun digitsOnly(s: String, max: Int): String {
    val digits = ArrayList<Char>()
    for (ch in s) {
        // Persian digits U+06F0 to U+06F9 minus 1728 and Arabic-Indic digits U+0660 to U+0669
        // minus 1584 both land on '0' to '9', since 1776 − 1728 and 1632 − 1584 are both 48; any
        // other character, including spaces and +, is skipped.
        val digit = when (ch) {
            in '0'..'9' -> ch
            in '\u06F0'..'\u06F9' -> ch - 1728
            in '\u0660'..'\u0669' -> ch - 1584
            else -> null
        }
        if (digit != null) digits.add(digit)
    }
    // The cap applies after filtering, so "۰۹۱ 2" with max 3 gives "091"; an empty or digit-free
    // input gives an empty string.
    return digits.joinToString("").take(max)
}

/** Formats a stored mobile number for display, in local digits and isolated as left-to-right text. */
fun phoneText(mobile: String): String {
    var s = mobile.trim()
    // A 13-character value starting with 098 is split 3-3-4 after that prefix: 0989121234567
    // becomes +98 912 123 4567.
    if (s.startsWith("098") && s.length == 13) {
        s = "+98 " + s.substring(3, 6) + " " + s.substring(6, 9) + " " + s.substring(9)
    } else if (s.startsWith("098") && s.length > 4) {
        // Other 098 values longer than 4 only get the prefix rewritten, e.g. 09812345 becomes +98
        // 12345.
        s = "+98 " + s.substring(3)
    } else if (s.startsWith("0") && s.length > 11) {
        // A value starting with 0 and longer than 11 that is not a 098 value only has its first 0
        // replaced by +, so 001234567890 gives +01234567890; anything else, such as the
        // 11-character 09121234567, is kept as is.
        s = "+" + s.substring(1)
    }
    // The text goes through I18n.localDigits and is wrapped in U+2066 and U+2069, the
    // left-to-right isolate and its closing mark, so the number keeps its order inside
    // right-to-left text.
    return "\u2066" + I18n.localDigits(s) + "\u2069"
}
