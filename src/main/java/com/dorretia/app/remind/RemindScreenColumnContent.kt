/*
 * Draws one of four column bodies, chosen by classId. All of them use the single shared
 * MutableState. Branch 0 lays out a row of colour swatches, 1 and 2 each show one tappable text
 * row, and any other value shows a row with a label and an icon. Every branch emits its layout
 * nodes directly through the composer and keeps click and semantics lambdas in remembered slots,
 * so later passes reuse them. Each startReplaceGroup or startReusableNode must be closed by its
 * matching end call, in reverse order, before the branch returns.
 */
package com.dorretia.app.remind

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import com.dorretia.app.home.AdhanUiLambda0
import com.dorretia.app.settings.PIcons
import com.dorretia.app.settings.SC
import com.dorretia.app.ui.AppShellLambda7
import com.dorretia.app.ui.FixedSemantics
import com.google.common.base.Ascii
import kotlin.text.CharsKt
import okhttp3.internal.HostnamesKt
import okio.AsyncTimeout

// Card bodies of the reminder editor: colour picker, delete, clear-done and logout rows.
class RemindScreenColumnContent(
    private val state: MutableState<*>,
    private val classId: Int,
) : (ColumnScopeInstance, ComposerImpl, Int) -> Unit {

    /**
     * The scope parameter is never read: content goes straight through the composer, and changed
     * only decides whether the whole body may be skipped.
     */
    override fun invoke(scope: ColumnScopeInstance, composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                // Skips only when bit 0x10 is set, bit 0x01 is clear and the composer allows
                // skipping. For example, changed = 0x10 masks to 16 and skips, while changed =
                // 0x11 masks to 0x11 and always redraws.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier.Companion
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    // One value serves as both the row's vertical padding and the gap between
                    // swatches, so swatches spaced 10 apart sit inside 16 horizontal and 10
                    // vertical padding.
                    val spacing = 10f
                    val rowModifier = OffsetKt.padding_VpY3zN4(fullWidth, 16f, spacing)
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.spacedBy_0680j_4(spacing),
                        Alignment.Companion.Top, composer, 6,
                    )
                    // Key hash, composition locals and the materialized modifier are captured
                    // before startReusableNode and are applied to the node by the setters below.
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                    val rowConstructor = ComposeUiNode.Companion.Constructor
                    // A new layout node is created only while inserting. On later passes useNode
                    // takes the existing one, and the setters update it in place.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val rowSetKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The composite key hash is written only on insertion or when the remembered
                    // value differs from the current hash, so an unchanged row skips this update.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, ComposeUiNode.Companion.SetModifier)
                    // A replace group wraps the loop and is closed by the end(false) after the
                    // last swatch, so the number of swatches can change between passes.
                    composer.startReplaceGroup(2045222120)
                    for (hex in Reminders.COLORS) {
                        val itemState = state
                        // A swatch is selected when the edited RemItem's color equals hex ignoring
                        // case, so "abc" matches "ABC". state.value must hold a RemItem, or the
                        // cast throws.
                        val selected = (itemState.value as RemItem).color.equals(hex, ignoreCase = true)
                        // Clipping to a circle comes before the background, so the rectangular
                        // fill is drawn only inside the 32-unit round swatch.
                        val swatch = ImageKt.background_bw27NRU(
                            ClipKt.clip(SizeKt.size_3ABfNKs(companion, 32f), RoundedCornerShapeKt.CircleShape),
                            AsyncTimeout.Companion.col(hex),
                            ColorKt.RectangleShape,
                        )
                        composer.startReplaceGroup(261645641)
                        // The pick handler is rebuilt on the first pass, or when either the state
                        // object or this swatch's hex changes; otherwise the remembered instance
                        // is reused.
                        val pickChanged = composer.changed(itemState) or composer.changed(hex)
                        var onPick = composer.rememberedValue()
                        val empty = Composer.Companion.Empty
                        if (pickChanged || onPick === empty) {
                            onPick = RemindScreenLambda21(hex, itemState, 1)
                            composer.updateRememberedValue(onPick)
                        }
                        val onClick = onPick as Function0<*>
                        composer.end(false)
                        // The tag appends hex to "remcolor", so a hex of "abc" gives "remcolorabc"
                        // and each swatch can be found separately.
                        val taggedSwatch = TestTagKt.testTag(
                            ImageKt.`clickable_XHw0xAI$default`(swatch, false, null, null, onClick, 7),
                            "remcolor$hex",
                        )
                        composer.startReplaceGroup(261648729)
                        // The semantics block depends only on selected, so it is rebuilt just when
                        // this swatch switches between picked and not picked.
                        val selectedChanged = composer.changed(selected)
                        var semanticsValue = composer.rememberedValue()
                        if (selectedChanged || semanticsValue === empty) {
                            semanticsValue = AdhanUiLambda0(18, selected)
                            composer.updateRememberedValue(semanticsValue)
                        }
                        val semanticsBlock = semanticsValue as Function1<*, *>
                        composer.end(false)
                        // Semantics go on last, over the clickable and tagged swatch, and the
                        // result becomes the modifier of the centred Box node built below.
                        val swatchModifier = SemanticsModifierKt.semantics(taggedSwatch, false, semanticsBlock)
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val boxKeyHash = composer.compoundKeyHash
                        val boxLocals = composer.currentCompositionLocalScope()
                        val boxMaterialized = Actual_jvmKt.materializeModifier(composer, swatchModifier)
                        val boxConstructor = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(boxConstructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, boxLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        val boxSetKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            `ImageAnalysis$$ExternalSyntheticLambda3`.m(boxKeyHash, composer, boxKeyHash, boxSetKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, boxMaterialized, ComposeUiNode.Companion.SetModifier)
                        // The check mark sits in its own replace group, so toggling selected adds
                        // or removes the 18-unit white icon without disturbing the slots of later
                        // swatches.
                        composer.startReplaceGroup(79786346)
                        if (selected) {
                            val check = CharsKt.getCheck()
                            val white = Color.White
                            IconKt.Icon_ww6aTOc(check, null, SizeKt.size_3ABfNKs(companion, 18f), white, composer, 3504, 0)
                        }
                        // end(false) closes the check-mark group and end(true) then closes this
                        // swatch's Box node, once per colour.
                        composer.end(false)
                        composer.end(true)
                    }
                    // After the loop, the loop's replace group closes first and end(true) then
                    // closes the Row node, the reverse of their opening order.
                    composer.end(false)
                    composer.end(true)
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label and style are rebuilt on every pass; the style has size 16, weight
                    // 500 and a fixed colour value.
                    val label = Ascii.L("\u062d\u0630\u0641 \u06cc\u0627\u062f\u0622\u0648\u0631")
                    val style = HostnamesKt.txt_9LQNqLg(16.0f, 0.0f, 500, ColorKt.Color(4293212469L))
                    val fullWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f)
                    composer.startReplaceGroup(1461407651)
                    var onDelete = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // Unlike the swatch handlers, this handler is remembered without keys: it is
                    // created on the first pass from the state held then, and that instance is
                    // kept afterwards.
                    if (onDelete === empty) {
                        onDelete = SetStateValueAction(state, 2)
                        composer.updateRememberedValue(onDelete)
                    }
                    val onClick = onDelete as Function0<*>
                    composer.end(false)
                    // The modifier order is width, then clickable, then 20 horizontal and 14
                    // vertical padding, so taps on the padding still count. "remdel" tags the row
                    // for tests.
                    val tagged = TestTagKt.testTag(
                        OffsetKt.padding_VpY3zN4(
                            ImageKt.`clickable_XHw0xAI$default`(fullWidth, false, null, null, onClick, 7), 20f, 14f,
                        ),
                        "remdel",
                    )
                    composer.startReplaceGroup(1461410600)
                    var semanticsValue = composer.rememberedValue()
                    // The semantics block is likewise remembered once, with no keys, and is reused
                    // on every later pass.
                    if (semanticsValue === empty) {
                        semanticsValue = RemindersLambda0(4)
                        composer.updateRememberedValue(semanticsValue)
                    }
                    val semanticsBlock = semanticsValue as Function1<*, *>
                    composer.end(false)
                    // Semantics with mergeDescendants false go on after the tag. The text is the
                    // only thing emitted, so no layout node is built directly here.
                    TextKt.Text__4IGK_g(
                        label, SemanticsModifierKt.semantics(tagged, false, semanticsBlock), 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65532,
                    )
                }
            }
            // Same structure as the delete row; only the label, group keys, handler variant 6 and
            // the "remclear" tag differ.
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = Ascii.L("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0641\u0647\u0631\u0633\u062a \u0627\u0646\u062c\u0627\u0645\u200c\u0634\u062f\u0647\u200c\u0647\u0627")
                    val style = HostnamesKt.txt_9LQNqLg(16.0f, 0.0f, 500, ColorKt.Color(4293212469L))
                    val fullWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f)
                    composer.startReplaceGroup(-471202198)
                    var onClear = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // This handler is also remembered without keys, so the instance built on the
                    // first pass stays in use.
                    if (onClear === empty) {
                        onClear = SetStateValueAction(state, 6)
                        composer.updateRememberedValue(onClear)
                    }
                    val onClick = onClear as Function0<*>
                    composer.end(false)
                    val tagged = TestTagKt.testTag(
                        OffsetKt.padding_VpY3zN4(
                            ImageKt.`clickable_XHw0xAI$default`(fullWidth, false, null, null, onClick, 7), 20f, 14f,
                        ),
                        "remclear",
                    )
                    composer.startReplaceGroup(-471199123)
                    var semanticsValue = composer.rememberedValue()
                    if (semanticsValue === empty) {
                        semanticsValue = RemindersLambda0(11)
                        composer.updateRememberedValue(semanticsValue)
                    }
                    val semanticsBlock = semanticsValue as Function1<*, *>
                    composer.end(false)
                    TextKt.Text__4IGK_g(
                        label, SemanticsModifierKt.semantics(tagged, false, semanticsBlock), 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65532,
                    )
                }
            }
            else -> {
                // Reached for any classId other than 0, 1 or 2, including negative values.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier.Companion
                    // The row fills the width and is at least 56 tall, with no maximum height
                    // given.
                    val rowBase = SizeKt.`heightIn_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 56f, 0.0f, 2)
                    composer.startReplaceGroup(669556287)
                    val itemState = state
                    val stateChanged = composer.changed(itemState)
                    var onLogout = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // The logout handler is rebuilt whenever composer.changed reports a different
                    // state object, so it follows the current state.
                    if (stateChanged || onLogout === empty) {
                        onLogout = AppShellLambda7(itemState, 2)
                        composer.updateRememberedValue(onLogout)
                    }
                    val onClick = onLogout as Function0<*>
                    composer.end(false)
                    // Only 20 horizontal padding is applied, with the vertical value left at 0, so
                    // the row's height comes from the 56 minimum and its content.
                    val tagged = TestTagKt.testTag(
                        OffsetKt.`padding_VpY3zN4$default`(
                            ImageKt.`clickable_XHw0xAI$default`(rowBase, false, null, null, onClick, 7), 20f, 0.0f, 2,
                        ),
                        "pflogout",
                    )
                    composer.startReplaceGroup(669559431)
                    var semanticsValue = composer.rememberedValue()
                    if (semanticsValue === empty) {
                        semanticsValue = FixedSemantics(8)
                        composer.updateRememberedValue(semanticsValue)
                    }
                    val semanticsBlock = semanticsValue as Function1<*, *>
                    composer.end(false)
                    // Here mergeDescendants is true, so the text and icon are reported as one
                    // semantics node with the row's click. The delete and clear rows pass false.
                    val rowModifier = SemanticsModifierKt.semantics(tagged, true, semanticsBlock)
                    val vertical = Alignment.Companion.CenterVertically
                    // Children start at the leading edge and are centred vertically within the
                    // row.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                    val rowConstructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowConstructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val rowSetKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(rowKeyHash, composer, rowKeyHash, rowSetKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, ComposeUiNode.Companion.SetModifier)
                    val label = Ascii.L("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc")
                    val danger = SC.danger
                    val style = HostnamesKt.txt_9LQNqLg(16.5f, 0.0f, 400, danger)
                    // A weight of 1 gives the label all the width left over by the icon, which
                    // pushes the 24-unit icon to the row's end. Text and icon share the danger
                    // colour.
                    TextKt.Text__4IGK_g(
                        label, `Modifier$_CC`.`weight$default`(companion, 1.0f), 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65532,
                    )
                    IconKt.Icon_ww6aTOc(PIcons.Logout, null, SizeKt.size_3ABfNKs(companion, 24f), danger, composer, 3510, 0)
                    // Closes the Row node opened above; it has to come after both children so they
                    // are placed inside the row.
                    composer.end(true)
                }
            }
        }
    }
}
