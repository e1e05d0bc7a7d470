/*
 * Draws one of several Compose content blocks from a single Function3, chosen by the classId fixed
 * at construction. The three untyped fields palette, target and picking are cast differently in
 * each branch. The blocks are: an account form that steps through phone entry, a six-character
 * code and a name; a city header; group member lists, switch and share tiles; a translator header;
 * a reminder-kind sheet; a text-field decoration box; a signed-in account header; an image picker
 * row; and an update toast. Every call gets the composer as p2 and changed flags as p3, and each
 * branch checks whether it may skip, opens nodes and replace groups, remembers callbacks keyed on
 * what they capture, and closes everything it opened. Caller state comes in through MutableState
 * and Function values in the fields, and user actions go back out through the remembered lambdas.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsPaddingKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.startup.StartupException

import com.google.common.base.Ascii

import com.dorretia.app.account.AccountModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.account.Countries
import com.dorretia.app.account.`SmsCodeKt$$ExternalSyntheticLambda0`
import com.dorretia.app.adhan.`AdhanNowKt$$ExternalSyntheticLambda5`
import com.dorretia.app.home.`AdhanUiKt$$ExternalSyntheticLambda1`
import com.dorretia.app.home.`AdhanUiKt$$ExternalSyntheticLambda12`
import com.dorretia.app.home.`AdhanUiKt$$ExternalSyntheticLambda21`
import com.dorretia.app.home.`AdhanUiKt$$ExternalSyntheticLambda5`
import com.dorretia.app.home.City
import com.dorretia.app.khatm.Group
import com.dorretia.app.khatm.KUnit
import com.dorretia.app.khatm.Khatm
import com.dorretia.app.khatm.`KhatmManageKt$AdminForm$1$2`
import com.dorretia.app.khatm.`KhatmManageKt$MembersPage$3$2$1$2$$ExternalSyntheticLambda0`
import com.dorretia.app.khatm.Member
import com.dorretia.app.khatm.Share
import com.dorretia.app.reader.`QrScreenKt$$ExternalSyntheticLambda6`
import com.dorretia.app.reader.ReaderUi
import com.dorretia.app.reader.`VerseInfoKt$$ExternalSyntheticLambda2`
import com.dorretia.app.reader.`VerseMoreKt$CopySheet$1$$ExternalSyntheticLambda1`
import com.dorretia.app.reader.`WordViewsKt$press$1`
import com.dorretia.app.remind.`RemindScreenKt$$ExternalSyntheticLambda8`
import com.dorretia.app.remind.`Reminders$$ExternalSyntheticLambda0`
import com.dorretia.app.ui.`AppShellKt$$ExternalSyntheticLambda2`
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.`QuranListKt$$ExternalSyntheticLambda5`
import com.dorretia.app.ui.TgTile
import com.dorretia.app.ui.`TgTileKt$$ExternalSyntheticLambda2`
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.`ThemeKt$AyateTheme$1`
import com.dorretia.app.update.AppUpdateKt
import com.dorretia.app.update.`AppUpdateKt$$ExternalSyntheticLambda20`
import com.dorretia.app.update.Release

import kotlin.ExceptionsKt
import kotlin.TuplesKt
import kotlin.UnsignedKt
import kotlin.text.CharsKt

import okhttp3.internal.HostnamesKt

/** Content lambdas of several screens, chosen by [classId]. */
class SignInSlots(
    val palette: Any?,
    val target: Any?,
    val picking: Any?,
    val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Puts a nullable String into picking and a Palette into palette, with target left untyped.
     * This is the shape read by the branches that cast picking to String?, such as the city header
     * and the decoration box. The casts to Any? only select the primary constructor and convert
     * nothing.
     */
    constructor(target: Any?, picking: String?, palette: Palette, classId: Int) :
        this(palette as Any?, target, picking as Any?, classId)

    /**
     * Stores the list in target and the state in picking, the shape the member-list branches cast
     * back to a List and a MutableState. Nothing checks that classId agrees with the arguments
     * given, so a mismatch surfaces only later, as a ClassCastException at the first cast inside
     * invoke.
     */
    constructor(list: List<*>, palette: Palette, state: MutableState<*>, classId: Int) :
        this(palette as Any?, list as Any?, state as Any?, classId)

    /**
     * Each instance always takes the same branch because classId never changes after construction.
     * p2 is cast to ComposerImpl and p3 to a Number holding the changed flags in every branch. p1
     * is read only by the share tile and the decoration box. Any classId outside 0 to 12,
     * including negative ones, falls to the update-toast branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Marker that rememberedValue returns for a slot that has never been written. Every
        // remember block below compares against it by identity to decide whether to build and
        // store its value the first time.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // Restart check used by most branches. When the changed flags say no input changed
                // and the composer allows skipping, the whole body is skipped and the previous
                // output stays. Otherwise the body is emitted again from the top.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The fields are untyped, so each branch casts them itself. An instance built
                    // with the wrong shapes for its classId fails here, when it is first drawn,
                    // and not at construction.
                    val pal = palette as Palette
                    // gap serves as the card's horizontal padding and as the height of the spacer
                    // above each primary button, so changing it moves both at once.
                    val gap = 24f
                    // Full-width background in the card color, then padding of 24 horizontally and
                    // 28 vertically. The background comes before the padding in the chain, so the
                    // padded margin is painted too.
                    val cardModifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.background_bw27NRU(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), pal.card, ColorKt.RectangleShape),
                        gap, 28f
                    )
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    // Every layout node in this file is opened in the same order. First the
                    // measure policy, compound key hash, current locals and materialized modifier
                    // are computed. Then the node is started and these values are set on it. The
                    // node must later be closed by end(true).
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, cardModifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens the card's column node. It stays open through all the step-specific
                    // content and closes after the step when. The note text that follows is
                    // therefore a sibling placed below the card.
                    composer.startReusableNode()
                    // On first composition a new node is created. On later passes the existing
                    // node is reused and only the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, locals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key-hash step runs only on insert, or when the remembered value no
                    // longer equals the current compound key hash, so an unchanged node skips it.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(composer, materialized, setModifier)
                    // target holds the AccountModel in this branch. Its step, cc, phone, error,
                    // busy and codeEmail are read directly on each pass, so the form follows
                    // whatever the model exposes at that moment.
                    val model = target as AccountModel
                    // Ordinals 0 and 3 share the phone/password form; 1 is the code step, 2 the name step.
                    when (model.step.ordinal) {
                        1 -> {
                            // Each step branch opens its own replace group with a distinct key.
                            // Switching steps therefore drops the previous step's remembered
                            // values instead of reusing their slots positionally.
                            composer.startReplaceGroup(-2104172753)
                            composer.startReplaceGroup(-622066303)
                            // The initializer lambda is stored once in its own group, so
                            // rememberSaveable gets the same instance on every pass.
                            var codeInit = composer.rememberedValue()
                            if (codeInit === empty) {
                                codeInit = `AdhanNowKt$$ExternalSyntheticLambda5`(26)
                                composer.updateRememberedValue(codeInit)
                            }
                            composer.end(false)
                            // The typed code lives in a saveable MutableState whose value is cast
                            // to String, so it survives configuration changes while this step is
                            // composed. The empty input array means no input change ever resets
                            // it.
                            val code = ExceptionsKt.rememberSaveable(arrayOf<Any>(), null, codeInit as Function0<*>, composer, 3072, 6) as MutableState<*>
                            val title = Ascii.L("\u06a9\u062f \u0648\u0631\u0648\u062f")
                            val email = model.codeEmail
                            // The subtitle depends on where the code was sent. When codeEmail is
                            // set, the address goes between the Unicode isolate marks U+2066 and
                            // U+2069, so it keeps its own left-to-right order inside the
                            // surrounding text. Otherwise the formatted phone number is used.
                            val subtitle = if (email != null) {
                                Ascii.Lf("\u06a9\u062f \u06f6 \u0631\u0642\u0645\u06cc \u0628\u0647 \u0627\u06cc\u0645\u06cc\u0644 {0} \u0641\u0631\u0633\u062a\u0627\u062f\u0647 \u0634\u062f.",
                                    `ImageAnalysis$$ExternalSyntheticLambda3`.`m$1`("\u2066", email, "\u2069"))
                            } else {
                                // The phone string is built as "+", the country code, a space, and
                                // the number with its leading zeros removed. For example, cc 44
                                // and phone "07700900" give "+44 7700900". A phone made only of
                                // zeros leaves nothing after the space.
                                Ascii.Lf("\u06a9\u062f \u06f6 \u0631\u0642\u0645\u06cc \u0628\u0647 \u0634\u0645\u0627\u0631\u0647 {0} \u067e\u06cc\u0627\u0645\u06a9 \u0634\u062f.",
                                    AccountPagesKt.phoneText("+" + model.cc + " " + model.phone.trimStart('0')))
                            }
                            AccountPagesKt.Title(pal, title, subtitle, composer, 0)
                            composer.startReplaceGroup(-622052001)
                            // The SMS listener is composed only while codeEmail is null. The
                            // surrounding group opens and closes either way, so the slots after it
                            // keep their positions when the mode changes.
                            if (model.codeEmail == null) {
                                composer.startReplaceGroup(-622049862)
                                // Uses or rather than ||, so both changed calls always run. Each
                                // one records its argument in the slot table, and skipping one
                                // would shift the slots after it. onSms is rebuilt when the model
                                // instance or the code state changes.
                                val smsDirty = composer.changedInstance(model) or composer.changed(code)
                                var onSms = composer.rememberedValue()
                                if (smsDirty || onSms === empty) {
                                    onSms = `AccountPagesKt$$ExternalSyntheticLambda16`(model, code, 1)
                                    composer.updateRememberedValue(onSms)
                                }
                                composer.end(false)
                                TuplesKt.SmsCodeListener(onSms as Function1<*, *>, composer, 0)
                            }
                            composer.end(false)
                            // The Box stacks the visible code boxes and the input field in the
                            // same area. Because the field uses matchParentSize, it covers exactly
                            // the bounds the boxes take.
                            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                            val boxHash = composer.compoundKeyHash
                            val boxLocals = composer.currentCompositionLocalScope()
                            val boxModifier = Actual_jvmKt.materializeModifier(composer, Modifier.Companion)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, boxPolicy, setMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, boxLocals, setLocals)
                            if (composer.inserting || composer.rememberedValue() != boxHash) {
                                `ImageAnalysis$$ExternalSyntheticLambda3`.m(boxHash, composer, boxHash, setKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, boxModifier, setModifier)
                            // CodeBoxes only displays the current code string. Typing goes to the
                            // field added after it, which the Box places above it because later
                            // children sit on top of earlier ones.
                            AccountPagesKt.CodeBoxes(pal, code.value as String, composer, 0)
                            composer.startReplaceGroup(-527855007)
                            // The FocusRequester is remembered with no key, so the same instance
                            // is attached to the field and handed to the effect below. Creating a
                            // new one on each pass would leave the effect holding a requester the
                            // field no longer uses.
                            var focus = composer.rememberedValue()
                            if (focus === empty) {
                                focus = FocusRequester()
                                composer.updateRememberedValue(focus)
                            }
                            val requester = focus as FocusRequester
                            composer.end(false)
                            val codeValue = code.value as String
                            val options = KeyboardOptions(8, 123)
                            val transparent = Color.Transparent
                            // Both the text color and the cursor brush are Transparent, so the
                            // field draws no visible characters of its own. Combined with the 0.01
                            // alpha below, only CodeBoxes shows the code, while the field still
                            // occupies the area and takes input.
                            val hiddenStyle = HostnamesKt.txt_9LQNqLg(1.0f, 0.0f, 400, transparent)
                            val cursor = SolidColor(transparent)
                            // The real input is an almost invisible field laid over the code boxes.
                            val fieldModifier = TestTagKt.testTag(
                                FocusTraversalKt.focusRequester(ClipKt.alpha(BoxScopeInstance.matchParentSize(), 0.01f), requester),
                                "accode"
                            )
                            composer.startReplaceGroup(-527836753)
                            // The semantics block is remembered once with no key. It is applied
                            // with mergeDescendants false, so the field keeps its own semantics
                            // node under the accode tag.
                            var fieldSemantics = composer.rememberedValue()
                            if (fieldSemantics === empty) {
                                fieldSemantics = `Reminders$$ExternalSyntheticLambda0`(23)
                                composer.updateRememberedValue(fieldSemantics)
                            }
                            composer.end(false)
                            val semanticField = SemanticsModifierKt.semantics(fieldModifier, false, fieldSemantics as Function1<*, *>)
                            composer.startReplaceGroup(-527850836)
                            // onType writes through both the code state and the model, so it is
                            // rebuilt when either one changes. It is the field's value-change
                            // callback.
                            val typeDirty = composer.changed(code) or composer.changedInstance(model)
                            var onType = composer.rememberedValue()
                            if (typeDirty || onType === empty) {
                                onType = `AccountPagesKt$$ExternalSyntheticLambda16`(model, code, 2)
                                composer.updateRememberedValue(onType)
                            }
                            composer.end(false)
                            // The field is bound to code.value and reports edits through onType.
                            // Whatever onType stores becomes the next code.value, which in turn
                            // decides what CodeBoxes shows and whether the length check below
                            // passes.
                            BasicTextFieldKt.BasicTextField(codeValue, onType as Function1<*, *>, semanticField, false, false, hiddenStyle,
                                options, null, true, 0, 0, null, null, null, cursor, null, composer, 102236160,
                                24576, 48792)
                            composer.startReplaceGroup(-527833214)
                            var focusEffect = composer.rememberedValue()
                            if (focusEffect === empty) {
                                // This suspend block receives the requester. It is remembered once
                                // so the effect always gets the same instance.
                                focusEffect = `AccountPagesKt$SignIn$5$1$10$3$1`(requester, null)
                                composer.updateRememberedValue(focusEffect)
                            }
                            composer.end(false)
                            // The LaunchedEffect is keyed on Unit, so it starts once when this
                            // step enters composition and is cancelled when the step leaves.
                            // Recompositions caused by typing do not restart it.
                            AnchoredGroupPath.LaunchedEffect(composer, Unit, focusEffect as Function2<*, *, *>)
                            // Closes the Box node opened around CodeBoxes. The Error text and the
                            // buttons that follow go back into the card column.
                            composer.end(true)
                            AccountPagesKt.Error(pal, model.error, composer, 0)
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, gap))
                            val next = Ascii.L("\u0627\u062f\u0627\u0645\u0647")
                            val busy = model.busy
                            // The button is enabled only when the code is exactly 6 characters
                            // long: "12345" gives false and "123456" gives true. busy is passed to
                            // Primary alongside this as a separate argument.
                            val complete = (code.value as String).length == 6
                            composer.startReplaceGroup(-622010755)
                            val nextDirty = composer.changedInstance(model) or composer.changed(code)
                            var onNext = composer.rememberedValue()
                            if (nextDirty || onNext === empty) {
                                // onNext captures both model and code, so a change to either
                                // rebuilds it. The same lambda class is built with 2 here and with
                                // 3 for the acbymail link below, over the same two captures.
                                onNext = `ProfileScreenKt$$ExternalSyntheticLambda16`(model, code, 2)
                                composer.updateRememberedValue(onNext)
                            }
                            composer.end(false)
                            AccountPagesKt.Primary(pal, next, busy, complete, onNext as Function0<*>, composer, 384)
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 8f))
                            composer.startReplaceGroup(-622007815)
                            // The acbymail link shows only while codeEmail is null. Once the code
                            // has gone to an address, only the acback link remains under the
                            // button.
                            if (model.codeEmail == null) {
                                val byMail = Ascii.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06a9\u062f \u0628\u0647 \u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f")
                                composer.startReplaceGroup(-622005397)
                                val mailDirty = composer.changed(code) or composer.changedInstance(model)
                                var onMail = composer.rememberedValue()
                                if (mailDirty || onMail === empty) {
                                    onMail = `ProfileScreenKt$$ExternalSyntheticLambda16`(model, code, 3)
                                    composer.updateRememberedValue(onMail)
                                }
                                composer.end(false)
                                AccountPagesKt.Link(pal, byMail, "acbymail", onMail as Function0<*>, composer, 384)
                            }
                            composer.end(false)
                            val wrongNumber = Ascii.L("\u0634\u0645\u0627\u0631\u0647 \u0631\u0627 \u0627\u0634\u062a\u0628\u0627\u0647 \u0646\u0648\u0634\u062a\u0645")
                            composer.startReplaceGroup(-622002182)
                            // The acback lambda captures only the model, so only a new model
                            // instance rebuilds it. The same class is built with 0 here and with 1
                            // for the acbymail link in the phone form.
                            val backDirty = composer.changedInstance(model)
                            var onBack = composer.rememberedValue()
                            if (backDirty || onBack === empty) {
                                onBack = `AccountPagesKt$SignIn$5$$ExternalSyntheticLambda3`(model, 0)
                                composer.updateRememberedValue(onBack)
                            }
                            composer.end(false)
                            AccountPagesKt.Link(pal, wrongNumber, "acback", onBack as Function0<*>, composer, 384)
                            // Closes this step's replace group. Every branch of the when must
                            // leave the group depth as it found it, or the card's end(true) would
                            // close the wrong group.
                            composer.end(false)
                        }
                        2 -> {
                            composer.startReplaceGroup(-2102113175)
                            composer.startReplaceGroup(-621998495)
                            // The name step keeps two saveable String states, for the first and
                            // last name. Each has its own initializer, remembered once in a
                            // separate group so the two slots never mix.
                            var firstInit = composer.rememberedValue()
                            if (firstInit === empty) {
                                firstInit = `AdhanNowKt$$ExternalSyntheticLambda5`(27)
                                composer.updateRememberedValue(firstInit)
                            }
                            composer.end(false)
                            val first = ExceptionsKt.rememberSaveable(arrayOf<Any>(), null, firstInit as Function0<*>, composer, 3072, 6) as MutableState<*>
                            composer.startReplaceGroup(-621996191)
                            var lastInit = composer.rememberedValue()
                            if (lastInit === empty) {
                                lastInit = `AdhanNowKt$$ExternalSyntheticLambda5`(28)
                                composer.updateRememberedValue(lastInit)
                            }
                            composer.end(false)
                            val last = ExceptionsKt.rememberSaveable(arrayOf<Any>(), null, lastInit as Function0<*>, composer, 3072, 6) as MutableState<*>
                            AccountPagesKt.Title(pal,
                                Ascii.L("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0645\u0627"),
                                Ascii.L("\u0646\u0627\u0645 \u062e\u0648\u062f \u0631\u0627 \u0628\u0646\u0648\u06cc\u0633\u06cc\u062f \u062a\u0627 \u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062f\u0631 \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0633\u0627\u062e\u062a\u0647 \u0634\u0648\u062f."),
                                composer, 0)
                            val firstValue = first.value as String
                            composer.startReplaceGroup(-621990526)
                            // onFirst depends only on the first-name state, so editing the last
                            // name never rebuilds it. The same lambda class is built with 7 here,
                            // 8 for the last name and 6 for the password.
                            val firstDirty = composer.changed(first)
                            var onFirst = composer.rememberedValue()
                            if (firstDirty || onFirst === empty) {
                                onFirst = `AppShellKt$$ExternalSyntheticLambda2`(first, 7)
                                composer.updateRememberedValue(onFirst)
                            }
                            composer.end(false)
                            // The field receives the value, its change callback, a label and the
                            // test tag acfirst. The last-name field below uses the tag aclast and
                            // differs in its trailing flag arguments.
                            AccountPagesKt.Field_H6W3NIw(pal, firstValue, onFirst as Function1<*, *>,
                                Ascii.L("\u0646\u0627\u0645"), "acfirst", null, 0, false, false, true, null,
                                null, composer, 805330944, 0, 3552)
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 20f))
                            val lastValue = last.value as String
                            composer.startReplaceGroup(-621985663)
                            val lastDirty = composer.changed(last)
                            var onLast = composer.rememberedValue()
                            if (lastDirty || onLast === empty) {
                                onLast = `AppShellKt$$ExternalSyntheticLambda2`(last, 8)
                                composer.updateRememberedValue(onLast)
                            }
                            composer.end(false)
                            AccountPagesKt.Field_H6W3NIw(pal, lastValue, onLast as Function1<*, *>,
                                Ascii.L("\u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc (\u0627\u062e\u062a\u06cc\u0627\u0631\u06cc)"),
                                "aclast", null, 0, false, false, false, null, null, composer, 24576, 0, 4064)
                            AccountPagesKt.Error(pal, model.error, composer, 0)
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, gap))
                            val create = Ascii.L("\u0633\u0627\u062e\u062a\u0646 \u062d\u0633\u0627\u0628")
                            val busy = model.busy
                            // Creating the account requires a non-blank first name: both "" and "
                            // " disable the button. The last name may stay empty.
                            val hasName = !(first.value as String).isBlank()
                            composer.startReplaceGroup(-621977594)
                            // onCreate captures the model and both name states, so a change to any
                            // of them rebuilds it before Primary gets it.
                            val createDirty = composer.changedInstance(model) or composer.changed(first) or composer.changed(last)
                            var onCreate = composer.rememberedValue()
                            if (createDirty || onCreate === empty) {
                                onCreate = `AdhanUiKt$$ExternalSyntheticLambda12`(model, first, last, 19)
                                composer.updateRememberedValue(onCreate)
                            }
                            composer.end(false)
                            AccountPagesKt.Primary(pal, create, busy, hasName, onCreate as Function0<*>, composer, 384)
                            composer.end(false)
                        }
                        0, 3 -> {
                            composer.startReplaceGroup(-2108140071)
                            // byPassword selects between the two modes this branch serves. The
                            // subtitle, the password field, the submit label, the readiness rule,
                            // both callbacks and the extra link all depend on it.
                            val byPassword = model.step == AccountModel.Step.Password
                            AccountPagesKt.Title(pal,
                                Ascii.L("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u0634\u0645\u0627"),
                                Ascii.L(if (byPassword)
                                    "\u0634\u0645\u0627\u0631\u0647 \u0648 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062d\u0633\u0627\u0628 \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0631\u0627 \u0628\u0646\u0648\u06cc\u0633\u06cc\u062f."
                                else
                                    "\u06a9\u062f \u06a9\u0634\u0648\u0631 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0648 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0628\u0646\u0648\u06cc\u0633\u06cc\u062f. \u06a9\u062f \u0648\u0631\u0648\u062f \u067e\u06cc\u0627\u0645\u06a9 \u0645\u06cc\u200c\u0634\u0648\u062f."),
                                composer, 0)
                            // Countries.all needs a Context, so it is read from LocalContext.
                            // Reading it also makes this branch recompose if the provided Context
                            // changes.
                            val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                            val cc = model.cc
                            composer.startReplaceGroup(-622178219)
                            val ccChanged = composer.changed(cc)
                            var countryMatch = composer.rememberedValue()
                            // The country lookup is cached and redone only when cc changes. It
                            // takes the first entry whose dial equals cc. A code with no entry
                            // caches null, which leads to the fallback glyph and the fallback name
                            // label below.
                            if (ccChanged || countryMatch === empty) {
                                val dial = model.cc
                                countryMatch = Countries.all(context).firstOrNull { it.dial == dial }
                                composer.updateRememberedValue(countryMatch)
                            }
                            val country = countryMatch as Countries.Country?
                            composer.end(false)
                            val pickLabel = Ascii.L("\u06af\u0632\u06cc\u0646\u0634 \u06a9\u0634\u0648\u0631")
                            // pickLabel is passed to the clickable as its click label, so
                            // accessibility services can announce what tapping the country row
                            // does.
                            composer.startReplaceGroup(-622172899)
                            val pickingState = picking as MutableState<*>
                            val pickDirty = composer.changed(pickingState)
                            var onPick = composer.rememberedValue()
                            // onPick captures the caller-owned state held in picking, so tapping
                            // the row acts on state that lives outside this class. The lambda is
                            // rebuilt only when a different state object is passed.
                            if (pickDirty || onPick === empty) {
                                onPick = `RemindScreenKt$$ExternalSyntheticLambda8`(pickingState, 13)
                                composer.updateRememberedValue(onPick)
                            }
                            composer.end(false)
                            // The whole country column, label and row together, forms one
                            // full-width click target with the tag accountry.
                            val countryModifier = TestTagKt.testTag(
                                ImageKt.`clickable_XHw0xAI$default`(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), false, pickLabel, null, onPick as Function0<*>, 5),
                                "accountry"
                            )
                            val countryPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                            val countryHash = composer.compoundKeyHash
                            val countryLocals = composer.currentCompositionLocalScope()
                            val countryMaterialized = Actual_jvmKt.materializeModifier(composer, countryModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, countryPolicy, setMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, countryLocals, setLocals)
                            if (composer.inserting || composer.rememberedValue() != countryHash) {
                                `ImageAnalysis$$ExternalSyntheticLambda3`.m(countryHash, composer, countryHash, setKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, countryMaterialized, setModifier)
                            TextKt.Text__4IGK_g(Ascii.L("\u06a9\u0634\u0648\u0631"), null, 0L, 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null,
                                HostnamesKt.txt_9LQNqLg(13.0f, 0.0f, 500, pal.ac), composer, 0, 0, 65534)
                            val rowGap = 8f
                            // The row gets 8 of vertical padding. rowGap is reused as the spacer
                            // height under the submit button.
                            val countryRowModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 0.0f, rowGap, 1)
                            val countryRowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                            val countryRowHash = composer.compoundKeyHash
                            val countryRowLocals = composer.currentCompositionLocalScope()
                            val countryRowMaterialized = Actual_jvmKt.materializeModifier(composer, countryRowModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, countryRowPolicy, setMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, countryRowLocals, setLocals)
                            if (composer.inserting || composer.rememberedValue() != countryRowHash) {
                                `ImageAnalysis$$ExternalSyntheticLambda3`.m(countryRowHash, composer, countryRowHash, setKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, countryRowMaterialized, setModifier)
                            // When no country matched cc, a fixed fallback glyph replaces the
                            // flag. It is drawn at size 20, like a real flag.
                            val flag = if (country != null) country.flag else "\ud83c\udf10"
                            val fg = pal.fg
                            TextKt.Text__4IGK_g(flag, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, HostnamesKt.txt_9LQNqLg(20.0f, 0.0f, 400, fg), composer, 0, 0, 65534)
                            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 10f))
                            // An unknown code shows a fixed label instead of a country name and
                            // switches the text color from fg to mute. The row keeps its height
                            // and layout whether or not cc is valid.
                            val countryName = country?.name
                                ?: Ascii.L("\u06a9\u062f \u06a9\u0634\u0648\u0631 \u0646\u0627\u062f\u0631\u0633\u062a \u0627\u0633\u062a")
                            val mute = pal.mute
                            val nameStyle = HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 400, if (country == null) mute else fg)
                            // Weight 1 makes the name take all the width the flag and spacer
                            // leave, which pushes the trailing glyph to the row's far end. The
                            // name is tagged accountryname.
                            TextKt.Text__4IGK_g(countryName,
                                TestTagKt.testTag(`Modifier$_CC`.`weight$default`(Modifier.Companion, 1.0f), "accountryname"),
                                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, nameStyle, composer, 0,
                                0, 65532)
                            TextKt.Text__4IGK_g("\u203a", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, HostnamesKt.txt_9LQNqLg(22.0f, 0.0f, 400, mute), composer, 6, 0, 65534)
                            composer.end(true)
                            // The row's node closes just before this. This 1-high box in the line
                            // color acts as a divider under the country row and is still inside
                            // the country column, which closes right after it.
                            BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(Modifier.Companion,
                                1.0f), 1f), pal.line, ColorKt.RectangleShape), composer, 0)
                            composer.end(true)
                            val fieldGap = 20f
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, fieldGap))
                            val phoneRowModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f)
                            // The phone row spaces its children 16 apart and aligns them to the
                            // top. Its content comes from a remembered composable lambda built
                            // with pal, the model and the value 5, instead of being written
                            // inline.
                            val phoneRowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(16f),
                                Alignment.Top, composer, 6)
                            val phoneRowHash = composer.compoundKeyHash
                            val phoneRowLocals = composer.currentCompositionLocalScope()
                            val phoneRowMaterialized = Actual_jvmKt.materializeModifier(composer, phoneRowModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, phoneRowPolicy, setMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, phoneRowLocals, setLocals)
                            if (composer.inserting || composer.rememberedValue() != phoneRowHash) {
                                `ImageAnalysis$$ExternalSyntheticLambda3`.m(phoneRowHash, composer, phoneRowHash, setKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, phoneRowMaterialized, setModifier)
                            // Country code and number are always laid out left to right.
                            AnchoredGroupPath.CompositionLocalProvider(
                                CompositionLocalsKt.LocalLayoutDirection.`defaultProvidedValue$runtime_release`(LayoutDirection.Ltr),
                                ThreadMap_jvmKt.rememberComposableLambda(1070894408,
                                    `ThemeKt$AyateTheme$1`(pal, 5, model), composer), composer, 56)
                            // Closes the phone row node. The direction override given to its
                            // content ends with that content, so the password field and buttons
                            // below use the surrounding direction again.
                            composer.end(true)
                            composer.startReplaceGroup(-622104735)
                            var passwordInit = composer.rememberedValue()
                            if (passwordInit === empty) {
                                passwordInit = `AdhanNowKt$$ExternalSyntheticLambda5`(29)
                                composer.updateRememberedValue(passwordInit)
                            }
                            composer.end(false)
                            // The password state is remembered before the byPassword check, so its
                            // slot stays the same whether or not the field is shown. A password
                            // already typed is kept when the mode toggles within this branch.
                            val password = ExceptionsKt.rememberSaveable(arrayOf<Any>(), null, passwordInit as Function0<*>,
                                composer, 3072, 6) as MutableState<*>
                            composer.startReplaceGroup(-622103143)
                            // The password field appears only in password mode. Its group opens
                            // either way, so the Error text and the buttons keep stable slot
                            // positions.
                            if (byPassword) {
                                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, fieldGap))
                                val passwordValue = password.value as String
                                composer.startReplaceGroup(-622099780)
                                val passwordDirty = composer.changed(password)
                                var onPassword = composer.rememberedValue()
                                if (passwordDirty || onPassword === empty) {
                                    onPassword = `AppShellKt$$ExternalSyntheticLambda2`(password, 6)
                                    composer.updateRememberedValue(onPassword)
                                }
                                composer.end(false)
                                // The password field gets the tag acpass and its own label. It
                                // differs from the name fields in the flag arguments that follow
                                // the tag.
                                AccountPagesKt.Field_H6W3NIw(pal, passwordValue, onPassword as Function1<*, *>,
                                    Ascii.L("\u0631\u0645\u0632 \u0639\u0628\u0648\u0631"), "acpass", null, 7, true,
                                    true, false, null, null, composer, 114843648, 0, 3616)
                            }
                            composer.end(false)
                            AccountPagesKt.Error(pal, model.error, composer, 0)
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, gap))
                            val submit = Ascii.L(if (byPassword) "\u0648\u0631\u0648\u062f"
                                else "\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06a9\u062f")
                            val busy = model.busy
                            // Submitting requires at least 7 phone characters and a positive cc,
                            // plus a non-empty password in password mode. For example, phone
                            // "9121234" with cc 44 is ready for the code request. In password mode
                            // the same values stay disabled until one password character is typed.
                            val ready = model.phone.length >= 7 && model.cc > 0
                                && (!byPassword || (password.value as String).length > 0)
                            composer.startReplaceGroup(-622087221)
                            // onSubmit captures byPassword, so changed(byPassword) is part of the
                            // key. Without it, a lambda built in one mode would keep the old
                            // byPassword value after a switch.
                            val submitDirty = composer.changed(byPassword) or composer.changedInstance(model) or composer.changed(password)
                            var onSubmit = composer.rememberedValue()
                            if (submitDirty || onSubmit === empty) {
                                onSubmit = `VerseMoreKt$CopySheet$1$$ExternalSyntheticLambda1`(1, model, password, byPassword)
                                composer.updateRememberedValue(onSubmit)
                            }
                            composer.end(false)
                            AccountPagesKt.Primary(pal, submit, busy, ready, onSubmit as Function0<*>, composer, 384)
                            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, rowGap))
                            val switchMode = Ascii.L(if (byPassword)
                                "\u0648\u0631\u0648\u062f \u0628\u0627 \u06a9\u062f \u067e\u06cc\u0627\u0645\u06a9\u06cc"
                            else
                                "\u0648\u0631\u0648\u062f \u0628\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631")
                            composer.startReplaceGroup(-622079329)
                            // onMode captures the current byPassword, so it is rebuilt whenever
                            // the mode flips. It runs when the acmode link is tapped.
                            val modeDirty = composer.changedInstance(model) or composer.changed(byPassword)
                            var onMode = composer.rememberedValue()
                            if (modeDirty || onMode === empty) {
                                onMode = `AdhanUiKt$$ExternalSyntheticLambda21`(model, byPassword, 3)
                                composer.updateRememberedValue(onMode)
                            }
                            composer.end(false)
                            AccountPagesKt.Link(pal, switchMode, "acmode", onMode as Function0<*>, composer, 384)
                            // When the code request in the non-password mode fails with the exact
                            // error string "smsIranOnly", an acbymail link is also offered here.
                            // Its lambda is the same class as the acback link, built with 1.
                            if (!byPassword && model.error == "smsIranOnly") {
                                val byMail = Ascii.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06a9\u062f \u0628\u0647 \u0627\u06cc\u0645\u06cc\u0644 \u0648\u0631\u0648\u062f")
                                composer.startReplaceGroup(-622070144)
                                val mailDirty = composer.changedInstance(model)
                                var onMail = composer.rememberedValue()
                                if (mailDirty || onMail === empty) {
                                    onMail = `AccountPagesKt$SignIn$5$$ExternalSyntheticLambda3`(model, 1)
                                    composer.updateRememberedValue(onMail)
                                }
                                composer.end(false)
                                AccountPagesKt.Link(pal, byMail, "acbymail", onMail as Function0<*>, composer, 384)
                            }
                            composer.end(false)
                        }
                        else -> {
                            // Any other step ordinal opens and closes an empty group and then
                            // throws StartupException. A new step value needs its own branch here
                            // before this form can show it.
                            composer.startReplaceGroup(-622192826)
                            composer.end(false)
                            throw StartupException()
                        }
                    }
                    // Closes the card column opened at the top of this branch. The note text that
                    // follows is a sibling below the card.
                    composer.end(true)
                    val note = Ascii.L("\u062d\u0633\u0627\u0628 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0645\u0627\u0646 \u062d\u0633\u0627\u0628 \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0627\u0633\u062a. \u0634\u0645\u0627\u0631\u0647 \u0634\u0645\u0627 \u0641\u0642\u0637 \u0628\u0631\u0627\u06cc \u0648\u0631\u0648\u062f \u0628\u0647 \u06a9\u0627\u0631 \u0645\u06cc\u200c\u0631\u0648\u062f.")
                    val noteStyle = HostnamesKt.txt_9LQNqLg(13.0f, 19.0f, 400, pal.mute)
                    val side = 21f
                    // The note has 21 of padding on each side and 10 on top. Its style uses size
                    // 13 with a line height of 19 in the mute color.
                    TextKt.Text__4IGK_g(note, OffsetKt.`padding_qDBjuR0$default`(Modifier.Companion, side, 10f, side, 0.0f, 8), 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, noteStyle, composer, 0, 0,
                        65532)
                }
            }
            1 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the first city in target is consulted, and only its iran flag matters.
                    // When that flag is true, region is placed into a format string; otherwise
                    // region is shown unchanged. An empty list gives null, so the plain region is
                    // used.
                    val city = (target as List<*>).firstOrNull() as City?
                    val region = picking as String?
                    val header = if (city != null && city.iran) Ascii.Lf("\u0627\u0633\u062a\u0627\u0646 {0}", region) else region
                    val pal = palette as Palette
                    val style = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 700, pal.ac)
                    val modifier = ImageKt.background_bw27NRU(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f),
                        pal.card, ColorKt.RectangleShape)
                    val side = 20f
                    // The header has 20 of padding on each side, 12 above and 6 below, inside a
                    // full-width card background. The test tag concatenates region directly, so a
                    // null region gives the tag "cityhead:null".
                    TextKt.Text__4IGK_g(header,
                        TestTagKt.testTag(OffsetKt.padding_qDBjuR0(modifier, side, 12f, side, 6f), "cityhead:" + region), 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0,
                        65532)
                }
            }
            2 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = Ascii.L("\u0646\u0645\u0627\u06cc\u0634 \u0627\u0639\u0636\u0627 \u0628\u0647 \u0647\u0645\u0647 \u0627\u0639\u0636\u0627")
                    val state = picking as MutableState<*>
                    // state.value is a nullable Boolean override. null falls back to the group's
                    // showMembers, while true or false replaces it. For example, showMembers true
                    // with an override of false shows the switch off.
                    val override = state.value as Boolean?
                    val shown = override ?: (target as Group).showMembers
                    composer.startReplaceGroup(1099362677)
                    // onToggle is remembered with no key, so it is built once for this slot around
                    // the state present at that time. A different state passed later is not picked
                    // up by it.
                    var onToggle = composer.rememberedValue()
                    if (onToggle === empty) {
                        onToggle = `SmsCodeKt$$ExternalSyntheticLambda0`(state, 11)
                        composer.updateRememberedValue(onToggle)
                    }
                    composer.end(false)
                    // The switch has the tag kmshow, shows the resolved value, and reports changes
                    // through onToggle.
                    ExceptionsKt.KSwitch(palette as Palette, label, shown, "kmshow", null, false, onToggle as Function1<*, *>, composer, 1575936, 48)
                }
            }
            3 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Members are drawn in list order. Each row opens its own replace group, so
                    // the slots stay aligned per row, and a row's click lambda is rebuilt only
                    // when that member value changes.
                    val list = target as ArrayList<*>
                    for ((index, item) in list.withIndex()) {
                        val member = item as Member
                        composer.startReplaceGroup(-2020170402)
                        val memberChanged = composer.changed(member)
                        var onClick = composer.rememberedValue()
                        if (memberChanged || onClick === empty) {
                            onClick = `KhatmManageKt$MembersPage$3$2$1$2$$ExternalSyntheticLambda0`(member,
                                picking as MutableState<*>, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.end(false)
                        val pal = palette as Palette
                        HostnamesKt.MemberRow(pal, member, onClick as Function0<*>, composer, 0)
                        composer.startReplaceGroup(-101291590)
                        // Dividers go only between rows. With three members, dividers follow rows
                        // 0 and 1 and none follows row 2. An empty list draws nothing at all.
                        if (index < list.lastIndex) {
                            ExceptionsKt.KDiv(82, 48, 0, composer, pal)
                        }
                        composer.end(false)
                    }
                }
            }
            4 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same layout as the list branch above, except that target only needs to be a
                    // List here. The click lambda is also built with 1 instead of 0 around the
                    // same member and state.
                    val list = target as List<*>
                    for ((index, item) in list.withIndex()) {
                        val member = item as Member
                        composer.startReplaceGroup(-2020163810)
                        val memberChanged = composer.changed(member)
                        var onClick = composer.rememberedValue()
                        if (memberChanged || onClick === empty) {
                            onClick = `KhatmManageKt$MembersPage$3$2$1$2$$ExternalSyntheticLambda0`(member,
                                picking as MutableState<*>, 1)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.end(false)
                        val pal = palette as Palette
                        HostnamesKt.MemberRow(pal, member, onClick as Function0<*>, composer, 0)
                        composer.startReplaceGroup(-101284998)
                        if (index < list.lastIndex) {
                            ExceptionsKt.KDiv(82, 48, 0, composer, pal)
                        }
                        composer.end(false)
                    }
                }
            }
            5 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val pal = palette as Palette
                    // A centered card column with 21 of padding on every side, painted in the card
                    // color.
                    val cardModifier = OffsetKt.padding_3ABfNKs(
                        ImageKt.background_bw27NRU(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), pal.card, ColorKt.RectangleShape), 21f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, cardModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Each optional text sits in its own replace group, which opens whether or not
                    // the text shows. The slots after it keep their positions when groupTitle or
                    // the message appears or disappears.
                    composer.startReplaceGroup(1770615264)
                    val khatm = target as Khatm
                    val ac = pal.ac
                    val groupTitle = khatm.groupTitle
                    if (groupTitle != null) {
                        TextKt.Text__4IGK_g(groupTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, HostnamesKt.txt_9LQNqLg(13.0f, 0.0f, 600, ac), composer, 0, 0, 65534)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(1770618848)
                    val intention = khatm.intention
                    // The intention text is left out when blank. A whitespace-only intention
                    // counts as blank and is not shown.
                    if (!intention.isBlank()) {
                        val intentionStyle = TextStyle.`copy_p1EtxEg$default`(HostnamesKt.txt_9LQNqLg(15.0f, 22.0f, 400, pal.fg),
                            0L, null, null, 0L, null, 3, 3, 0L, null, null, 16678911)
                        TextKt.Text__4IGK_g(intention, OffsetKt.`padding_VpY3zN4$default`(Modifier.Companion, 0.0f, 6f, 1), 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, intentionStyle, composer, 48, 0, 65532)
                    }
                    composer.end(false)
                    val shares = khatm.shares
                    // Progress gets the finished count and the total number of shares. An empty
                    // shares list passes 0 as the total.
                    ExceptionsKt.Progress(khatm.done, shares.size, 0, composer, pal)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 8f))
                    val round = HostnamesKt.num(khatm.round)
                    // Shares of this user already marked with state 2.
                    val taken = shares.count { it.mine && it.st == 2 }
                    // The round and the taken count are both passed through HostnamesKt.num before
                    // they go into the format placeholders {0} and {1}. For example, round 2 with
                    // three of this user's shares at st 2 gives 2 and 3.
                    TextKt.Text__4IGK_g(Ascii.Lf("\u062f\u0648\u0631 {0}\u060c {1} \u0633\u0647\u0645 \u0645\u0646", round,
                        HostnamesKt.num(taken)), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 400, pal.mute), composer, 0, 0, 65534)
                    // The message comes from caller-owned state in picking. null hides it; a
                    // non-null value shows it tagged kmsg, with 6 of padding on top, in the accent
                    // color.
                    val message = (picking as MutableState<*>).value as String?
                    composer.startReplaceGroup(1770636029)
                    if (message != null) {
                        val messageStyle = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 600, ac)
                        TextKt.Text__4IGK_g(message,
                            TestTagKt.testTag(OffsetKt.`padding_qDBjuR0$default`(Modifier.Companion, 0.0f, 6f, 0.0f, 0.0f, 13), "kmsg"),
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, messageStyle, composer, 48, 0, 65532)
                    }
                    composer.end(false)
                    // Closes the card column node opened at the start of this branch.
                    composer.end(true)
                }
            }
            6 -> {
                // p1 carries this tile's Share, so the branch fills in its change bits itself.
                // When the caller gave none, the flags get 4 if composer.changed(share) reports a
                // difference and 2 otherwise. The later checks rely on these bits.
                val share = p1 as Share
                val composer = p2 as ComposerImpl
                var changed = (p3 as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(share)) 4 else 2
                }
                // Here skipping also requires the share's bits to say unchanged, not only that the
                // composer is skipping.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val pal = palette as Palette
                    val line = pal.line
                    val ac = pal.ac
                    val mine = share.mine
                    val st = share.st
                    // Fill priority is st 3, then mine, then st 2, then the field color. For
                    // example, an own share with st 3 gets the accent at 0.18 alpha, an own share
                    // with st 2 gets the solid accent, and another user's st 2 share gets the line
                    // color.
                    val fill = if (st == 3) Color.`copy_wmQWz5c$default`(0.18f, ac) else if (mine) ac else if (st == 2) line else pal.field
                    val unit = target as KUnit
                    // Tiles are 44 square for the Page and Verse units and 52 for every other
                    // KUnit.
                    val tileModifier = SizeKt.size_3ABfNKs(Modifier.Companion, if (unit != KUnit.Page && unit != KUnit.Verse) 52f else 44f)
                    val corner = 10f
                    // Clips to a 10-radius rounded shape, fills it, then draws a 1-wide border, in
                    // the accent for own shares and in the line color otherwise. Clipping first
                    // keeps the fill inside the rounded corners.
                    val framed = ImageKt.border_xT4_qwU(ImageKt.background_bw27NRU(ClipKt.clip(tileModifier,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(corner)), fill, ColorKt.RectangleShape), 1f,
                        if (!mine) line else ac, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(corner))
                    composer.startReplaceGroup(-664423006)
                    // shareBits equal to 4 means the share was reported as changed, and only that
                    // rebuilds the click lambda. A share unchanged since the last pass keeps the
                    // lambda it had, which captured the state in picking.
                    val shareBits = changed and 0xe
                    val shareChanged = shareBits == 4
                    var onClick = composer.rememberedValue()
                    if (shareChanged || onClick === empty) {
                        onClick = `AdhanUiKt$$ExternalSyntheticLambda1`(share, 12, picking as MutableState<*>)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.end(false)
                    val clickable = ImageKt.`clickable_XHw0xAI$default`(framed, false, null, null, onClick as Function0<*>, 7)
                    val number = share.i
                    // The test tag is "ks:" followed by the share's i, for example "ks:7".
                    val tagged = TestTagKt.testTag(clickable, "ks:" + number)
                    composer.startReplaceGroup(-664419428)
                    // The description lambda reads both unit and share, so a change to either
                    // rebuilds it. It is applied with mergeDescendants true, so the tile and its
                    // content report as one semantics node.
                    val semanticsDirty = (shareBits == 4) or composer.changed(unit)
                    var describe = composer.rememberedValue()
                    if (semanticsDirty || describe === empty) {
                        describe = `AdhanUiKt$$ExternalSyntheticLambda5`(unit, 4, share)
                        composer.updateRememberedValue(describe)
                    }
                    composer.end(false)
                    val described = SemanticsModifierKt.semantics(tagged, true, describe as Function1<*, *>)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, described)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Tiles with st 3 show a 20-size check icon in the accent color instead of the
                    // number. All others show the number, in white for own shares, mute for st 2,
                    // and fg otherwise.
                    if (st == 3) {
                        composer.startReplaceGroup(-943494753)
                        IconKt.Icon_ww6aTOc(CharsKt.getCheck(), null, SizeKt.size_3ABfNKs(Modifier.Companion, 20f), pal.ac, composer, 432,
                            0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1770683622)
                        TextKt.Text__4IGK_g(HostnamesKt.num(number), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null,
                            HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 600,
                                if (mine) Color.White else if (st == 2) pal.mute else pal.fg), composer, 0, 0, 65534)
                        composer.end(false)
                    }
                    // Closes the tile's Box node.
                    composer.end(true)
                }
            }
            7 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here the fields are used differently from their names. picking is a state
                    // holding a ReaderUi whose translators are listed, palette holds a
                    // SnapshotStateList, and target a Function0. All three go to TranslatorPicker
                    // unchanged.
                    HostnamesKt.TranslatorPicker(((picking as MutableState<*>).value as ReaderUi).translators,
                        palette as SnapshotStateList<*>, target as Function0<*>, composer, 48)
                }
            }
            8 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val edge = 20f
                    // The row has 20 of start padding and 12 of end padding. edge also sets the
                    // button's corner radius and the padding of the hint and the empty-list text.
                    val rowModifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), edge, 0.0f, 12f, 0.0f, 10)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, locals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(composer, materialized, setModifier)
                    val title = Ascii.L("\u062a\u0631\u062c\u0645\u0647\u200c\u0647\u0627")
                    val pal = palette as Palette
                    val titleStyle = HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 700, pal.fg)
                    // The title takes weight 1, so the button that follows sits at the row's end.
                    val titleModifier = `Modifier$_CC`.`weight$default`(Modifier.Companion, 1.0f)
                    composer.startReplaceGroup(-1985409476)
                    var titleSemantics = composer.rememberedValue()
                    if (titleSemantics === empty) {
                        titleSemantics = `QrScreenKt$$ExternalSyntheticLambda6`(28)
                        composer.updateRememberedValue(titleSemantics)
                    }
                    composer.end(false)
                    TextKt.Text__4IGK_g(title, SemanticsModifierKt.semantics(titleModifier, false, titleSemantics as Function1<*, *>), 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65532)
                    // The button is at least 40 high and rounded by 20, then gets the accent
                    // background and a clickable that runs picking as a Function0, then 18 by 9 of
                    // inner padding and the tag trdone. Because the clip comes first, the
                    // background and the press feedback follow the rounded shape.
                    val buttonShape = ClipKt.clip(SizeKt.`heightIn_VpY3zN4$default`(Modifier.Companion, 40f, 0.0f, 2),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(edge))
                    val buttonModifier = TestTagKt.testTag(OffsetKt.padding_VpY3zN4(ImageKt.`clickable_XHw0xAI$default`(ImageKt.background_bw27NRU(buttonShape,
                        pal.ac, ColorKt.RectangleShape), false, null, null, picking as Function0<*>, 7), 18f, 9f), "trdone")
                    val buttonPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val buttonHash = composer.compoundKeyHash
                    val buttonLocals = composer.currentCompositionLocalScope()
                    val buttonMaterialized = Actual_jvmKt.materializeModifier(composer, buttonModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, buttonPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, buttonLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != buttonHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(buttonHash, composer, buttonHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, buttonMaterialized, setModifier)
                    // The button label uses the card color, so it contrasts with the accent
                    // background behind it.
                    TextKt.Text__4IGK_g(Ascii.L("\u062a\u0623\u06cc\u06cc\u062f"), null, 0L, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 700, pal.card), composer, 0,
                        0, 65534)
                    // The first end(true) closes the button Box and the second closes the row. The
                    // hint and the empty-list text come after them as siblings.
                    composer.end(true)
                    composer.end(true)
                    // The number 5 goes through HostnamesKt.num before it fills the single
                    // placeholder of the hint.
                    val hint = Ascii.Lf("\u062a\u0627 {0} \u062a\u0631\u062c\u0645\u0647 \u0628\u0631\u06af\u0632\u06cc\u0646\u06cc\u062f\u061b \u0628\u0647 \u0647\u0645\u0627\u0646 \u062a\u0631\u062a\u06cc\u0628 \u0632\u06cc\u0631 \u0647\u0631 \u0622\u06cc\u0647 \u0645\u06cc\u200c\u0622\u06cc\u0646\u062f.",
                        HostnamesKt.num(5))
                    val mute = pal.mute
                    val hintStyle = HostnamesKt.txt_9LQNqLg(13.0f, 0.0f, 400, mute)
                    TextKt.Text__4IGK_g(hint, OffsetKt.padding_VpY3zN4(Modifier.Companion, edge, 4f), 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, hintStyle, composer, 48, 0, 65532)
                    // When target is an empty list, an extra muted message with 20 of padding
                    // appears below the hint. With any items present it is left out.
                    if ((target as List<*>).isEmpty()) {
                        val offline = Ascii.L("\u0628\u0647 \u0633\u0627\u06cc\u062a \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u0648\u0635\u0644 \u0646\u0634\u062f")
                        val offlineStyle = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 400, mute)
                        TextKt.Text__4IGK_g(offline, OffsetKt.padding_3ABfNKs(Modifier.Companion, edge), 0L, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, offlineStyle, composer, 48, 0, 65532)
                    }
                }
            }
            9 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // Same skip test as the other branches, written the other way round: the body runs
                // unless the flags say unchanged and the composer is skipping.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    val title = Ascii.L("\u0686\u0647 \u06cc\u0627\u062f\u0622\u0648\u0631\u06cc \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f\u061f")
                    val pal = palette as Palette
                    // SheetHead gets the title and target as a Function0 callback.
                    TuplesKt.SheetHead(pal, title, target as Function0<*>, composer, 0)
                    composer.startReplaceGroup(-662477547)
                    // Two fixed kinds, each made of a key, a label and a subtitle. The key decides
                    // the icon and the test tag, and it is captured together with picking in each
                    // row's click lambda.
                    val kinds = listOf(
                        Triple("quran",
                            Ascii.L("\u0642\u0631\u0627\u0626\u062a \u0631\u0648\u0632\u0627\u0646\u0647 \u0642\u0631\u0622\u0646"),
                            Ascii.L("\u0647\u0631 \u0631\u0648\u0632 \u0633\u0631 \u0633\u0627\u0639\u062a\u06cc \u06a9\u0647 \u0645\u06cc\u200c\u06af\u0648\u06cc\u06cc\u062f\u060c \u0627\u0632 \u0647\u0645\u0627\u0646 \u062c\u0627\u06cc\u06cc \u06a9\u0647 \u0645\u0627\u0646\u062f\u0647\u200c\u0627\u06cc\u062f")),
                        Triple("task", Ascii.L("\u0627\u0646\u062c\u0627\u0645 \u06a9\u0627\u0631"),
                            Ascii.L("\u06a9\u0627\u0631\u06cc \u0628\u0627 \u0646\u0648\u0639\u060c \u0686\u06a9\u200c\u0644\u06cc\u0633\u062a\u060c \u0632\u0645\u0627\u0646 \u0648 \u0627\u0648\u0644\u0648\u06cc\u062a"))
                    )
                    for (kind in kinds) {
                        val key = kind.first
                        val label = kind.second
                        val sub = kind.third
                        val rowBase = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f)
                        composer.startReplaceGroup(-1713295811)
                        val onPick = picking as Function1<*, *>
                        // The click lambda is rebuilt when either the picking callback or the key
                        // changes. Each loop pass opens the same group key in sequence, so the two
                        // rows keep separate slots by position.
                        val pickDirty = composer.changed(onPick) or composer.changed(key)
                        var onClick = composer.rememberedValue()
                        if (pickDirty || onClick === empty) {
                            onClick = `VerseInfoKt$$ExternalSyntheticLambda2`(14, key, onPick)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.end(false)
                        val rowTagged = TestTagKt.testTag(OffsetKt.padding_VpY3zN4(ImageKt.`clickable_XHw0xAI$default`(rowBase,
                            false, null, null, onClick as Function0<*>, 7), 20f, 12f), "remkind:" + key)
                        composer.startReplaceGroup(-1713292058)
                        var rowSemantics = composer.rememberedValue()
                        if (rowSemantics === empty) {
                            rowSemantics = `Reminders$$ExternalSyntheticLambda0`(13)
                            composer.updateRememberedValue(rowSemantics)
                        }
                        composer.end(false)
                        // The row's semantics are applied with mergeDescendants true, so the icon,
                        // label and subtitle are read as one item under the tag "remkind:" plus
                        // the key.
                        val rowModifier = SemanticsModifierKt.semantics(rowTagged, true, rowSemantics as Function1<*, *>)
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                        val hash = composer.compoundKeyHash
                        val locals = composer.currentCompositionLocalScope()
                        val materialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                        val constructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                        AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                        AnchoredGroupPath.set_impl(composer, locals, setLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != hash) {
                            `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                        }
                        val setModifier = ComposeUiNode.SetModifier
                        AnchoredGroupPath.set_impl(composer, materialized, setModifier)
                        // A "quran" row gets the green tile with the icon name "recitation". Any
                        // other key gets the blue tile with the check icon.
                        if (key == "quran") {
                            composer.startReplaceGroup(-811644854)
                            UnsignedKt.TgTileIcon_3MZ6nm0(null, TgTile.Green, 36f, "recitation", null, composer, 3462, 16)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-811642254)
                            UnsignedKt.TgTileIcon_3MZ6nm0(CharsKt.getCheck(), TgTile.Blue, 36f, "check", null, composer, 3456, 16)
                            composer.end(false)
                        }
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier.Companion, 16f))
                        val textPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start,
                            composer, 0)
                        val textHash = composer.compoundKeyHash
                        val textLocals = composer.currentCompositionLocalScope()
                        val textMaterialized = Actual_jvmKt.materializeModifier(composer, Modifier.Companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, textPolicy, setMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, textLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != textHash) {
                            `ImageAnalysis$$ExternalSyntheticLambda3`.m(textHash, composer, textHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, textMaterialized, setModifier)
                        TextKt.Text__4IGK_g(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            HostnamesKt.txt_9LQNqLg(16.0f, 0.0f, 600, pal.fg), composer, 0, 0, 65534)
                        TextKt.Text__4IGK_g(sub, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            HostnamesKt.txt_9LQNqLg(13.0f, 19.0f, 400, pal.mute), composer, 0, 0, 65534)
                        // Closes the text column and then the row, so the next kind starts a fresh
                        // row node.
                        composer.end(true)
                        composer.end(true)
                    }
                    // Closes the group opened before the loop. A 12-high spacer follows the list.
                    composer.end(false)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, 12f))
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                // p1 is the inner composable content, of type (Composer, Int) -> Any?. This branch
                // wraps it in a Box together with a placeholder.
                val inner = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // When the caller left p1's bits empty, they are filled from
                // changedInstance(inner): 4 for a new instance and 2 for the same one. The
                // resulting dirty value decides skipping and supplies the inner content's own
                // flags.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changedInstance(inner)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, Modifier.Companion)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(1516837668)
                    // Placeholder shown only while the field is empty.
                    if ((target as String).length == 0) {
                        // Even with an empty field, nothing is drawn unless picking holds a
                        // non-null placeholder string.
                        val placeholder = picking as String?
                        if (placeholder != null) {
                            // The placeholder uses size 18 in the mute color at 0.6 alpha.
                            TextKt.Text__4IGK_g(placeholder, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                TextStyle.`copy_p1EtxEg$default`(HostnamesKt.txt_9LQNqLg(18.0f, 0.0f, 400,
                                    Color.`copy_wmQWz5c$default`(0.6f, (palette as Palette).mute)), 0L, null, null, 0L, null, 0, 1,
                                    0L, null, null, 16711679), composer, 0, 0, 65534)
                        }
                    }
                    composer.end(false)
                    // inner is composed after the placeholder, so the Box places it above. Masking
                    // dirty with 0xe keeps only the bits that describe inner and hands them on as
                    // its changed flags.
                    inner.invoke(composer, dirty and 0xe)
                    composer.end(true)
                }
            }
            11 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val pal = palette as Palette
                    val headerModifier = OffsetKt.`padding_VpY3zN4$default`(ImageKt.background_bw27NRU(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), pal.card,
                        ColorKt.RectangleShape), 0.0f, 24f, 1)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
                    val hash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, headerModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // target is an AppUser. The header column shows the avatar, then the name,
                    // then the formatted mobile number, all centered in the card.
                    val user = target as AppUser
                    AccountPagesKt.Avatar(user, composer, 48)
                    val gap = 12f
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, gap))
                    val name = user.name
                    // An empty name falls back to a fixed label. A name made only of spaces is not
                    // empty, so it is shown as it is.
                    val shownName = if (name.length == 0) Ascii.L("\u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc") else name
                    val nameStyle = HostnamesKt.txt_9LQNqLg(22.0f, 0.0f, 700, pal.fg)
                    TextKt.Text__4IGK_g(shownName, TestTagKt.testTag(Modifier.Companion, "acname"), 0L, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, nameStyle, composer, 48, 0, 65532)
                    TextKt.Text__4IGK_g(AccountPagesKt.phoneText(user.mobile), null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15.0f, 0.0f, 400, pal.mute), composer, 0, 0,
                        65534)
                    composer.end(true)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier.Companion, gap))
                    val accountTitle = Ascii.L("\u062d\u0633\u0627\u0628")
                    // Each section's content is a rememberComposableLambda with a fixed key, so
                    // the lambda object stays stable across recompositions. The account section is
                    // built with the user and the value 6.
                    val accountContent = ThreadMap_jvmKt.rememberComposableLambda(-1445596423,
                        `WordViewsKt$press$1`(pal, 6, user), composer)
                    // The first Group has a title and no note. The second, below, has no title and
                    // carries the note text instead.
                    SettingsKt.Group(palette as Palette, accountTitle, null, null, accountContent, composer, 24576, 12)
                    val signOutNote = Ascii.L("\u0628\u0627 \u062e\u0631\u0648\u062c\u060c \u0646\u0634\u0627\u0646\u0647 \u0648\u0631\u0648\u062f \u0627\u06cc\u0646 \u06af\u0648\u0634\u06cc \u062f\u0631 \u0633\u0627\u06cc\u062a \u0628\u0627\u0637\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f. \u062f\u0627\u062f\u0647\u200c\u0647\u0627\u06cc \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0645\u06cc\u200c\u0645\u0627\u0646\u062f.")
                    val signOutContent = ThreadMap_jvmKt.rememberComposableLambda(116548720,
                        `KhatmManageKt$AdminForm$1$2`(pal, picking as MutableState<*>, 7), composer)
                    SettingsKt.Group(palette as Palette, null, signOutNote, null, signOutContent, composer, 24576, 10)
                }
            }
            12 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val image = picking as MutableState<*>
                    // The image state holds a nullable Triple. null selects the first title and no
                    // trailing text, while any value selects the second title and adds a trailing
                    // label.
                    val title = Ascii.L(if (image.value as Triple<*, *, *>? == null)
                        "\u0627\u0646\u062a\u062e\u0627\u0628 \u062a\u0635\u0648\u06cc\u0631"
                    else
                        "\u062a\u0635\u0648\u06cc\u0631 \u067e\u06cc\u0648\u0633\u062a \u0634\u062f")
                    val icon: ImageVector = SetIcons.Doc
                    val iconBg = SC.disp
                    val trailing = if (image.value as Triple<*, *, *>? != null) Ascii.L("\u0628\u0631\u062f\u0627\u0634\u062a\u0646") else null
                    composer.startReplaceGroup(1863142857)
                    val launcher = target as ManagedActivityResultLauncher<*, *>
                    // onClick is rebuilt only when a different launcher instance arrives. It also
                    // captures the image state and is built with the value 5.
                    val launcherChanged = composer.changedInstance(launcher)
                    var onClick = composer.rememberedValue()
                    if (launcherChanged || onClick === empty) {
                        onClick = `QuranListKt$$ExternalSyntheticLambda5`(launcher, 5, image)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.end(false)
                    // The item has the tag rpfile and gets the title, icon, background color from
                    // SC.disp, the optional trailing text and onClick.
                    SettingsKt.Item_NQENE4I(palette as Palette, title, "rpfile", icon, iconBg, trailing, null, 0L, 0L, null, onClick as Function0<*>, composer,
                        28032, 0, 960)
                }
            }
            else -> {
                // Default branch for every classId other than 0 to 12. It has no skip check, so it
                // emits on every call. palette is a Function0 here, picking a Release and target
                // an Animatable.
                val composer = p2 as ComposerImpl
                // Status bar insets are applied first, then 10 by 8 of padding, full width and an
                // 18-radius clip. The toast therefore sits below the status bar with rounded
                // corners.
                val toastShape = ClipKt.clip(SizeKt.fillMaxWidth(OffsetKt.padding_VpY3zN4(WindowInsetsPaddingKt.windowInsetsPadding(Modifier.Companion,
                    `Arrangement$End$1`.current(composer).statusBars), 10f, 8f), 1.0f),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18f))
                val noticeBg = AppUpdateKt.NoticeBg
                // The whole toast is one click target that runs the palette Function0.
                val clickable = ImageKt.`clickable_XHw0xAI$default`(ImageKt.background_bw27NRU(toastShape, noticeBg, ColorKt.RectangleShape),
                    false, null, null, palette as Function0<*>, 7)
                val inset = 14f
                // The content gets 16 of horizontal and 14 of vertical padding, with the tag
                // updtoast. inset is reused as the horizontal padding of the text column.
                val tagged = TestTagKt.testTag(OffsetKt.padding_VpY3zN4(clickable, 16f, inset), "updtoast")
                composer.startReplaceGroup(-1302252294)
                var toastSemantics = composer.rememberedValue()
                if (toastSemantics === empty) {
                    toastSemantics = `TgTileKt$$ExternalSyntheticLambda2`(7)
                    composer.updateRememberedValue(toastSemantics)
                }
                composer.end(false)
                // Semantics are applied with mergeDescendants true, so the whole toast is read as
                // a single item.
                val toastModifier = SemanticsModifierKt.semantics(tagged, true, toastSemantics as Function1<*, *>)
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val hash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalScope()
                val materialized = Actual_jvmKt.materializeModifier(composer, toastModifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                AnchoredGroupPath.set_impl(composer, locals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != hash) {
                    `ImageAnalysis$$ExternalSyntheticLambda3`.m(hash, composer, hash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                AnchoredGroupPath.set_impl(composer, materialized, setModifier)
                val white = Color.White
                // A 38-size white circle holds the download icon, which is tinted with the toast's
                // background color.
                val badgeModifier = ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.size_3ABfNKs(Modifier.Companion, 38f),
                    RoundedCornerShapeKt.CircleShape), white, ColorKt.RectangleShape)
                val badgePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val badgeHash = composer.compoundKeyHash
                val badgeLocals = composer.currentCompositionLocalScope()
                val badgeMaterialized = Actual_jvmKt.materializeModifier(composer, badgeModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, badgePolicy, setMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, badgeLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != badgeHash) {
                    `ImageAnalysis$$ExternalSyntheticLambda3`.m(badgeHash, composer, badgeHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, badgeMaterialized, setModifier)
                val downloadIcon = AppUpdateKt.DownloadIcon as ImageVector
                val iconModifier = SizeKt.size_3ABfNKs(Modifier.Companion, 22f)
                composer.startReplaceGroup(-1701072788)
                val progress = target as Animatable<*, *>
                // The layer lambda captures the progress Animatable and is rebuilt only when a
                // different instance is passed. State read inside a graphicsLayer block is read
                // during the layer phase, so those changes need no recomposition of this branch.
                val progressChanged = composer.changedInstance(progress)
                var iconLayer = composer.rememberedValue()
                if (progressChanged || iconLayer === empty) {
                    iconLayer = `AppUpdateKt$$ExternalSyntheticLambda20`(progress, 5)
                    composer.updateRememberedValue(iconLayer)
                }
                composer.end(false)
                IconKt.Icon_ww6aTOc(downloadIcon, null, ColorKt.graphicsLayer(iconModifier, iconLayer as Function1<*, *>), noticeBg, composer, 3120, 0)
                composer.end(true)
                // The text column takes the remaining width with weight 1 and has 14 of horizontal
                // padding, leaving the trailing label at the row's end.
                val textModifier = OffsetKt.`padding_VpY3zN4$default`(`Modifier$_CC`.`weight$default`(Modifier.Companion, 1.0f),
                    inset, 0.0f, 2)
                val textPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                    Alignment.Start, composer, 0)
                val textHash = composer.compoundKeyHash
                val textLocals = composer.currentCompositionLocalScope()
                val textMaterialized = Actual_jvmKt.materializeModifier(composer, textModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, textPolicy, setMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, textLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != textHash) {
                    `ImageAnalysis$$ExternalSyntheticLambda3`.m(textHash, composer, textHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, textMaterialized, setModifier)
                TextKt.Text__4IGK_g(Ascii.L("\u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062a\u0627\u0632\u0647"),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    HostnamesKt.txt_9LQNqLg(16.0f, 0.0f, 600, white), composer, 0, 0, 65534)
                // The release name is run through I18n.localDigits and wrapped in the U+2066 and
                // U+2069 isolate marks, so it keeps left-to-right order inside the surrounding
                // text.
                val version = Ascii.Lf("\u0646\u0633\u062e\u0647 \u2066{0}\u2069",
                    I18n.localDigits((picking as Release).name))
                // The version line uses white at 0.78 alpha and the tag updtoastver, so it reads
                // as secondary to the title.
                val versionStyle = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 400, Color.`copy_wmQWz5c$default`(0.78f, white))
                TextKt.Text__4IGK_g(version, TestTagKt.testTag(Modifier.Companion, "updtoastver"), 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, versionStyle, composer, 48, 0, 65532)
                // Closes the text column. The trailing label that follows uses a fixed color
                // value, and the final end(true) closes the toast row.
                composer.end(true)
                TextKt.Text__4IGK_g(Ascii.L("\u0646\u0635\u0628"), null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null,
                    HostnamesKt.txt_9LQNqLg(15.5f, 0.0f, 700, ColorKt.Color(4287417343L)), composer, 0, 0, 65534)
                composer.end(true)
            }
        }
        // Every branch returns Unit. The result that matters is what each branch emitted into the
        // composer.
        return Unit
    }
}
