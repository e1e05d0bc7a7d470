/*
 * Draws the body of two bottom sheets from one Compose function object, with classId choosing
 * which. Branch 0 shows a title, an optional time line, an enable switch, a clickable row for more
 * options, a heading and a LoadBox of voices. Branch 1 shows a title, an optional read row and
 * then rows or notices picked from the share's state. Each branch checks the skip flags first,
 * then fills the composer in a fixed order of replace groups and nodes. Click handlers are kept
 * with rememberedValue and updateRememberedValue and rebuilt only when their inputs change.
 */
package com.dorretia.app.home

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.semantics.SemanticsModifierKt

import com.dorretia.app.adhan.Adhan
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.data.`DiskCache$$ExternalSyntheticLambda0`
import com.dorretia.app.data.Load
import com.dorretia.app.khatm.Khatm
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.`KhatmScreenKt$KhatmPage$2$2$3$2$$ExternalSyntheticLambda2`
import com.dorretia.app.khatm.`KhatmScreenKt$KhatmPage$2$2$3$2$$ExternalSyntheticLambda3`
import com.dorretia.app.khatm.Share
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.reader.`ReaderData$$ExternalSyntheticLambda0`
import com.dorretia.app.ui.theme.Palette

import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.io.TextStreamsKt
import kotlin.ranges.RangesKt

import kotlinx.coroutines.internal.ContextScope

/**
 * Sheet body shared by two sheets: [classId] 0 draws the adhan settings sheet,
 * [classId] 1 draws the khatm share sheet.
 */
class `AdhanUiKt$AdhanSheet$4` private constructor(
    val classId: Int,
    val pal: Palette,
    val id: String,
    val preview: Any?,
    val onClose: Any?,
    val time: Any?,
    val city: Any?,
    val settings: Any?,
    val onChange: Function1<*, *>,
    val onMore: Any?,
    val model: Any?,
    val voicesDelegate: MutableState<*>
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the adhan variant with classId 0, keeping each argument in the field of the same
     * meaning; voices goes into voicesDelegate, which branch 0 reads as the voice list state.
     */
    constructor(
        palette: Palette,
        id: String,
        preview: VoicePreview,
        onClose: Function0<*>,
        time: String?,
        city: City,
        settings: AdhanSettings,
        onChange: Function1<*, *>,
        onMore: Function0<*>,
        model: HomeModel,
        voices: MutableState<*>
    ) : this(0, palette, id, preview, onClose, time, city, settings, onChange, onMore, model, voices)

    /**
     * Builds the khatm variant with classId 1 by reusing the generic fields: preview holds share,
     * onClose khatm, time index, city api, settings mutableState, onMore scope, model intState and
     * voicesDelegate sheetState. Branch 1 casts each field back to these types, so changing this
     * argument order breaks those casts.
     */
    constructor(
        palette: Palette,
        id: String,
        index: QuranIndex,
        share: Share,
        onChange: Function1<*, *>,
        khatm: Khatm,
        scope: ContextScope,
        api: KhatmApi,
        sheetState: MutableState<*>,
        mutableState: MutableState<*>,
        intState: ParcelableSnapshotMutableIntState
    ) : this(1, palette, id, share, khatm, index, api, mutableState, onChange, scope, intState, sheetState)

    /**
     * Called by Compose with the receiver, the composer and the changed flags, and always returns
     * Unit. Only the two secondary constructors reach the private one, so classId is 0 or 1, and
     * the else branch handles 1.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Both the modifier companion and the Empty marker are read once and shared by every
        // remember check below.
        val companion = Modifier.Companion
        // Empty is what rememberedValue returns for a slot that has never been written, so each
        // remember block below also builds its value on first composition.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val impl = composerArg as ComposerImpl
                val flags = (changedArg as Number).toInt()
                // Skips the whole body when the bits 0x11 of the flags equal 16 and the composer
                // reports skipping. For example flags 16 give 16 and skip, while flags 17 give 17
                // and compose again.
                if ((flags and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The title comes from the map that Adhan.getTITLE() returns, keyed by id; an
                    // id missing from it falls back to the fixed label below.
                    var title = Adhan.getTITLE().get(id) as String?
                    if (title == null) {
                        title = ResultKt.L("\u0627\u0630\u0627\u0646")
                    }
                    // Each startReplaceGroup here is paired with an end(false) call after its
                    // remember block, so that slot positions stay the same on every pass.
                    impl.startReplaceGroup(-526213289)
                    val voicePreview = preview as VoicePreview
                    val previewChanged = impl.changedInstance(voicePreview)
                    val closeFn = onClose as Function0<*>
                    // The close action depends on both the preview and onClose, so a new instance
                    // of either rebuilds the lambda; otherwise the stored one is reused.
                    val closeChanged = previewChanged or impl.changed(closeFn)
                    var closeAction = impl.rememberedValue()
                    if (closeChanged || closeAction === empty) {
                        closeAction = `AdhanUiKt$$ExternalSyntheticLambda15`(closeFn, voicePreview, 1)
                        impl.updateRememberedValue(closeAction)
                    }
                    impl.end(false)
                    val palette = pal
                    // The header gets the remembered close action, so it sees a stable function
                    // instance across recompositions.
                    RangesKt.SheetHead(palette, title, closeAction as Function0<*>, impl, 0)
                    impl.startReplaceGroup(-526211955)
                    val mute = palette.mute
                    val timeText = time as String?
                    if (timeText != null) {
                        val pair = HomeScreenKt.to12(timeText)
                        val cityName = (city as City).name
                        // The format string has two placeholders, filled by pair.first from to12
                        // and by the city name in that order.
                        val timeLine = ResultKt.Lf("{0} \u0628\u0647 \u0627\u0641\u0642 {1}", pair.first, cityName)
                        val style = TextStreamsKt.txt_9LQNqLg(14.0f, 0.0f, 400, mute)
                        TextKt.Text__4IGK_g(timeLine,
                                OffsetKt.`padding_qDBjuR0$default`(OffsetKt.`padding_VpY3zN4$default`(companion, 21f,
                                0.0f, 2), 0.0f, 0.0f, 0.0f, 4f, 7), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, style, impl, 48, 0, 65532)
                    }
                    impl.end(false)
                    val adhanSettings = settings as AdhanSettings
                    // The switch is on exactly when the settings' on collection contains this id.
                    val enabled = adhanSettings.on.contains(id)
                    val switchTitle = ResultKt.L("\u067e\u062e\u0634 \u0627\u0630\u0627\u0646 \u062f\u0631 \u0627\u06cc\u0646 \u0648\u0642\u062a")
                    val switchHint = ResultKt.L("\u062d\u062a\u06cc \u0628\u0627 \u06af\u0648\u0634\u06cc \u0642\u0641\u0644")
                    impl.startReplaceGroup(-526202306)
                    val onChangeFn = onChange
                    // The toggle handler captures onChange, the settings and id, so a change to
                    // any of the three produces a new handler.
                    val toggleChanged = impl.changed(onChangeFn) or impl.changedInstance(adhanSettings) or impl.changed(id)
                    var toggleAction = impl.rememberedValue()
                    if (toggleChanged || toggleAction === empty) {
                        toggleAction = `AdhanUiKt$$ExternalSyntheticLambda7`(onChangeFn, adhanSettings, id, 3)
                        impl.updateRememberedValue(toggleAction)
                    }
                    impl.end(false)
                    // The int passed after the composer is the changed-flags argument for
                    // SwitchRow.
                    Calendars.SwitchRow(palette, switchTitle, enabled, switchHint, toggleAction as Function1<*, *>, impl, 3072)
                    val moreRow = SizeKt.`heightIn_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 50f,
                            0.0f, 2)
                    impl.startReplaceGroup(-526194890)
                    val previewChangedAgain = impl.changedInstance(voicePreview)
                    val moreFn = onMore as Function0<*>
                    val moreChanged = previewChangedAgain or impl.changed(moreFn)
                    var moreAction = impl.rememberedValue()
                    if (moreChanged || moreAction === empty) {
                        moreAction = `AdhanUiKt$$ExternalSyntheticLambda15`(moreFn, voicePreview, 2)
                        impl.updateRememberedValue(moreAction)
                    }
                    impl.end(false)
                    // The more row is at least 50 tall, spans the full width, and runs the
                    // remembered more action on click.
                    val clickableRow = ImageKt.`clickable_XHw0xAI$default`(moreRow, false, null, null,
                            moreAction as Function0<*>, 7)
                    val hPad = 21f
                    // The tag adhanmore lets tests find this row; the 21 horizontal padding in
                    // hPad is reused for the voices heading.
                    val taggedRow = TestTagKt.testTag(OffsetKt.padding_VpY3zN4(clickableRow, hPad, 6f), "adhanmore")
                    impl.startReplaceGroup(-526190223)
                    var rowSemantics = impl.rememberedValue()
                    // This semantics lambda has no inputs, so it is built once and never rebuilt.
                    if (rowSemantics === empty) {
                        rowSemantics = `DiskCache$$ExternalSyntheticLambda0`(21)
                        impl.updateRememberedValue(rowSemantics)
                    }
                    impl.end(false)
                    // Passing true merges the semantics of the child texts into the row.
                    val rowModifier = SemanticsModifierKt.semantics(taggedRow, true, rowSemantics as Function1<*, *>)
                    val vertical = Alignment.Companion.CenterVertically
                    // The row lays out its children from the start and centres them vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, impl, 48)
                    val rowKeyHash = impl.compoundKeyHash
                    val rowLocals = impl.currentCompositionLocalScope()
                    val rowMaterialized = Actual_jvmKt.materializeModifier(impl, rowModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Row node
                    impl.startReusableNode()
                    // A new node is created while inserting; otherwise the existing node at this
                    // slot is reused. The policy, locals, key hash and modifier set below apply to
                    // whichever node this yields.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(impl, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(impl, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on insert or when the stored value differs,
                    // which avoids a node update on passes where it is unchanged.
                    if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    AnchoredGroupPath.set_impl(impl, rowMaterialized, setModifier)
                    // Weight 1 lets the column take the row's remaining width.
                    val columnModifier = `ImageAnalysis$$ExternalSyntheticLambda3`.`weight$default`(companion, 1.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                            Alignment.Companion.Start, impl, 0)
                    val columnKeyHash = impl.compoundKeyHash
                    val columnLocals = impl.currentCompositionLocalScope()
                    val columnMaterialized = Actual_jvmKt.materializeModifier(impl, columnModifier)
                    // Column node inside the row
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    AnchoredGroupPath.set_impl(impl, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(impl, columnLocals, setLocals)
                    // Same insert or reuse steps as for the row, now for the nested column node.
                    if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                        `ImageAnalysis$$ExternalSyntheticLambda3`.m(columnKeyHash, impl, columnKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(impl, columnMaterialized, setModifier)
                    val moreTitle = ResultKt.L("\u06cc\u0627\u062f\u0622\u0648\u0631\u0647\u0627 \u0648 \u062a\u0646\u0638\u06cc\u0645\u200c\u0647\u0627\u06cc \u0628\u06cc\u0634\u062a\u0631")
                    val ac = palette.ac
                    // The first text in the column uses the accent colour at 16, and the next uses
                    // the muted colour at 13.
                    TextKt.Text__4IGK_g(moreTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, TextStreamsKt.txt_9LQNqLg(16.0f, 0.0f, 400, ac), impl, 0, 0, 65534)
                    TextKt.Text__4IGK_g(ResultKt.L("\u062f\u0639\u0627\u06cc \u067e\u0633 \u0627\u0632 \u0627\u0630\u0627\u0646\u060c \u06cc\u0627\u062f\u0622\u0648\u0631 \u067e\u06cc\u0634 \u0648 \u067e\u0633\u060c \u0647\u0634\u062f\u0627\u0631 \u06af\u0648\u06cc\u0646\u062f\u0647\u060c \u0633\u06a9\u0648\u062a \u062e\u0648\u062f\u06a9\u0627\u0631"),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            TextStreamsKt.txt_9LQNqLg(13.0f, 0.0f, 400, mute), impl, 0, 0, 65534)
                    // The first end(true) closes the column node and the second closes the row
                    // node; they must follow the order in which the nodes were opened.
                    impl.end(true)
                    impl.end(true)
                    val divider = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 8f)
                    val shape = Brush.RectangleShape
                    // A full-width spacer 8 tall filled with palette.bg serves as the divider
                    // between the options row and the voices section.
                    OffsetKt.Spacer(impl, ImageKt.background_bw27NRU(divider, palette.bg, shape))
                    val voicesTitle = ResultKt.L("\u0645\u0624\u0630\u0646")
                    val voicesStyle = TextStreamsKt.txt_9LQNqLg(15.0f, 0.0f, 600, ac)
                    val voicesPadding = OffsetKt.padding_qDBjuR0(companion, hPad, 12f, hPad, 4f)
                    impl.startReplaceGroup(-526171416)
                    var headingSemantics = impl.rememberedValue()
                    if (headingSemantics === empty) {
                        headingSemantics = `DiskCache$$ExternalSyntheticLambda0`(22)
                        impl.updateRememberedValue(headingSemantics)
                    }
                    impl.end(false)
                    // The heading's semantics are set without merging, using a lambda remembered
                    // once like the one for the row.
                    TextKt.Text__4IGK_g(voicesTitle,
                            SemanticsModifierKt.semantics(voicesPadding, false, headingSemantics as Function1<*, *>),
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, voicesStyle, impl, 0, 0,
                            65532)
                    // Reading the state value here makes this content compose again whenever
                    // voicesDelegate gets a new Load.
                    val voices = voicesDelegate.value as Load<*>
                    impl.startReplaceGroup(-526169827)
                    val homeModel = model as HomeModel
                    val modelChanged = impl.changedInstance(homeModel)
                    var retryAction = impl.rememberedValue()
                    if (modelChanged || retryAction === empty) {
                        // The retry action is keyed only on the model instance.
                        retryAction = `ReaderData$$ExternalSyntheticLambda0`(4, homeModel)
                        impl.updateRememberedValue(retryAction)
                    }
                    impl.end(false)
                    // LoadBox gets the voice load, the retry action and a composable lambda kept
                    // stable by its key; that lambda receives palette, settings, preview and
                    // onChange to draw the voice entries.
                    TuplesKt.LoadBox(voices, retryAction as Function0<*>, null,
                            ThreadMap_jvmKt.rememberComposableLambda(-2121671169,
                            `AdhanUiKt$AdhanSheet$4$8`(palette, adhanSettings, voicePreview, onChangeFn, 0), impl),
                            impl, 3072)
                    // The final 72 tall spacer leaves room at the bottom of the sheet.
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 72f))
                }
                return Unit
            }
            else -> {
                val impl = composerArg as ComposerImpl
                val flags = (changedArg as Number).toInt()
                // Same skip check as branch 0.
                if ((flags and 0x11) == 16 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    impl.startReplaceGroup(-152566362)
                    var closeAction = impl.rememberedValue()
                    // In this variant voicesDelegate holds the sheet state passed to the second
                    // constructor.
                    val sheetState = voicesDelegate
                    if (closeAction === empty) {
                        // The close action is remembered with no keys, so the sheetState captured
                        // on first composition is kept for as long as this slot lives.
                        closeAction = `HomeScreenKt$$ExternalSyntheticLambda0`(sheetState, 18)
                        impl.updateRememberedValue(closeAction)
                    }
                    impl.end(false)
                    val palette = pal
                    // Here id is passed as the header text.
                    RangesKt.SheetHead(palette, id, closeAction as Function0<*>, impl, 384)
                    val share = preview as Share
                    val path = share.path
                    // The target is looked up from the share's path in the index; a null target
                    // drops the read row and its divider together.
                    val target = TextStreamsKt.targetOfPath(time as QuranIndex, path)
                    impl.startReplaceGroup(-152563458)
                    if (target != null) {
                        val readLabel = ResultKt.L("\u062e\u0648\u0627\u0646\u062f\u0646 \u062f\u0631 \u0635\u0641\u062d\u0647 \u0642\u0631\u0622\u0646")
                        impl.startReplaceGroup(-152561487)
                        val onOpen = onChange
                        val openChanged = impl.changed(onOpen) or impl.changedInstance(target)
                        var openAction = impl.rememberedValue()
                        if (openChanged || openAction === empty) {
                            // The open action captures onChange, the target and the sheet state,
                            // and is rebuilt when onChange or the target instance changes.
                            openAction = `AdhanUiKt$$ExternalSyntheticLambda12`(onOpen, target, sheetState, 9)
                            impl.updateRememberedValue(openAction)
                        }
                        impl.end(false)
                        TextStreamsKt.KItem_cd68TDI(palette, readLabel, "ksread", null, null, 0L,
                                openAction as Function0<*>, impl, 384, 56)
                        TextStreamsKt.KDiv(0, 0, 2, impl, palette)
                    }
                    impl.end(false)
                    // These casts undo the field reuse set up by the second constructor.
                    val scope = onMore as ContextScope
                    val khatm = onClose as Khatm
                    val st = share.st
                    val api = city as KhatmApi
                    // With st 1 and canTake true the take row is shown. With st 1 and canTake
                    // false only the closed notice is shown, and other st values fall through to
                    // the branches that check mine.
                    if (st == 1 && khatm.canTake) {
                        impl.startReplaceGroup(-152557334)
                        val takeLabel = ResultKt.L("\u0628\u0631\u062f\u0627\u0634\u062a\u0646 \u0627\u06cc\u0646 \u0633\u0647\u0645")
                        impl.startReplaceGroup(-152555505)
                        val scopeChanged = impl.changedInstance(scope)
                        val takeChanged = impl.changedInstance(api) or scopeChanged or impl.changedInstance(khatm) or
                                impl.changed(share) or impl.changed(id)
                        var takeAction = impl.rememberedValue()
                        if (takeChanged || takeAction === empty) {
                            // Take and release use the same action type with variant 0 and 1; both
                            // capture id, scope, sheet state, api, khatm, share and the two extra
                            // states.
                            takeAction = `KhatmScreenKt$KhatmPage$2$2$3$2$$ExternalSyntheticLambda2`(id, scope,
                                    sheetState, api, khatm, share, settings as MutableState<*>,
                                    model as ParcelableSnapshotMutableIntState, 0)
                            impl.updateRememberedValue(takeAction)
                        }
                        impl.end(false)
                        // The take row uses the accent colour, while the read and undo rows pass
                        // 0L for the colour.
                        TextStreamsKt.KItem_cd68TDI(palette, takeLabel, "kstake", null, null, palette.ac,
                                takeAction as Function0<*>, impl, 384, 24)
                        impl.end(false)
                    } else {
                        val mute = palette.mute
                        if (st == 1) {
                            impl.startReplaceGroup(-434149135)
                            val closedLabel = ResultKt.L("\u0628\u0631\u062f\u0627\u0634\u062a\u0646 \u0633\u0647\u0645 \u062f\u0631 \u0627\u06cc\u0646 \u06af\u0631\u0648\u0647 \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0628\u0633\u062a\u0647 \u0627\u0633\u062a.")
                            val style = TextStreamsKt.txt_9LQNqLg(14.0f, 0.0f, 400, mute)
                            TextKt.Text__4IGK_g(closedLabel, OffsetKt.padding_3ABfNKs(companion, 21f), 0L, 0L, null,
                                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, impl, 48, 0, 65532)
                            impl.end(false)
                        } else {
                            val mine = share.mine
                            // For a share of your own with st 2, a done row appears only when
                            // canMark is true, followed by the release row in any case.
                            if (mine && st == 2) {
                                impl.startReplaceGroup(-433964716)
                                impl.startReplaceGroup(-152545432)
                                if (khatm.canMark) {
                                    val doneLabel = ResultKt.L("\u062e\u0648\u0627\u0646\u062f\u0645")
                                    impl.startReplaceGroup(-152543337)
                                    val doneChanged = impl.changedInstance(scope) or impl.changedInstance(api) or
                                            impl.changedInstance(khatm) or impl.changed(share)
                                    var doneAction = impl.rememberedValue()
                                    // The done action is keyed on scope, api, khatm and share but
                                    // not on id, unlike take and release, which also capture id.
                                    if (doneChanged || doneAction === empty) {
                                        doneAction = `KhatmScreenKt$KhatmPage$2$2$3$2$$ExternalSyntheticLambda3`(scope,
                                                sheetState, api, khatm, share, settings as MutableState<*>,
                                                model as ParcelableSnapshotMutableIntState, 0)
                                        impl.updateRememberedValue(doneAction)
                                    }
                                    impl.end(false)
                                    TextStreamsKt.KItem_cd68TDI(palette, doneLabel, "ksdone", null, null, palette.ac,
                                            doneAction as Function0<*>, impl, 384, 24)
                                    TextStreamsKt.KDiv(0, 0, 2, impl, palette)
                                }
                                impl.end(false)
                                val releaseLabel = ResultKt.L("\u0631\u0647\u0627 \u06a9\u0631\u062f\u0646 \u0633\u0647\u0645")
                                // The release row has its own fixed colour instead of a palette
                                // colour.
                                val releaseColor = Brush.Color(4293212469L)
                                impl.startReplaceGroup(-152538718)
                                val releaseChanged = impl.changedInstance(scope) or impl.changedInstance(api) or
                                        impl.changedInstance(khatm) or impl.changed(share) or impl.changed(id)
                                var releaseAction = impl.rememberedValue()
                                if (releaseChanged || releaseAction === empty) {
                                    releaseAction = `KhatmScreenKt$KhatmPage$2$2$3$2$$ExternalSyntheticLambda2`(id,
                                            scope, sheetState, api, khatm, share, settings as MutableState<*>,
                                            model as ParcelableSnapshotMutableIntState, 1)
                                    impl.updateRememberedValue(releaseAction)
                                }
                                impl.end(false)
                                // The changed-flags value here differs from the other item rows
                                // because this call also passes a colour.
                                TextStreamsKt.KItem_cd68TDI(palette, releaseLabel, "ksrelease", null, null,
                                        releaseColor, releaseAction as Function0<*>, impl, 196992, 24)
                                impl.end(false)
                            } else if (mine && st == 3) {
                                impl.startReplaceGroup(-152534645)
                                val undoLabel = ResultKt.L("\u0646\u062e\u0648\u0627\u0646\u062f\u0647 \u06a9\u0646")
                                impl.startReplaceGroup(-152533467)
                                val undoChanged = impl.changedInstance(scope) or impl.changedInstance(api) or
                                        impl.changedInstance(khatm) or impl.changed(share)
                                var undoAction = impl.rememberedValue()
                                if (undoChanged || undoAction === empty) {
                                    undoAction = `KhatmScreenKt$KhatmPage$2$2$3$2$$ExternalSyntheticLambda3`(scope,
                                            sheetState, api, khatm, share, settings as MutableState<*>,
                                            model as ParcelableSnapshotMutableIntState, 1)
                                    impl.updateRememberedValue(undoAction)
                                }
                                impl.end(false)
                                TextStreamsKt.KItem_cd68TDI(palette, undoLabel, "ksundo", null, null, 0L,
                                        undoAction as Function0<*>, impl, 384, 56)
                                impl.end(false)
                            } else if (st == 2) {
                                impl.startReplaceGroup(-433473738)
                                val by = share.by
                                val takenLabel = if (by != null)
                                    ResultKt.Lf("\u0628\u0631\u062f\u0627\u0634\u062a\u0647\u200c\u0634\u062f\u0647 \u0628\u0647 \u062f\u0633\u062a {0}",
                                            by)
                                else
                                    ResultKt.L("\u0628\u0631\u062f\u0627\u0634\u062a\u0647\u200c\u0634\u062f\u0647")
                                val style = TextStreamsKt.txt_9LQNqLg(14.0f, 0.0f, 400, mute)
                                TextKt.Text__4IGK_g(takenLabel, OffsetKt.padding_3ABfNKs(companion, 21f), 0L, 0L, null,
                                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, impl, 48, 0, 65532)
                                impl.end(false)
                            } else {
                                // Every remaining case reaches this notice, for example st 3 on a
                                // share that is not yours, or any st value other than 1, 2 or 3.
                                impl.startReplaceGroup(-433294868)
                                val readDoneLabel = ResultKt.L("\u062e\u0648\u0627\u0646\u062f\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a.")
                                val style = TextStreamsKt.txt_9LQNqLg(14.0f, 0.0f, 400, mute)
                                TextKt.Text__4IGK_g(readDoneLabel, OffsetKt.padding_3ABfNKs(companion, 21f), 0L, 0L,
                                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, impl, 48, 0,
                                        65532)
                                impl.end(false)
                            }
                        }
                    }
                    // Like branch 0, this branch ends with a 72 tall bottom spacer after whichever
                    // rows were drawn.
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 72f))
                }
                return Unit
            }
        }
    }
}
