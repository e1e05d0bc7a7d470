/*
 * Draws a full-width card with rounded top corners that holds one line of text naming the current
 * sort order, chosen by byName. It builds the Compose column node by hand. The measure policy,
 * composition locals, key hash and modifier are applied in that order. The text is then emitted
 * inside the node and the node group is closed.
 */
package com.dorretia.app.contacts

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import com.dorretia.app.data.DiskCacheLambda0
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import okhttp3.internal.HostnamesKt

/** Header card above the contact list showing the current sort order. */
class ContactListSortLabel(
    val dark: Palette,
    val byName: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        o as LazyItemScopeImpl
        val composer = o1 as ComposerImpl
        val changed = (o2 as Number).toInt()
        // When no inputs are reported as changed and the composer may skip, the previous output is
        // kept and nothing below runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            // Adds 12 of horizontal padding outside the full width, so the card is inset from both
            // edges.
            val modifier = SizeKt.fillMaxWidth(OffsetKt.`padding_VpY3zN4$default`(companion, 12f, 0.0f, 2), 1.0f)
            val f = 20f
            // Only the top two corners are rounded by 20; the bottom ones stay square.
            val clipped = ClipKt.clip(
                modifier,
                RoundedCornerShapeKt.`RoundedCornerShape_a9UjIt4$default`(f, f, 0.0f, 0.0f, 12)
            )
            val palette = dark
            val shape = ColorKt.RectangleShape
            val background = ImageKt.background_bw27NRU(clipped, palette.card, shape)
            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val compoundKeyHash = composer.compoundKeyHash
            val locals = composer.currentCompositionLocalScope()
            val materialized = Actual_jvmKt.materializeModifier(composer, background)
            val constructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            // A new node is created on first composition; on later passes the existing node is
            // reused and only updated.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only when inserting or when the remembered value differs
            // from the current hash, so it is not rewritten on every recomposition.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `ImageAnalysis$$ExternalSyntheticLambda3`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            // Picks one of two fixed Persian labels: by name when byName is true, otherwise by
            // last visit time.
            val label = Ascii.L(if (byName) "مرتب شده بر اساس نام" else "مرتب شده بر اساس آخرین زمان بازدید")
            val style = HostnamesKt.txt_9LQNqLg(14.5f, 0.0f, 600, palette.ac)
            // The padding is start 20, top 16, end 20 and bottom 6; the csorted test tag lets
            // tests find this text.
            val tagged = TestTagKt.testTag(OffsetKt.padding_qDBjuR0(companion, f, 16f, f, 6f), "csorted")
            composer.startReplaceGroup(132518764)
            // The semantics block is created once and remembered, so later recompositions reuse
            // the same instance inside this replace group.
            var semanticsBlock = composer.rememberedValue()
            if (semanticsBlock === Composer.Empty) {
                semanticsBlock = DiskCacheLambda0(16)
                composer.updateRememberedValue(semanticsBlock)
            }
            val properties = semanticsBlock as Function1<*, *>
            // Closes the replace group opened above before the text is emitted.
            composer.end(false)
            TextKt.Text__4IGK_g(
                label, SemanticsModifierKt.semantics(tagged, false, properties), 0L, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65532
            )
            // Closes the node group started by startReusableNode and must pair with that call.
            composer.end(true)
        }
        return Unit
    }
}
