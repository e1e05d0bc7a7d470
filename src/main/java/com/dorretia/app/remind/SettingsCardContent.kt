/*
 * Draws one of two reminder settings card bodies, picked by classId: global sound and vibration
 * switches, or the list of reminder types with a delete action on each. Both read the shared
 * RemData and pass context into remembered callbacks, so one callback object survives
 * recompositions until context, or a row's type, changes. The type list emits each row as a layout
 * node by hand, so the start, set and end calls on the composer must stay in the shown order.
 */
package com.dorretia.app.remind

import android.content.Context

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt

import com.dorretia.app.adhan.AdhanNowAction
import com.dorretia.app.ui.DeleteTypeAction
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import okhttp3.internal.HostnamesKt

import okio.AsyncTimeout

class SettingsCardContent private constructor(
    private val classId: Int,
    private val pal: Palette,
    private val data: RemData,
    private val context: Context,
) : Function3<Any?, Any?, Any?, Any?> {

    // region constructors
    constructor(
        pal: Palette,
        data: RemData,
        context: Context,
    ) : this(
        classId = 0,
        pal = pal,
        data = data,
        context = context,
    )

    /**
     * This takes the same parameters as the constructor above in another order. Putting data
     * before pal is what selects classId 1, the type list, since the primary constructor is
     * private.
     */
    constructor(
        data: RemData,
        pal: Palette,
        context: Context,
    ) : this(
        classId = 1,
        pal = pal,
        data = data,
        context = context,
    )
    // endregion

    // region invoke dispatch
    // classId selects which card body this instance draws
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any =
        when (this.classId) {
            // The first argument, the scope receiver, is unused. The composer and the boxed change
            // flags come second and third.
            0 -> alertSwitches(p2 as ComposerImpl, (p3 as Number).toInt())
            else -> typeRows(p2 as ComposerImpl, (p3 as Number).toInt())
        }
    // endregion

    private fun alertSwitches(
        composer: ComposerImpl,
        changed: Int,
    ) {
        // The body is skipped only when the flags masked with 0x11 equal 16 and the composer
        // allows skipping. Any other pattern redraws both switches.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val soundTitle = Ascii.L("صدای یادآورها")
            val cfg = data.cfg
            val snd = cfg.snd
            // This is a hand-written remember. The callback is rebuilt only when context is a
            // different instance or the slot still holds Composer.Empty on first composition;
            // otherwise the stored object is reused, keeping the Switch argument stable.
            // end(false) must close the group before Switch is emitted.
            composer.startReplaceGroup(-471303969)
            val context = this.context
            val soundChanged = composer.changedInstance(context)
            var onSound = composer.rememberedValue()
            val empty = Composer.Empty
            if (soundChanged || onSound == empty) {
                onSound = AdhanNowAction(context, 6)
                composer.updateRememberedValue(onSound)
            }
            composer.end(false)
            // The switch shows cfg.snd and runs the remembered AdhanNowAction built with 6. The
            // vibration switch below repeats the pattern with 7 and its own group key.
            AsyncTimeout.Companion.Switch(pal, soundTitle, null, snd, "remsnd", false, onSound as Function0<*>,
                composer, 24960, 32)
            val vibrationTitle = Ascii.L("لرزش یادآورها")
            val vib = cfg.vib
            composer.startReplaceGroup(-471300129)
            val vibrationChanged = composer.changedInstance(context)
            var onVibration = composer.rememberedValue()
            if (vibrationChanged || onVibration == empty) {
                onVibration = AdhanNowAction(context, 7)
                composer.updateRememberedValue(onVibration)
            }
            composer.end(false)
            AsyncTimeout.Companion.Switch(pal, vibrationTitle, null, vib, "remvib", false,
                onVibration as Function0<*>, composer, 24960, 32)
        }
    }

    private fun typeRows(
        composer: ComposerImpl,
        changed: Int,
    ) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The group wraps the optional empty message so the slot layout stays aligned whether
            // or not the text is emitted. It closes before the loop, which runs zero times on an
            // empty list.
            composer.startReplaceGroup(-471253230)
            val types = data.types
            val companion = Modifier.Companion
            if (types.isEmpty()) {
                val emptyText = Ascii.L("هنوز نوعی نساخته\u200cاید.")
                val style = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 400, pal.mute)
                TextKt.Text__4IGK_g(emptyText, OffsetKt.padding_VpY3zN4(companion, 20f, 12f), 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65532)
            }
            composer.end(false)
            for (type in types) {
                // each type is emitted as a row node: colour dot, name, delete action
                val rowModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1.0f), 20f, 6f)
                val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                val nodeConstructor = ComposeUiNode.Constructor
                // On first insertion a new layout node is created. On recomposition the existing
                // node is reused and only its properties are rewritten.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                // The measure policy, composition locals, key hash and modifier are written into
                // the node before any child is emitted. The children below belong to this node
                // until end(true).
                AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when inserting or when it differs from the stored
                // value, which avoids a redundant update.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `ImageAnalysis$$ExternalSyntheticLambda3`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                // The value 14 sizes both the circular colour dot and the spacer after it, so
                // every name starts at the same indent.
                val dotSize = 14f
                val dot = SizeKt.size_3ABfNKs(companion, dotSize)
                val shape = RoundedCornerShapeKt.CircleShape
                BoxKt.Box(ImageKt.background_bw27NRU(ClipKt.clip(dot, shape),
                    AsyncTimeout.Companion.col(type.color), ColorKt.RectangleShape), composer, 0)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, dotSize))
                val nameStyle = HostnamesKt.txt_9LQNqLg(16.0f, 0.0f, 400, pal.fg)
                // Weight 1 gives the name all remaining width, which pushes the delete label to
                // the end of the row.
                val nameModifier = `Modifier$_CC`.`weight$default`(companion, 1.0f)
                TextKt.Text__4IGK_g(type.name, nameModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, nameStyle, composer, 0, 0, 65532)
                val deleteLabel = Ascii.L("پاک کردن")
                val deleteStyle = HostnamesKt.txt_9LQNqLg(14.0f, 0.0f, 600, ColorKt.Color(4293212469L))
                val deleteClip = ClipKt.clip(companion, shape)
                composer.startReplaceGroup(693791885)
                val context = this.context
                // The delete callback is keyed on both context and type, so a row whose type
                // changes gets a DeleteTypeAction bound to the new type.
                val deleteChanged = composer.changedInstance(context) or composer.changed(type)
                var onDelete = composer.rememberedValue()
                val empty = Composer.Empty
                if (deleteChanged || onDelete == empty) {
                    onDelete = DeleteTypeAction(context, 1, type)
                    composer.updateRememberedValue(onDelete)
                }
                composer.end(false)
                // The clip comes before clickable, so the press area follows the circle shape.
                // Padding is applied after, so the 10 inset lies inside the tappable area.
                val deleteModifier = OffsetKt.padding_3ABfNKs(ImageKt.`clickable_XHw0xAI$default`(deleteClip,
                    false, null, null, onDelete as Function0<*>, 7), 10f)
                composer.startReplaceGroup(693797687)
                val typeChanged = composer.changed(type)
                var semantics = composer.rememberedValue()
                // The semantics object depends only on type, so it is remembered against type
                // alone.
                if (typeChanged || semantics == empty) {
                    semantics = TypeSemantics(type, 0)
                    composer.updateRememberedValue(semantics)
                }
                composer.end(false)
                TextKt.Text__4IGK_g(deleteLabel,
                    SemanticsModifierKt.semantics(deleteModifier, false, semantics as Function1<*, *>), 0L, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, deleteStyle, composer, 0, 0,
                    65532)
                // This closes the row node opened by startReusableNode, and every pass of the loop
                // must reach it.
                composer.end(true)
            }
        }
    }
}
