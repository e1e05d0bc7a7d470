/*
 * Renders the list of pending join requests as composable content: an outer block adds a spacer
 * and a group box, and an inner block emits one row per request. The class is a single callable
 * with two behaviours, picked by classId, so the outer block can build the inner one with the same
 * fields and pass it as the group's content. Each row builds the row layout node by hand, then
 * adds an avatar, a name and two clickable labels. Each label's click handler is remembered per
 * row and is rebuilt only when scope, api, code, the request or reload change.
 */
package com.dorretia.app.khatm

import androidx.camera.core.`ImageAnalysis$$ExternalSyntheticLambda3`
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.ContactsScreenKt
import com.dorretia.app.ui.theme.Palette
import com.google.common.base.Ascii
import kotlin.ExceptionsKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.internal.ContextScope
import okhttp3.internal.txt

/**
 * classId 0 runs the outer block and 1 runs the inner one. data must be a Res.Ok whose value is a
 * List of Request, since both blocks cast it without checking. scope, api, code and reload are
 * only passed on to the click handlers and to the inner instance.
 */
class RequestsPageLambda private constructor(private val classId: Int, private val data: Res<*>, private val pal: Palette, private val scope: ContextScope, private val api: KhatmApi, private val code: String, private val reload: Function0<Unit>) : Function3<ColumnScopeInstance, ComposerImpl, Int, Unit> {
    override fun invoke(column: ColumnScopeInstance, composer: ComposerImpl, changed: Int) {
        when (classId) {
            // Outer content: spacer plus the group box holding the request rows
            0 -> {
                // Skip when no input changed since the last composition
                if ((changed and 0x11) == 16 && composer.skipping) {
                    // The group is skipped only when bit 0x10 of changed is set, bit 0x01 is clear
                    // and the composer reports skipping. For example, changed 16 gives 16 and may
                    // skip, while 17 gives 17 and always recomposes.
                    composer.skipToGroupEnd()
                } else {
                    OffsetKt.Spacer(composer, Modifier.height(12.dp))
                    // A data value that is not Res.Ok throws ClassCastException here. The
                    // empty-state text is non-null only for an empty list, so a list with one or
                    // more requests passes null as KGroup's third argument.
                    val emptyText = if (((data as Res.Ok<*>).value as List<*>).isEmpty())
                        Ascii.L("\u062f\u0631\u062e\u0648\u0627\u0633\u062a\u06cc \u0646\u06cc\u0633\u062a.")
                    else null
                    // The inner content is the classId 1 instance built from the same fields. It
                    // is wrapped by rememberComposableLambda under a fixed key, so the same slot
                    // is reused on every recomposition.
                    ExceptionsKt.KGroup(pal, null, emptyText, null,
                        ThreadMap_jvmKt.rememberComposableLambda(1657316207,
                            RequestsPageLambda(data, pal, scope, api, code, reload), composer),
                        composer, 24576, 10)
                }
            }
            // Inner content: one row per join request with accept and reject actions
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val ok = data as Res.Ok<*>
                    val empty = Composer.Empty
                    val gap = 8.dp
                    (ok.value as Iterable<*>).forEachIndexed { index, item ->
                        val request = item as Request
                        // Tags are built from the request id, so id 7 gives "kr:7" for the row and
                        // "kra:7" and "krr:7" for the two actions.
                        val rowModifier = Modifier.fillMaxWidth(1f)
                            .padding(horizontal = 16.dp, vertical = gap)
                            .testTag("kr:" + request.id)
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                        val compoundKeyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalScope()
                        val materialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                        val constructor = ComposeUiNode.Constructor
                        // Emit the row layout node
                        composer.startReusableNode()
                        // A new layout node is created only while inserting. On recomposition the
                        // existing node is reused, and its policy, locals and modifier are set
                        // again below.
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        // The key hash is applied on first insertion, or when the remembered value
                        // differs from the current compoundKeyHash. Otherwise this step is
                        // skipped.
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            `ImageAnalysis$$ExternalSyntheticLambda3`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                        val photo = request.photo
                        val name = request.name
                        ContactsScreenKt.PersonAvatar(name, photo, 46, composer, 384)
                        OffsetKt.Spacer(composer, Modifier.width(14.dp))
                        // A blank name, whether empty or only whitespace, shows a fixed label in
                        // its place. The avatar still gets the raw name.
                        val title = if (name.isBlank()) Ascii.L("\u0628\u06cc\u200c\u0646\u0627\u0645") else name
                        val nameStyle = txt(16.0f, 0.0f, 600, pal.fg)
                        TextKt.Text__4IGK_g(title, `Modifier$_CC`.`weight$default`(Modifier, 1.0f), 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, nameStyle, composer, 0, 0, 65532)
                        val acceptText = Ascii.L("\u067e\u0630\u06cc\u0631\u0641\u062a\u0646")
                        val acceptStyle = txt(14.0f, 0.0f, 600, pal.ac)
                        // The replace group keeps this remembered handler in a slot of its own.
                        // The non-short-circuit or makes every changed() call run on each pass, so
                        // each one compares and stores its current value even when an earlier one
                        // already reported a change.
                        composer.startReplaceGroup(-1996269062)
                        val acceptChanged = composer.changedInstance(scope) or composer.changedInstance(api) or
                            composer.changed(code) or composer.changed(request) or composer.changed(reload)
                        var acceptAction = composer.rememberedValue()
                        // Composer.Empty marks a slot that has never been written, so the first
                        // composition always builds the handler.
                        if (acceptChanged || acceptAction === empty) {
                            // The accept handler is built with a final argument of 0. The reject
                            // handler below uses the same class with 1 and the same captured
                            // values.
                            acceptAction = `KhatmManageKt$RequestsPage$2$1$1$$ExternalSyntheticLambda0`(scope, api, code,
                                request, reload, 0)
                            composer.updateRememberedValue(acceptAction)
                        }
                        val accept = acceptAction as () -> Unit
                        composer.end(false)
                        val id = request.id
                        val acceptModifier = Modifier.clickable(onClick = accept).padding(gap).testTag("kra:" + id)
                        TextKt.Text__4IGK_g(acceptText, acceptModifier, 0L, 0L, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, acceptStyle, composer, 0, 0, 65532)
                        val rejectText = Ascii.L("\u0631\u062f")
                        val rejectStyle = txt(14.0f, 0.0f, 600, Color(4293212469L))
                        composer.startReplaceGroup(-1996262277)
                        val rejectChanged = composer.changedInstance(scope) or composer.changedInstance(api) or
                            composer.changed(code) or composer.changed(request) or composer.changed(reload)
                        var rejectAction = composer.rememberedValue()
                        if (rejectChanged || rejectAction === empty) {
                            rejectAction = `KhatmManageKt$RequestsPage$2$1$1$$ExternalSyntheticLambda0`(scope, api, code,
                                request, reload, 1)
                            composer.updateRememberedValue(rejectAction)
                        }
                        val reject = rejectAction as () -> Unit
                        composer.end(false)
                        val rejectModifier = Modifier.clickable(onClick = reject).padding(gap).testTag("krr:" + id)
                        TextKt.Text__4IGK_g(rejectText, rejectModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, rejectStyle, composer, 0, 0, 65532)
                        // end(true) closes the reusable row node opened by startReusableNode,
                        // after its avatar, spacer and three texts have been emitted.
                        composer.end(true)
                        composer.startReplaceGroup(-70746996)
                        // A divider is placed only between rows. With three requests, indices 0
                        // and 1 get one and index 2 does not, so the last row has no divider below
                        // it.
                        if (index < (ok.value as List<*>).lastIndex) {
                            ExceptionsKt.KDiv(76, 48, 0, composer, pal)
                        }
                        composer.end(false)
                    }
                }
            }
        }
    }

    /**
     * The two public constructors take the same types and differ only in whether pal or data comes
     * first. That order alone chooses classId 0 or 1, so swapping the arguments at a call site
     * switches which block runs.
     */
    constructor (pal: Palette, data: Res<*>, scope: ContextScope, api: KhatmApi, code: String, reload: Function0<Unit>) : this(0, data = data, pal = pal, scope = scope, api = api, code = code, reload = reload)
    constructor (data: Res<*>, pal: Palette, scope: ContextScope, api: KhatmApi, code: String, reload: Function0<Unit>) : this(1, data = data, pal = pal, scope = scope, api = api, code = code, reload = reload)
}
