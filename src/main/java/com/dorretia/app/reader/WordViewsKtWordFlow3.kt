/*
 * Composes one cell per entry of a word list. Each cell is a rounded, optionally tinted column
 * that reacts to taps and long presses and shows the word's text, with its meaning beneath. The
 * invoke method takes the composer and changed flags from its second and third arguments and never
 * reads the first. For each word it remembers the tap, long-press and semantics lambdas, keyed on
 * their inputs, and builds the modifier chain. It then emits the column node by hand and fills it
 * with one or two Text calls, sized by QuranZoom.scale.
 */
package com.dorretia.app.reader

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import com.dorretia.app.khatm.PersonalPlanUiKtExternalSyntheticLambda5
import com.dorretia.app.quran.LibraryExternalSyntheticLambda0
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlin.math.MathKt
import okhttp3.internal.HostnamesKt

/**
 * hl picks the highlighted word by its n value, and any value of 0 or less highlights none. s and
 * v appear only in the per-word test tags, in the plain-text fallback (v), and as arguments to the
 * tap and long-press lambdas.
 */
class WordViewsKtWordFlow3(
    val words: List<*>,
    val model: ReaderModel,
    val hl: Int,
    val pal: Palette,
    val onWord: ReaderScreenWordHandler,
    val s: Int,
    val v: Int,
    val onLong: Function2<*, *, *>,
    val amiri: FontFamily?,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as ComposerImpl
        val changed = (p3 as Number).toInt()
        // Nothing changed since the last composition: reuse the previous content
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            for (element in words) {
                val word = element as Word
                // A null family here has two effects further down: the text becomes
                // MathKt.plain(word, v) instead of word.code, and the font falls back to amiri or
                // the serif family.
                var family: FontFamily? = MathKt.glyph(word, model.fonts, model)
                val end = word.end
                val n = word.n
                // For example, hl = 3 lights the word whose n is 3, provided its end flag is
                // false; hl = 0 lights nothing.
                val highlighted = hl > 0 && n == hl && !end
                val companion = Modifier
                val clipped = ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8f))
                val ac = pal.ac
                // The clip to an 8-unit rounded shape comes before the background, so the tint
                // follows the rounded corners. The tint is ac copied with 0.16 as alpha, or
                // transparent when the word is not highlighted.
                val background = ImageKt.`background_bw27NRU`(
                    clipped,
                    if (highlighted) Color.`copy_wmQWz5c$default`(0.16f, ac) else Color.Transparent,
                    ColorKt.RectangleShape
                )
                composer.startReplaceGroup(1594118269)
                // The non-short-circuit or makes every composer.changed call run. Each call reads
                // and stores one slot, so skipping one would shift the slots on later
                // compositions. The tap lambda is rebuilt only when a key changed or the slot is
                // still empty.
                val tapChanged = composer.changed(onWord) or composer.changed(s) or composer.changed(v) or
                    composer.changed(word)
                var onTap = composer.rememberedValue()
                if (tapChanged || onTap === Composer.Empty) {
                    onTap = PersonalPlanUiKtExternalSyntheticLambda5(onWord, s, v, word)
                    composer.updateRememberedValue(onTap)
                }
                composer.end(false)
                composer.startReplaceGroup(1594119205)
                // The same scheme as the tap lambda, keyed on onLong instead of onWord.
                val longChanged = composer.changed(onLong) or composer.changed(s) or composer.changed(v) or
                    composer.changed(word)
                var onLongPress = composer.rememberedValue()
                if (longChanged || onLongPress === Composer.Empty) {
                    onLongPress = WordViewsKtWordFlow3ExternalSyntheticLambda1(onLong, s, v, word)
                    composer.updateRememberedValue(onLongPress)
                }
                composer.end(false)
                // The chain runs in this order: tint, then the press handling from
                // WordViewsKtPress1 with classId 0 (which receives onLongPress and onTap), then 4
                // horizontal and 2 vertical padding, then a minimum width of 32. The tag is built
                // from "w", s, v and n.
                val tagged = TestTagKt.testTag(
                    SizeKt.`widthIn_VpY3zN4$default`(
                        OffsetKt.padding_VpY3zN4(
                            Actual_jvmKt.composed(background, WordViewsKtPress1(onLongPress, 0, onTap)),
                            4f,
                            2f
                        ),
                        32f,
                        0f,
                        2
                    ),
                    `ImageAnalysis$$ExternalSyntheticLambda3`.m(s, v, "w", ":", ":").append(n).toString()
                )
                // The semantics lambda depends only on the word, so it is the only key here.
                composer.startReplaceGroup(1594125793)
                val wordChanged = composer.changed(word)
                var semanticsBlock = composer.rememberedValue()
                if (wordChanged || semanticsBlock === Composer.Empty) {
                    semanticsBlock = LibraryExternalSyntheticLambda0(16, word)
                    composer.updateRememberedValue(semanticsBlock)
                }
                composer.end(false)
                // mergeDescendants is true, so the word and its meaning are exposed as a single
                // accessibility node.
                val withSemantics = SemanticsModifierKt.semantics(tagged, true, semanticsBlock as Function1<*, *>)
                val measurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.CenterHorizontally,
                    composer,
                    48
                )
                // Everything from here to the SetModifier call emits the column node by hand. The
                // node is created when inserting and reused otherwise. Then the measure policy,
                // the composition locals and the modifier are applied, and the key hash is applied
                // only on insertion or when it differs from the stored one.
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Actual_jvmKt.materializeModifier(composer, withSemantics)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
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
                // The text is chosen before the fallback below runs, so it reflects what
                // MathKt.glyph returned, not amiri or Serif.
                val code = if (family != null) word.code else MathKt.plain(word, v)
                if (family == null) {
                    family = amiri
                    if (family == null) {
                        family = FontFamily.Serif
                    }
                }
                // 4294967296L (1 shl 32) is the sp unit type
                val fontSize = Ascii.pack(QuranZoom.scale * 25, 4294967296L)
                // Both sizes scale linearly: at QuranZoom.scale 1.5 the word is 37.5 sp on a 66 sp
                // line.
                val lineHeight = Ascii.pack(QuranZoom.scale * 44, 4294967296L)
                val color = if (highlighted) ac else pal.fg
                val style = TextStyle(color, fontSize, null, family, 0L, 0, 2, lineHeight, TextMotion.Animated, 8191964)
                val textModifier: Modifier = if (highlighted) {
                    TestTagKt.testTag(
                        companion,
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(s, v, "wlit", ":", ":").append(n).toString()
                    )
                } else {
                    companion
                }
                TextKt.Text__4IGK_g(
                    code, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65532
                )
                // The meaning appears only for words whose end flag is false and whose meaning is
                // not blank. The surrounding group keeps the slot layout consistent whether it
                // appears or not.
                composer.startReplaceGroup(-1648618300)
                if (!end) {
                    val meaning = word.meaning
                    if (meaning.isNotBlank()) {
                        val meaningStyle = HostnamesKt.txt_9LQNqLg(
                            QuranZoom.scale * 12.0f,
                            QuranZoom.scale * 18.0f,
                            400,
                            pal.mute
                        )
                        // The meaning's width is capped at 110 × scale, for example 165 at scale
                        // 1.5, so long glosses wrap under the word.
                        TextKt.Text__4IGK_g(
                            meaning,
                            SizeKt.`widthIn_VpY3zN4$default`(companion, 0f, QuranZoom.scale * 110, 1), 0L, 0L,
                            null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, meaningStyle,
                            composer, 0, 0, 65020
                        )
                    }
                }
                // end(false) closes the meaning group and end(true) closes the node opened by
                // startReusableNode, which leaves the composer balanced after each word.
                composer.end(false)
                composer.end(true)
            }
        }
        return Unit
    }
}
