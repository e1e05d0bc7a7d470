/*
 * Builds two kinds of option lists as composable content, chosen by classId: radio rows that pick
 * one of three group types, and switches that set admin rights as bits in a mask. In the radio
 * branch, vis is the currently chosen type and onVis is the selection callback. In the rights
 * branch, onVis is a MutableState holding the granted mask and vis is a second mask tested for
 * each right. Each radio row builds its layout node by hand, with a remembered click handler and
 * remembered semantics. Each switch gets a remembered toggle handler keyed on its right.
 */
package com.dorretia.app.khatm

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorretia.app.home.Calendars
import com.dorretia.app.ui.`TgTabsKt$$ExternalSyntheticLambda1`
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlin.ExceptionsKt
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import okhttp3.internal.txt

/**
 * onVis is typed Any because it holds a Function1 in branch 0 and a MutableState<Int> in branch 1.
 * Each branch casts it to its own type, so a mismatched value throws ClassCastException. vis is
 * likewise a chosen option in one branch and a bit mask in the other.
 */
class TypeGroupLambda private constructor(private val classId: Int, private val vis: Int, private val pal: Palette, private val onVis: Any) : Function3<ColumnScopeInstance, ComposerImpl, Int, Unit> {
    override fun invoke(column: ColumnScopeInstance, composer: ComposerImpl, changed: Int) {
        val empty = Composer.Empty
        when (classId) {
            // Visibility choice: one radio row per group type
            0 -> {
                // Skip when no input changed since the last composition
                if ((changed and 0x11) == 16 && composer.skipping) {
                    // The group is skipped only when changed masked with 0x11 equals 16 and the
                    // composer reports skipping. For example, changed 17 always recomposes.
                    composer.skipToGroupEnd()
                } else {
                    // Options are fixed as 1, 2 and 3. The label lookup below matches 2 and 3
                    // explicitly, and its else branch serves option 1.
                    for (option in listOf(1, 2, 3)) {
                        val rowModifier = Modifier.fillMaxWidth(1f).heightIn(min = 50.dp)
                        // The click handler has its own replace group and is rebuilt only when the
                        // callback or the option changes. The non-short-circuit or makes both
                        // changed() calls record their values on every pass.
                        composer.startReplaceGroup(-519377570)
                        val onSelect = onVis as (Int) -> Unit
                        val selectChanged = composer.changed(onSelect) or composer.changed(option)
                        var selectAction = composer.rememberedValue()
                        if (selectChanged || selectAction === empty) {
                            selectAction = `TgTabsKt$$ExternalSyntheticLambda1`(option, 1, onSelect)
                            composer.updateRememberedValue(selectAction)
                        }
                        val onClick = selectAction as () -> Unit
                        composer.end(false)
                        val itemModifier = rowModifier.clickable(onClick = onClick)
                            .padding(horizontal = 21.dp)
                            .testTag("kvis:" + option)
                        composer.startReplaceGroup(-519373788)
                        val stateChanged = composer.changed(vis) or composer.changed(option)
                        var describe = composer.rememberedValue()
                        // Semantics depend on both the selected value and this row's option. A
                        // change of vis rebuilds the semantics lambda for every row, so each row's
                        // state description stays current.
                        if (stateChanged || describe === empty) {
                            describe = TypeGroupSemantics(vis, option)
                            composer.updateRememberedValue(describe)
                        }
                        val properties = describe as (SemanticsPropertyReceiver) -> Unit
                        composer.end(false)
                        // mergeDescendants folds the radio and the label into one semantics node,
                        // which carries the role and state set by TypeGroupSemantics.
                        val semanticsModifier = itemModifier.semantics(mergeDescendants = true, properties = properties)
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                        val compoundKeyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalScope()
                        val materialized = Actual_jvmKt.materializeModifier(composer, semanticsModifier)
                        val constructor = ComposeUiNode.Constructor
                        // Emit the row layout node
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        // The key hash is set only on insertion or when the remembered value no
                        // longer matches compoundKeyHash.
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            `ImageAnalysis$$ExternalSyntheticLambda3`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                        // Exactly one row is selected when vis is 1, 2 or 3. For example, vis 2
                        // selects only the second row, and any other value selects none.
                        val selected = vis == option
                        Calendars.Radio(pal, selected, composer, 0)
                        OffsetKt.Spacer(composer, Modifier.width(20.dp))
                        val label = when (option) {
                            2 -> "\u062e\u0635\u0648\u0635\u06cc"
                            3 -> "\u0641\u0642\u0637 \u0628\u0627 \u062f\u0639\u0648\u062a"
                            else -> "\u0639\u0645\u0648\u0645\u06cc"
                        }
                        TextKt.Text__4IGK_g(Ascii.L(label), null, 0L, 0L, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, txt(16.0f, 0.0f, 400, pal.fg),
                            composer, 0, 0, 65534)
                        // Closes the row node opened by startReusableNode.
                        composer.end(true)
                    }
                }
            }
            // Admin rights: one switch per right, checked from the state mask
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each entry of Rights.ADMIN is treated as one bit. The labels map 1, 2, 4, 8
                    // and 16, and any other value falls through to the last label.
                    Rights.ADMIN.forEachIndexed { index, right ->
                        val label = Ascii.L(when (right) {
                            1 -> "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06af\u0631\u0648\u0647"
                            2 -> "\u0633\u0627\u062e\u062a\u0646 \u0648 \u0645\u062f\u06cc\u0631\u06cc\u062a \u062e\u062a\u0645\u200c\u0647\u0627"
                            4 -> "\u067e\u0630\u06cc\u0631\u0634 \u0648 \u0628\u0631\u062f\u0627\u0634\u062a\u0646 \u0627\u0639\u0636\u0627"
                            8 -> "\u062f\u0639\u0648\u062a \u0628\u0627 \u067e\u06cc\u0648\u0646\u062f"
                            16 -> "\u067e\u06cc\u0627\u0645 \u0628\u0647 \u0627\u0639\u0636\u0627 \u0648 \u062a\u0627\u0644\u0627\u0631"
                            else -> "\u0627\u0641\u0632\u0648\u062f\u0646 \u0645\u062f\u06cc\u0631 \u062a\u0627\u0632\u0647"
                        })
                        val rights = onVis as MutableState<Int>
                        // A right counts as granted only when all of its bits are set. For
                        // example, a mask of 5 grants right 4 (5 and 4 = 4) but not right 2 (5 and
                        // 2 = 0).
                        val granted = (rights.value and right) == right
                        val tag = `ImageAnalysis$$ExternalSyntheticLambda3`.m("kar:", right)
                        // The same bit test is run against vis. Its result is passed to KSwitch
                        // beside the checked state, so each switch gets its own value from the vis
                        // mask.
                        val allowed = (vis and right) == right
                        composer.startReplaceGroup(1171223293)
                        val rightChanged = composer.changed(right)
                        var toggleAction = composer.rememberedValue()
                        // The toggle handler is keyed only on the right. The MutableState it
                        // captures is read again through the rights field on each composition.
                        if (rightChanged || toggleAction === empty) {
                            toggleAction = `KhatmManageKt$AdminForm$1$1$$ExternalSyntheticLambda0`(right, rights, 0)
                            composer.updateRememberedValue(toggleAction)
                        }
                        val onToggle = toggleAction as (Boolean) -> Unit
                        composer.end(false)
                        ExceptionsKt.KSwitch(pal, label, granted, tag, null, allowed, onToggle, composer, 0, 16)
                        composer.startReplaceGroup(1979529929)
                        // A divider is drawn after every switch but the last. An empty
                        // Rights.ADMIN draws nothing.
                        if (index < Rights.ADMIN.lastIndex) {
                            ExceptionsKt.KDiv(0, 0, 2, composer, pal)
                        }
                        composer.end(false)
                    }
                }
            }
        }
    }

    /**
     * Both constructors take Int, Palette and a third argument. The position of the Int and the
     * type of onVis choose classId 0 or 1.
     */
    constructor (vis: Int, pal: Palette, onVis: Function1<Int, Unit>) : this(0, vis = vis, pal = pal, onVis = onVis)
    constructor (onVis: MutableState<Int>, pal: Palette, vis: Int) : this(1, vis = vis, pal = pal, onVis = onVis)
}
