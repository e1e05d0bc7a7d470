/*
 * Bundles several unrelated composable bodies behind one Function3, and classId picks which one
 * runs. The two captured values onLong and onTap mean something different in each branch and are
 * cast to whatever that branch needs. Branch 0 is a modifier factory for the word cells and
 * returns a Modifier. Branch 5 draws a tab indicator from a list of tab positions. The other
 * branches are content lambdas that read the composer and changed flags from their second and
 * third arguments. Branch 8 lists parts and wraps each one in a new instance with classId 7, which
 * renders that part's paragraphs.
 */
package com.dorretia.app.reader

import androidx.camera.camera2.internal.`CaptureSession$State$EnumUnboxingLocalUtility`
import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TabPosition
import androidx.compose.material3.`TabRowDefaults$tabIndicatorOffset$2`
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutIdKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import com.dorretia.app.ConnectionModel
import com.dorretia.app.account.AppUser
import com.dorretia.app.data.Load
import com.dorretia.app.home.Calendars
import com.dorretia.app.khatm.Group
import com.dorretia.app.khatm.KhatmManageKtAdminForm12
import com.dorretia.app.settings.AccountPagesKt
import com.dorretia.app.settings.Part
import com.dorretia.app.settings.SettingsKt
import com.dorretia.app.ui.LoadBoxKtExternalSyntheticLambda0
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlin.ExceptionsKt
import okhttp3.internal.HostnamesKt

/**
 * The pairing of the fields depends on classId. For 0 they are the long-press and tap callbacks,
 * for 1 a Group and a Palette, for 2 an int state and a Palette, for 6 a Palette and an AppUser,
 * and for 7 a Part and a Palette. A wrong pairing fails with a ClassCastException at the cast.
 */
class WordViewsKtPress1(
    val onLong: Any?,
    val classId: Int,
    val onTap: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Any classId not listed below, including negative ones, runs the else branch. companion and
     * empty are read once and shared by all branches.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val companion = Modifier
        val empty = Composer.Empty
        when (classId) {
            // Called through Modifier.composed from the word cells. p1 is the modifier being
            // extended, p2 is the composer, and p3 is never read.
            0 -> {
                val modifier = p1 as Modifier
                val composer = p2 as ComposerImpl
                // The outer group opened here is closed just before the return, so the three
                // remembered values below stay nested inside it.
                composer.startReplaceGroup(-662741177)
                composer.startReplaceGroup(1431630305)
                // The holder is created once for this call site and survives recompositions. As a
                // result, the positioning and long-press lambdas built below both receive the same
                // array instance.
                var holder = composer.rememberedValue()
                if (holder === empty) {
                    // Single-slot holder shared by the positioning and long-press callbacks
                    holder = arrayOfNulls<LayoutCoordinates>(1)
                    composer.updateRememberedValue(holder)
                }
                @Suppress("UNCHECKED_CAST")
                val coordinates = holder as Array<LayoutCoordinates?>
                composer.end(false)
                composer.startReplaceGroup(1431633445)
                // Because the holder itself is remembered, changedInstance normally reports no
                // change, and the positioning lambda is built only once.
                val coordinatesChanged = composer.changedInstance(coordinates)
                var onPositioned = composer.rememberedValue()
                if (coordinatesChanged || onPositioned === empty) {
                    onPositioned = ReaderScreenKtExternalSyntheticLambda3(coordinates, 1)
                    composer.updateRememberedValue(onPositioned)
                }
                composer.end(false)
                val positioned = LayoutIdKt.onGloballyPositioned(modifier, onPositioned as Function1<*, *>)
                // This label string, the remembered long-press lambda and onTap are handed to
                // combinedClickable together with the positioned modifier.
                val label = Ascii.L("\u06a9\u0627\u0631\u0647\u0627\u06cc \u06a9\u0644\u0645\u0647")
                composer.startReplaceGroup(1431635270)
                val onLongPress = onLong as Function1<*, *>
                // Every changed call runs because of the non-short-circuit or. The lambda is
                // rebuilt when either onLong or the holder instance changes.
                val longChanged = composer.changed(onLongPress) or composer.changedInstance(coordinates)
                var onLongClick = composer.rememberedValue()
                if (longChanged || onLongClick === empty) {
                    // The lambda is given the holder array itself rather than its current element,
                    // so it is not tied to the coordinates present at build time.
                    onLongClick = ReaderScreenKtExternalSyntheticLambda7(onLongPress, coordinates, 1)
                    composer.updateRememberedValue(onLongClick)
                }
                composer.end(false)
                val pressed = ImageKt.`combinedClickable_cJG_KMw$default`(
                    positioned,
                    label,
                    onLongClick as Function0<*>,
                    onTap as Function0<*>,
                    39
                )
                composer.end(false)
                // Unlike every other branch, this one returns the built modifier, which is what
                // the composed call in the word cells consumes.
                return pressed
            }
            // Renders up to three items for a Group: its description, its owner and the user's
            // role. onLong is the Group and onTap the Palette. Each item has its own test tag:
            // kgdesc, kgowner or kgrole.
            1 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-521781051)
                    val group = onLong as Group
                    // The description item appears only when the description is not blank, and no
                    // divider precedes it.
                    if (group.description.isNotBlank()) {
                        val label = Ascii.L("\u062f\u0631\u0628\u0627\u0631\u0647 \u06af\u0631\u0648\u0647")
                        ExceptionsKt.KItem_cd68TDI(
                            onTap as Palette, group.description, "kgdesc", null, label, 0L, null,
                            composer, 1573248, 40
                        )
                    }
                    composer.end(false)
                    composer.startReplaceGroup(-521776953)
                    // A KDiv is drawn before the owner item and before the role item whenever that
                    // item is shown, whether or not an earlier item was drawn.
                    val blank = group.owner.isBlank()
                    val palette = onTap as Palette
                    if (!blank) {
                        ExceptionsKt.KDiv(0, 0, 2, composer, palette)
                        val label = Ascii.L("\u0645\u0627\u0644\u06a9 \u06af\u0631\u0648\u0647")
                        ExceptionsKt.KItem_cd68TDI(
                            onTap as Palette, group.owner, "kgowner", null, label, 0L, null, composer,
                            1573248, 40
                        )
                    }
                    composer.end(false)
                    // The role appears only for members whose role maps to a non-null roleText.
                    // That check is what makes the later !! hold.
                    if (group.member) {
                        val role = group.role
                        if (ExceptionsKt.roleText(role) != null) {
                            ExceptionsKt.KDiv(0, 0, 2, composer, palette)
                            val roleLabel = ExceptionsKt.roleText(role)!!
                            val rank = group.rank
                            // The second part is built from " (", the rank and ")" when the rank
                            // is not blank, and is empty otherwise.
                            val roleLine = `ImageAnalysis$$ExternalSyntheticLambda3`.m(
                                roleLabel,
                                if (rank.isNotBlank()) {
                                    `ImageAnalysis$$ExternalSyntheticLambda3`.`m$1`(" (", rank, ")")
                                } else {
                                    ""
                                }
                            )
                            val label = Ascii.L("\u0646\u0642\u0634 \u0634\u0645\u0627")
                            ExceptionsKt.KItem_cd68TDI(
                                onTap as Palette, roleLine, "kgrole", null, label, 0L, null, composer,
                                1573248, 40
                            )
                        }
                    }
                }
                return Unit
            }
            // Lists four fixed choices with day counts 1, 7, 30 and 0. Each is a full-width
            // clickable row at least 48 tall, holding a radio, a 20-wide spacer and a label.
            // onLong is the int state and onTap the Palette.
            2 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val options = listOf(
                        Pair(1, Ascii.L("\u06cc\u06a9 \u0631\u0648\u0632")),
                        Pair(7, Ascii.L("\u06cc\u06a9 \u0647\u0641\u062a\u0647")),
                        Pair(30, Ascii.L("\u06cc\u06a9 \u0645\u0627\u0647")),
                        Pair(0, Ascii.L("\u0628\u06cc \u067e\u0627\u06cc\u0627\u0646"))
                    )
                    for (option in options) {
                        val days = option.first
                        val label = option.second
                        val row = SizeKt.`heightIn_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 48f, 0f, 2)
                        composer.startReplaceGroup(1780075455)
                        // The click lambda is keyed only on days. The state is the same captured
                        // onLong for every row, so days is what tells the rows apart.
                        val daysChanged = composer.changed(days)
                        var onSelect = composer.rememberedValue()
                        val state = onLong as ParcelableSnapshotMutableIntState
                        if (daysChanged || onSelect === empty) {
                            onSelect = VerseInfoKtExternalSyntheticLambda10(days, state, 1)
                            composer.updateRememberedValue(onSelect)
                        }
                        composer.end(false)
                        // The row is clickable over its full width before the 21 horizontal
                        // padding is added. Its tag carries the day count, for example kld:7.
                        val rowModifier = TestTagKt.testTag(
                            OffsetKt.`padding_VpY3zN4$default`(
                                ImageKt.`clickable_XHw0xAI$default`(row, false, null, null, onSelect as Function0<*>, 7),
                                21f,
                                0f,
                                2
                            ),
                            "kld:$days"
                        )
                        // The row node is emitted by hand, in the same order as the other nodes:
                        // create or reuse, then the measure policy, the locals, the key hash when
                        // needed, and the modifier.
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                        val compoundKeyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalScope()
                        val materialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                        val constructor = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            `ImageAnalysis$$ExternalSyntheticLambda3`.m(
                                compoundKeyHash,
                                composer,
                                compoundKeyHash,
                                setCompositeKeyHash
                            )
                        }
                        AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                        // Only the row whose count equals state.intValue shows a selected radio.
                        // For example, intValue 0 selects the last option.
                        val selected = state.intValue == days
                        val palette = onTap as Palette
                        Calendars.Radio(palette, selected, composer, 0)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 20f))
                        TextKt.Text__4IGK_g(
                            label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            HostnamesKt.txt_9LQNqLg(16.0f, 0.0f, 400, palette.fg), composer, 0, 0, 65534
                        )
                        // end(true) closes the row node, so each loop pass opens and closes
                        // exactly one node.
                        composer.end(true)
                    }
                }
                return Unit
            }
            // Shows a LoadBox for the Load held in onLong, with onTap as its retry callback and
            // the fixed content lambda from ComposableSingletonsPlayerBarKt.
            3 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content = ComposableSingletonsPlayerBarKt.lambda_1
                    HostnamesKt.LoadBox(onLong as Load, onTap as Function0<*>, null, content, composer, 3072)
                }
                return Unit
            }
            // The same as branch 3, except that the content comes from
            // ComposableSingletonsReaderScreenKt and onTap must be a
            // ReaderDataExternalSyntheticLambda0 instance.
            4 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content = ComposableSingletonsReaderScreenKt.lambda_2
                    val onRetry = onTap as ReaderDataExternalSyntheticLambda0
                    HostnamesKt.LoadBox(onLong as Load, onRetry, null, content, composer, 3072)
                }
                return Unit
            }
            // Draws the tab indicator. p1 is the list of TabPosition, onLong the pager state and
            // onTap the Palette. p3 is never read, there is no skip check, and no groups are
            // opened.
            5 -> {
                val positions = p1 as List<*>
                val composer = p2 as ComposerImpl
                val state: PagerState = onLong as DefaultPagerState
                // When the current page has no matching position, nothing is drawn. For example,
                // page 3 with three positions draws no indicator.
                if (state.currentPage < positions.size) {
                    val position = positions[state.currentPage] as TabPosition
                    val indicator = Actual_jvmKt.composed(companion, `TabRowDefaults$tabIndicatorOffset$2`(0, position))
                    val thickness = 3f
                    // The bar is 3 tall with 14 horizontal padding. Its top two corners are
                    // rounded by the thickness and its bottom corners are square, and it is filled
                    // with the accent colour.
                    val shaped = ClipKt.clip(
                        OffsetKt.`padding_VpY3zN4$default`(SizeKt.height_3ABfNKs(indicator, thickness), 14f, 0f, 2),
                        RoundedCornerShapeKt.`RoundedCornerShape_a9UjIt4$default`(thickness, thickness, 0f, 0f, 12)
                    )
                    val palette = onTap as Palette
                    val shape = ColorKt.RectangleShape
                    BoxKt.Box(ImageKt.`background_bw27NRU`(shaped, palette.ac, shape), composer, 0)
                }
                return Unit
            }
            // Lists an AppUser's phone, username and bio as setting items, with onTap as the user
            // and onLong as the Palette. The phone item is always shown, so each later item is
            // preceded by a divider.
            6 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val user = onTap as AppUser
                    val phone = AccountPagesKt.phoneText(user.mobile)
                    val phoneLabel = Ascii.L("\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644")
                    SettingsKt.Item_NQENE4I(
                        onLong as Palette, phone, "acphone", null, 0L, null, phoneLabel, 0L, 0L, null, null,
                        composer, 384, 0, 1976
                    )
                    composer.startReplaceGroup(-2008890518)
                    val username = user.username
                    val length = username.length
                    val palette = onLong as Palette
                    // The username item appears only for a non-empty username. Its text is built
                    // from "@" and the username, with the tag acuser.
                    if (length > 0) {
                        SettingsKt.Div(palette, false, composer, 48, 0)
                        val handle = `CaptureSession$State$EnumUnboxingLocalUtility`.m("@", username)
                        val usernameLabel = Ascii.L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc")
                        SettingsKt.Item_NQENE4I(
                            onLong as Palette, handle, "acuser", null, 0L, null, usernameLabel, 0L, 0L, null, null,
                            composer, 384, 0, 1976
                        )
                    }
                    composer.end(false)
                    // The bio item appears only for a non-empty bio, with the tag acbio.
                    if (user.bio.length > 0) {
                        SettingsKt.Div(palette, false, composer, 48, 0)
                        val bioLabel = Ascii.L("\u062f\u0631\u0628\u0627\u0631\u0647 \u0645\u0646")
                        SettingsKt.Item_NQENE4I(
                            onLong as Palette, user.bio, "acbio", null, 0L, null, bioLabel, 0L, 0L, null, null,
                            composer, 384, 0, 1976
                        )
                    }
                }
                return Unit
            }
            // Renders one Part's paragraphs in a full-width column with 21 start and end padding
            // and 14 bottom padding. onLong is the Part and onTap the Palette, as set up by branch
            // 8.
            7 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    val side = 21f
                    val gap = 14f
                    val padded = OffsetKt.`padding_qDBjuR0$default`(fullWidth, side, 0f, side, gap, 2)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, padded)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(
                            compoundKeyHash,
                            composer,
                            compoundKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Each paragraph kind uses its own replace group key. If a paragraph at a
                    // given index changes kind, its old content is replaced instead of being
                    // matched against the wrong slots.
                    composer.startReplaceGroup(938970761)
                    (onLong as Part).paras.forEachIndexed { i, para ->
                        val palette = onTap as Palette
                        // "## " marks a heading, "• " a bullet point, anything else is a paragraph
                        if (para.startsWith("## ")) {
                            // A heading is bold at 15.5 with 14 top padding. Its semantics lambda
                            // has no keys, so it is built once and then reused.
                            composer.startReplaceGroup(-1748120259)
                            val heading = para.removePrefix("## ")
                            val style = HostnamesKt.txt_9LQNqLg(15.5f, 0.0f, 700, palette.fg)
                            val headingModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0f, gap, 0f, 0f, 13)
                            composer.startReplaceGroup(1190538484)
                            var headingSemantics = composer.rememberedValue()
                            if (headingSemantics === empty) {
                                headingSemantics = LoadBoxKtExternalSyntheticLambda0(3)
                                composer.updateRememberedValue(headingSemantics)
                            }
                            composer.end(false)
                            TextKt.Text__4IGK_g(
                                heading,
                                SemanticsModifierKt.semantics(headingModifier, false, headingSemantics as Function1<*, *>),
                                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer,
                                0, 0, 65532
                            )
                            composer.end(false)
                        } else if (para.startsWith("\u2022 ")) {
                            composer.startReplaceGroup(1190540843)
                            val indent = 8f
                            // A bullet becomes a row indented 8 at the start with 6 top padding,
                            // holding an accent-coloured bullet glyph and then the text with its
                            // bullet prefix removed.
                            val bulletModifier = OffsetKt.`padding_qDBjuR0$default`(companion, indent, 6f, 0f, 0f, 12)
                            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                            val rowKeyHash = composer.compoundKeyHash
                            val rowLocalMap = composer.currentCompositionLocalScope()
                            val rowMaterialized = Actual_jvmKt.materializeModifier(composer, bulletModifier)
                            val rowConstructor = ComposeUiNode.Constructor
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(rowConstructor)
                            } else {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, rowLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                            val rowSetCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                                `ImageAnalysis$$ExternalSyntheticLambda3`.m(
                                    rowKeyHash,
                                    composer,
                                    rowKeyHash,
                                    rowSetCompositeKeyHash
                                )
                            }
                            AnchoredGroupPath.set_impl(composer, rowMaterialized, ComposeUiNode.SetModifier)
                            val style = HostnamesKt.txt_9LQNqLg(15.5f, 0.0f, 700, palette.ac)
                            // The 8 end padding on the bullet glyph separates it from the text.
                            TextKt.Text__4IGK_g(
                                "\u2022",
                                OffsetKt.`padding_qDBjuR0$default`(companion, 0f, 0f, indent, 0f, 11), 0L, 0L,
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 54, 0,
                                65532
                            )
                            TextKt.Text__4IGK_g(
                                para.removePrefix("\u2022 "), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15.5f, 26.0f, 400, palette.fg), composer,
                                0, 0, 65534
                            )
                            // end(true) closes the bullet row node and end(false) closes the
                            // bullet's group.
                            composer.end(true)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1747618865)
                            val style = HostnamesKt.txt_9LQNqLg(15.5f, 26.0f, 400, palette.fg)
                            // A plain paragraph gets 2 top padding when it comes first and 8
                            // otherwise. For example, paragraphs at indexes 0 and 1 get 2 and 8.
                            TextKt.Text__4IGK_g(
                                para,
                                OffsetKt.`padding_qDBjuR0$default`(companion, 0f, if (i == 0) 2f else 8f, 0f, 0f, 13),
                                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer,
                                0, 0, 65532
                            )
                            composer.end(false)
                        }
                    }
                    // end(false) closes the loop group and end(true) closes the column node opened
                    // above.
                    composer.end(false)
                    composer.end(true)
                }
                return Unit
            }
            // Shows a titled page of parts: a tagged bold title, then one SettingsKt.Group per
            // Part in onTap, then an 8-tall spacer. onLong is the Palette.
            8 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = Ascii.L("\u0642\u0648\u0627\u0646\u06cc\u0646 \u0639\u0645\u0648\u0645\u06cc \u0648 \u0633\u06cc\u0627\u0633\u062a \u062d\u0641\u0638 \u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc")
                    val style = HostnamesKt.txt_9LQNqLg(19.0f, 0.0f, 700, (onLong as Palette).fg)
                    val side = 21f
                    val titleModifier = OffsetKt.padding_qDBjuR0(companion, side, 16f, side, 10f)
                    composer.startReplaceGroup(-1080414248)
                    var titleSemantics = composer.rememberedValue()
                    if (titleSemantics === empty) {
                        titleSemantics = LoadBoxKtExternalSyntheticLambda0(2)
                        composer.updateRememberedValue(titleSemantics)
                    }
                    composer.end(false)
                    TextKt.Text__4IGK_g(
                        title,
                        TestTagKt.testTag(
                            SemanticsModifierKt.semantics(titleModifier, false, titleSemantics as Function1<*, *>),
                            "policytitle"
                        ),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0,
                        65532
                    )
                    // The group around the loop keeps the slots of a varying number of parts apart
                    // from the spacer that follows.
                    composer.startReplaceGroup(-1080411250)
                    (onTap as List<*>).forEachIndexed { i, element ->
                        val part = element as Part
                        val partTitle = part.title
                        val tag = `ImageAnalysis$$ExternalSyntheticLambda3`.m("policy", i)
                        val palette = onLong as Palette
                        // The tag is built from "policy" and the index. The group's content is a
                        // new instance with classId 7, which receives the part as onLong and the
                        // palette as onTap.
                        SettingsKt.Group(
                            palette, partTitle, null, tag,
                            ThreadMap_jvmKt.rememberComposableLambda(
                                -1433502186,
                                WordViewsKtPress1(part, 7, palette),
                                composer
                            ),
                            composer, 24576, 4
                        )
                    }
                    composer.end(false)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8f))
                }
                return Unit
            }
            else -> {
                // Shows a LoadBox driven by a ConnectionModel in onLong, with onTap as the
                // Palette.
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val model = onLong as ConnectionModel
                    // collectAsState recomposes this branch whenever model.state emits, and the
                    // current value is cast to Load.
                    val state = AnchoredGroupPath.collectAsState(model.state, composer)
                    val value = state.value as Load
                    composer.startReplaceGroup(-1038946123)
                    // The retry lambda is rebuilt only when the model instance changes.
                    val modelChanged = composer.changedInstance(model)
                    var onRetry = composer.rememberedValue()
                    if (modelChanged || onRetry === empty) {
                        onRetry = ReaderDataExternalSyntheticLambda0(10, model)
                        composer.updateRememberedValue(onRetry)
                    }
                    composer.end(false)
                    // The content lambda receives the State object itself, not its value at this
                    // moment.
                    HostnamesKt.LoadBox(
                        value,
                        onRetry as Function0<*>,
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -91273068,
                            KhatmManageKtAdminForm12(onTap as Palette, state, 17),
                            composer
                        ),
                        composer,
                        3072
                    )
                }
                return Unit
            }
        }
    }
}
