/*
 * Two composable bodies run behind one Function2 that takes a Composer and change flags, and the
 * constructor used picks which body runs. Mode 0 builds a column layout node and emits one radio
 * item per entry in AutoDl.KEEPV, marking as selected the entry equal to the current value of
 * keep. Mode 1 emits a single text button tagged "adresetok". In both modes the click handler is
 * remembered in the composition, so it is rebuilt only when its tracked inputs change. Both bodies
 * also skip entirely when the change flags allow it.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import com.dorretia.app.reader.AutoDl
import com.dorretia.app.reader.ReaderScreenKtKeepLambda
import com.dorretia.app.ui.AppShellKtAppShellContent
import com.dorretia.app.ui.theme.Palette

/** classId 0 draws the keep-period radio list, classId 1 draws the confirm button. */
class UsagePage6 private constructor(
    private val classId: Int,
    private val context: Context,
    private val keepDlg: MutableState<Boolean>,
    private val keep: ParcelableSnapshotMutableIntState,
    private val palette: Palette,
) : Function2<Composer, Int, Unit> {

    /**
     * Both secondary constructors take the same four types, so only the parameter order tells them
     * apart; this order selects classId 1.
     */
    constructor(
        context: Context,
        keepDlg: MutableState<Boolean>,
        keep: ParcelableSnapshotMutableIntState,
        palette: Palette,
    ) : this(1, context, keepDlg, keep, palette)

    /**
     * This parameter order (palette, context, keep, keepDlg) selects classId 0.
     */
    constructor(
        palette: Palette,
        context: Context,
        keep: ParcelableSnapshotMutableIntState,
        keepDlg: MutableState<Boolean>,
    ) : this(0, context, keepDlg, keep, palette)

    /**
     * Any classId other than 0 falls into the else branch and draws the button.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        when (classId) {
            0 -> {
                // The body runs unless the low two bits of changed equal 2 and the composer is
                // skipping. For example, with changed = 2 and skipping true, only skipToGroupEnd
                // runs.
                if ((changed and 3) != 2 || !impl.skipping) {
                    val modifierCompanion = Modifier.Companion
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl, 0)
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val modifier = Actual_jvmKt.materializeModifier(impl, modifierCompanion)
                    val constructor = ComposeUiNode.Constructor
                    impl.startReusableNode()
                    // A new layout node is created only while inserting. On recomposition the
                    // existing node is reused.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is remembered and applied only on insert or when it differs, so
                    // an unchanged hash causes no node update.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        impl.updateRememberedValue(compoundKeyHash)
                        impl.apply(compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, modifier, ComposeUiNode.SetModifier)
                    impl.startReplaceGroup(-1193229008)
                    for (item in AutoDl.KEEPV) {
                        // Every KEEPV element is cast to Number, so a non-numeric entry would
                        // throw here.
                        val intValue = (item as Number).toInt()
                        val text = keepText(intValue)
                        val state = this.keep
                        // If keep holds 30, only the item whose value is 30 is drawn as selected.
                        val selected = state.intValue == intValue
                        val tag = "skeep:$intValue"
                        impl.startReplaceGroup(2008110343)
                        val context = this.context
                        // Only the item value and the context instance are checked, so changes to
                        // keep or keepDlg do not rebuild the lambda.
                        val itemChanged = impl.changed(intValue) or impl.changedInstance(context)
                        var rememberedValue = impl.rememberedValue()
                        if (itemChanged || rememberedValue == Composer.Empty) {
                            rememberedValue = ReaderScreenKtKeepLambda(intValue, context, state, this.keepDlg, 3)
                            impl.updateRememberedValue(rememberedValue)
                        }
                        val onClick = rememberedValue as () -> Unit
                        // This closes the group opened for this item's remembered lambda before
                        // RadioItem emits its own content.
                        impl.end(false)
                        SettingsKt.RadioItem(0, 16, impl, this.palette, text, tag, null, onClick, selected)
                    }
                    // The first end closes the loop's replace group, and the second closes the
                    // column node started above.
                    impl.end(false)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                if ((changed and 3) != 2 || !impl.skipping) {
                    impl.startReplaceGroup(1531727170)
                    // The confirm lambda is rebuilt only when the context instance changes or
                    // nothing has been remembered yet. keepDlg and keep are captured at creation
                    // time.
                    val changedInstance = impl.changedInstance(this.context)
                    var rememberedValue = impl.rememberedValue()
                    if (changedInstance || rememberedValue == Composer.Empty) {
                        rememberedValue = AutoDlGroupConfirmLambda(this.context, this.keepDlg, this.keep, 0)
                        impl.updateRememberedValue(rememberedValue)
                    }
                    val onClick = rememberedValue as () -> Unit
                    impl.end(false)
                    // The test tag "adresetok" lets UI tests locate this button, and its content
                    // is a remembered composable lambda built from the palette.
                    ButtonKt.TextButton(
                        onClick,
                        TestTagKt.testTag(Modifier.Companion, "adresetok"),
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(220182863, AppShellKtAppShellContent(this.palette, 9), impl),
                        impl,
                        805306416,
                        508,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
