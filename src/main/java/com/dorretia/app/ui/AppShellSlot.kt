/*
 * Draws one of twenty-four fixed pieces of Compose content, or a fallback, chosen by slot and
 * coloured from the shared Palette. A caller builds an AppShellSlot with a palette and a slot
 * number and hands it to Compose as a content lambda. Compose then calls invoke with the scope or
 * data item, its composer and the change flags. Slot 0 styles a snackbar, slots 1 and 3 fill list
 * items, slot 4 lays out a guide's blocks in a column, slot 20 stacks three profile rows, and the
 * rest draw one text label in a row. Every branch tests the change flags first so that unchanged
 * content can be skipped, and every group it opens on the composer must be closed in the same
 * order.
 */
package com.dorretia.app.ui

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

import com.dorretia.app.contacts.ContactsScreenKt
import com.dorretia.app.reader.SurahGuide
import com.dorretia.app.settings.PIcons
import com.dorretia.app.settings.ProfileScreenKt
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii

import kotlin.jvm.functions.Function3
import kotlin.text.CharsKt

import okhttp3.internal.HostnamesKt

// One instance per composable content lambda; `slot` selects which one it stands for.
class AppShellSlot(
    @JvmField val pal: Palette,
    @JvmField val slot: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * The argument types depend on slot. p2 must always be a ComposerImpl and p3 a Number, while
     * p1 is cast to the scope or data type of the chosen branch, so an instance handed to the
     * wrong kind of host throws ClassCastException before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val c = p2 as ComposerImpl
        // This is a var because slots 0 and 4 fold their own comparison result into these flags
        // before the skip test.
        var changed = (p3 as Number).toInt()
        // The slot is fixed per instance, so the same branch runs on every recomposition. Any
        // value outside 0 to 23, negative values included, falls to the else branch.
        when (slot) {
            0 -> {
                // In the Snackbar call below, the final 462 sets bits 1, 2, 3, 6, 7 and 8, so
                // every argument takes its default except the data and the container and content
                // colours. The value changed and 0xe forwards only the three flag bits that belong
                // to the data.
                val data = p1 as SnackbarHostState.SnackbarDataImpl
                // When mask 6 is clear, nothing is known yet about the data, so the composer
                // compares it and records 4 if it differs or 2 if it is the same.
                if ((changed and 6) == 0) {
                    changed = changed or (if (c.changed(data)) 4 else 2)
                }
                // For example, changed arrives as 16 and the data is unchanged, so it becomes 18,
                // and 18 masked with 0x13 is 18, so the body is skipped if the composer allows it.
                // If the data differed it becomes 20, which masks to 16, and the snackbar is
                // drawn. A set bit 0 also breaks the match and forces drawing.
                if ((changed and 0x13) == 18 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    // container is the translucent foreground colour, content the card colour
                    SnackbarKt.Snackbar_sDKtq54(data, null, false, null,
                        Color.`copy_wmQWz5c$default`(0.92f, pal.fg), pal.card, 0L, 0L, 0L, c,
                        changed and 0xe, 462)
                }
            }
            1 -> {
                p1 as LazyItemScopeImpl
                // The item scope is unused, so only mask 0x11 is tested. For example, changed 16
                // masks to 16 and allows skipping, while 17, with bit 0 set, forces the note to be
                // drawn.
                if ((changed and 0x11) == 16 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val title = Ascii.L("\u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u0634\u0648\u06cc\u062f")
                    val body = Ascii.L("\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u062f\u0648\u0633\u062a\u0627\u0646\u06cc \u06a9\u0647 \u0622\u06cc\u0627\u062a \u0642\u0631\u0622\u0646\u06cc \u062f\u0627\u0631\u0646\u062f\u060c \u0627\u0632 \u00ab\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u2190 \u0648\u0631\u0648\u062f \u0628\u0647 \u062d\u0633\u0627\u0628\u00bb \u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f. \u062f\u0639\u0648\u062a \u0627\u0632 \u062f\u0648\u0633\u062a\u0627\u0646 \u0628\u06cc \u062d\u0633\u0627\u0628 \u0647\u0645 \u06a9\u0627\u0631 \u0645\u06cc\u200c\u06a9\u0646\u062f.")
                    // Both texts are passed through Ascii.L on every composition that reaches this
                    // point, then handed to Note together with the palette and the literal key
                    // "csignin".
                    ContactsScreenKt.Note(pal, title, body, null, "csignin", null, c, 27648, 32)
                }
            }
            2 -> {
                p1 as RowScope
                // Slot 2 has the shape shared by all the row label slots: a skip test on mask
                // 0x11, otherwise one Text. The final 65534 sets bits 1 through 15 as defaults, so
                // only the label and the style, which is argument 16 and outside that mask, come
                // from this call.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0631\u0648\u0634\u0646 \u06a9\u0631\u062f\u0646"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(14f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            3 -> {
                p1 as LazyItemScopeImpl
                if ((changed and 0x11) == 16 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val label = Ascii.L("\u0642\u0627\u0631\u06cc")
                    val style = CharsKt.`_access$st_mxwnekA`(18f, 700, pal.fg)
                    // The padding is 20 horizontally and 4 vertically around the label.
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, 20f, 4f)
                    // This replace group holds one remembered slot. Composer.Empty comes back only
                    // while nothing has been stored there, so the heading lambda is created on
                    // first composition and the same instance is reused afterwards, which keeps
                    // the semantics modifier stable across recompositions.
                    c.startReplaceGroup(444017525)
                    var headingSemantics = c.rememberedValue()
                    if (headingSemantics === Composer.Empty) {
                        val block: SemanticsPropertyReceiver.() -> Unit = { heading() }
                        headingSemantics = block
                        c.updateRememberedValue(headingSemantics)
                    }
                    // This end(false) closes the replace group opened above; leaving it out would
                    // unbalance the composer's group stack for everything drawn after it.
                    c.end(false)
                    // The mask 65532 keeps bits 0 and 1 clear, so both the label and the
                    // semantics-wrapped modifier are used, along with the style.
                    TextKt.Text__4IGK_g(label, SemanticsModifierKt.semantics(modifier, false, headingSemantics as SemanticsPropertyReceiver.() -> Unit), 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, c, 0, 0, 65532)
                }
            }
            4 -> {
                val guide = p1 as SurahGuide
                if ((changed and 6) == 0) {
                    // Bit 8 chooses the comparison. When it is set, changedInstance compares the
                    // guide by identity; otherwise changed compares it by equality. Either way 4
                    // or 2 is then recorded, and the skip test below works as in slot 0.
                    changed = changed or (if (if ((changed and 8) == 0) c.changed(guide) else c.changedInstance(guide)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val companion = Modifier
                    // The column fills the width, is padded 14 horizontally and 6 vertically, and
                    // carries the test tag "gabout".
                    val modifier = TestTagKt.testTag(OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(companion, 1f), 14f, 6f), "gabout")
                    // Column layout node, written out
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, c, 0)
                    // The key hash, the composition locals and the materialized modifier are all
                    // captured before the node is opened, then written into it below.
                    val compoundKeyHash = c.compoundKeyHash
                    val localMap = c.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(c, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // The node group opened here is closed only by the end(true) at the bottom,
                    // after all children. createNode builds a new ComposeUiNode on first
                    // insertion, and useNode keeps the existing one on recomposition.
                    c.startReusableNode()
                    if (c.inserting) {
                        c.createNode(constructor)
                    } else {
                        c.useNode()
                    }
                    // The measure policy, the locals and the modifier are each written through
                    // set_impl with the matching ComposeUiNode setter.
                    AnchoredGroupPath.set_impl(c, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(c, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only while inserting or when the remembered value
                    // differs from the current hash; otherwise that write is skipped.
                    if (c.inserting || c.rememberedValue() != compoundKeyHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(compoundKeyHash, c, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(c, materialized, ComposeUiNode.SetModifier)
                    // This group always opens and closes, so the group structure is the same
                    // whether or not the placeholder appears.
                    c.startReplaceGroup(-1532710230)
                    val blocks = guide.blocks
                    // An empty block list shows one placeholder line in pal.mute. The loop below
                    // then draws nothing.
                    if (blocks.isEmpty()) {
                        val text = Ascii.L("\u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0633\u0648\u0631\u0647 \u0647\u0646\u0648\u0632 \u0645\u062a\u0646\u06cc \u062f\u0631 \u0633\u0627\u06cc\u062a \u062b\u0628\u062a \u0646\u0634\u062f\u0647 \u0627\u0633\u062a.")
                        val style = HostnamesKt.txt_9LQNqLg(15f, 22f, 400, pal.mute)
                        // The padding mask 1 leaves the first value at its default, so only the
                        // vertical 8 applies.
                        TextKt.Text__4IGK_g(text, OffsetKt.`padding_VpY3zN4$default`(companion, 0f, 8f, 1), 0L, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, c, 48, 0, 65532)
                    }
                    c.end(false)
                    // The loop runs inside its own replace group. Each block unpacks into a
                    // heading flag and its text, and one Text is drawn per block in list order.
                    c.startReplaceGroup(-1532701145)
                    for ((isHead, txt) in blocks) {
                        if (isHead) {
                            // The heading and body branches use different group keys, so when a
                            // block at the same position changes kind the composer replaces its
                            // slots instead of reusing the other branch's state.
                            c.startReplaceGroup(-269029548)
                            val style = HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac)
                            // Mask 5 sets bits 0 and 2, so the start and end padding keep their
                            // defaults and only top 10 and bottom 2 apply.
                            val headModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0f, 10f, 0f, 2f, 5)
                            c.startReplaceGroup(-1532695772)
                            // This remembers the heading lambda the same way slot 3 does, in a
                            // nested group, so each heading keeps one instance across
                            // recompositions.
                            var headingSemantics = c.rememberedValue()
                            if (headingSemantics === Composer.Empty) {
                                val block: SemanticsPropertyReceiver.() -> Unit = { heading() }
                                headingSemantics = block
                                c.updateRememberedValue(headingSemantics)
                            }
                            c.end(false)
                            TextKt.Text__4IGK_g(txt, SemanticsModifierKt.semantics(headModifier, false, headingSemantics as SemanticsPropertyReceiver.() -> Unit),
                                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, c, 0, 0, 65532)
                            c.end(false)
                        } else {
                            c.startReplaceGroup(-268866736)
                            // Body text gets its own style and vertical padding of 4, built the
                            // same way as the placeholder's padding.
                            val style = HostnamesKt.txt_9LQNqLg(15.5f, 25f, 400, pal.fg)
                            TextKt.Text__4IGK_g(txt, OffsetKt.`padding_VpY3zN4$default`(companion, 0f, 4f, 1), 0L, 0L,
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, c, 48, 0, 65532)
                            c.end(false)
                        }
                    }
                    // The loop group is closed first and the layout node second; swapping these
                    // two ends would close the groups in the wrong order.
                    c.end(false)
                    c.end(true)
                }
            }
            5 -> {
                p1 as RowScope
                // Slots 7, 8, 9, 15, 18, 19, 21 and 22 repeat this label text and style exactly,
                // each in its own slot number.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            6 -> {
                p1 as RowScope
                // Slot 6 has its own label, in the same style as slot 5.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u062a\u0623\u06cc\u06cc\u062f"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            7 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            8 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            9 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            10 -> {
                p1 as RowScope
                // Slot 10 has a distinct label in the shared style.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0628\u0627\u0632\u0646\u0634\u0627\u0646\u06cc"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            11 -> {
                p1 as RowScope
                // Slots 11 through 14 all draw this same label.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0644\u063a\u0648"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            12 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0644\u063a\u0648"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            13 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0644\u063a\u0648"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            14 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0644\u063a\u0648"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            15 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            16 -> {
                p1 as RowScope
                // Slot 16 has a two-word label in the shared style.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u062a\u0623\u06cc\u06cc\u062f \u0648\u0631\u0648\u062f"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            17 -> {
                p1 as RowScope
                // Slot 17 has the same label as slot 5 but uses pal.mute instead of pal.ac for its
                // style.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.mute), c, 0, 0, 65534)
            }
            18 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            19 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            20 -> {
                p1 as ColumnScopeInstance
                // Slot 20 draws three InfoRow calls straight into the caller's column. Each row
                // gets the same leading text, its own label, a "pfg:" key, an icon from PIcons and
                // a tint made by copying a fixed colour with 0.45.
                if ((changed and 0x11) == 16 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    val afterSignup = Ascii.L("\u067e\u0633 \u0627\u0632 \u062b\u0628\u062a\u200c\u0646\u0627\u0645")
                    val phoneLabel = Ascii.L("\u0634\u0645\u0627\u0631\u0647 \u062a\u0644\u0641\u0646")
                    val phoneIcon = PIcons.Phone
                    val phoneTint = Color.`copy_wmQWz5c$default`(0.45f, ColorKt.Color(4283222106L))
                    ProfileScreenKt.InfoRow_cd68TDI(pal, afterSignup, phoneLabel, "pfg:phone", phoneIcon, phoneTint, null, c, 224256, 64)
                    // The second and third rows call Ascii.L again for the leading text rather
                    // than reusing afterSignup.
                    ProfileScreenKt.InfoRow_cd68TDI(pal,
                        Ascii.L("\u067e\u0633 \u0627\u0632 \u062b\u0628\u062a\u200c\u0646\u0627\u0645"),
                        Ascii.L("\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc"), "pfg:user",
                        PIcons.At, Color.`copy_wmQWz5c$default`(0.45f, ColorKt.Color(4294288931L)), null, c,
                        224256, 64)
                    ProfileScreenKt.InfoRow_cd68TDI(pal,
                        Ascii.L("\u067e\u0633 \u0627\u0632 \u062b\u0628\u062a\u200c\u0646\u0627\u0645"),
                        Ascii.L("\u062a\u0648\u0644\u062f"), "pfg:birth", PIcons.Cake,
                        Color.`copy_wmQWz5c$default`(0.45f, ColorKt.Color(4282293741L)), null, c, 224256, 64)
                }
            }
            21 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            22 -> {
                p1 as RowScope
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0627\u0646\u0635\u0631\u0627\u0641"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            23 -> {
                p1 as RowScope
                // Slot 23 has a two-word label in the shared style.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0641\u0631\u0633\u062a\u0627\u062f\u0646 \u06af\u0632\u0627\u0631\u0634"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.ac), c, 0, 0, 65534)
            }
            else -> {
                p1 as RowScope
                // This is the fallback for every other slot value. It draws one short label styled
                // with pal.mute.
                if ((changed and 0x11) == 16 && c.skipping) c.skipToGroupEnd()
                else TextKt.Text__4IGK_g(Ascii.L("\u0646\u0647"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, HostnamesKt.txt_9LQNqLg(15f, 0f, 600, pal.mute), c, 0, 0, 65534)
            }
        }
    }
}
