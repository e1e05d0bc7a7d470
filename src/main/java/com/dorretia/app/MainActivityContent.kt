/*
 * Builds one of three Compose screens behind a single two-argument function object. The private
 * constructor stores ten untyped slots, and each public constructor fixes `kind` and fills those
 * slots from its own arguments in its own order. `content` then casts the slots back according to
 * `kind`. Kind 0 shows the settings screen and writes colour and size choices both to prefs and to
 * the shared states. Kind 1 shows the QR skin picker, the icon picker, or the QR panel area,
 * chosen by the panel state. Kind 2 shows a button that runs an account call in a coroutine and
 * reports its result through the given states.
 */
package com.dorretia.app

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorretia.app.account.AccountApi
import com.dorretia.app.account.AccountModel
import com.dorretia.app.quran.Library
import com.dorretia.app.reader.GLASS
import com.dorretia.app.reader.QR_ICONS
import com.dorretia.app.reader.QR_SKINS
import com.dorretia.app.reader.QrPanel
import com.dorretia.app.reader.QrPanelArea
import com.dorretia.app.reader.QrSkin
import com.dorretia.app.settings.SettingsModel
import com.dorretia.app.settings.SettingsScreen
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.internal.cache.CacheStrategy

/**
 * A slot means different things in each kind. For example, `library` holds the skin index in kind
 * 1 and the coroutine scope in kind 2. If a constructor's argument order changes, the casts in
 * `content` must change with it, or composition fails with a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class `MainActivity$onCreate$5$3$4` private constructor(
    private val kind: Int,
    private val themeState: MutableState<*>,
    private val library: Any?,
    private val connection: Any?,
    private val prefs: Any?,
    private val account: Any?,
    private val lang: String,
    private val site: Any?,
    private val sizeState: MutableState<*>,
    private val owner: Any?,
) : (Any?, Any?) -> Unit {

    /**
     * Kind 1 puts panel in themeState, skinIndex in library, iconIndex in connection, stamp in
     * prefs, context in account, host in site and skin in owner.
     */
    constructor(
        panel: MutableState<*>, skinIndex: ParcelableSnapshotMutableIntState,
        iconIndex: ParcelableSnapshotMutableIntState, stamp: Bitmap, context: Context, lang: String,
        host: String, size: MutableState<*>, skin: QrSkin,
    ) : this(1, panel, skinIndex, iconIndex, stamp, context, lang, host, size, skin)

    /**
     * Kind 0 keeps each argument in the slot of the same name, except that theme goes to
     * themeState and activity goes to owner.
     */
    constructor(
        lang: String, library: Library, connection: ConnectionModel, prefs: Prefs, account: AccountModel,
        site: Request.Builder, activity: MainActivity, theme: MutableState<*>, size: MutableState<*>,
    ) : this(0, theme, library, connection, prefs, account, lang, site, size, activity)

    /**
     * Kind 2 puts scope in library, api in connection, code in prefs and token in account. The
     * site flag and palette go to site and owner.
     */
    constructor(
        scope: ContextScope, api: AccountApi, lang: String, code: String, token: String,
        theme: MutableState<*>, size: MutableState<*>, site: MutableState<*>, palette: Palette,
    ) : this(2, theme, scope, api, code, token, lang, site, size, palette)

    /**
     * Only the three public constructors set `kind`, so any value other than 0 or 1 here always
     * means kind 2.
     */
    private val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
            // Kind 0, the settings tab, is AppContent's tabContent.
            }
            1 -> {
            val safe: Bitmap = prefs as Bitmap
            val ctx = account as Context
            val skinIndex = library as MutableIntState
            val iconIndex = connection as MutableIntState
            // A null panel, or any value other than THEME or CAPTION, falls through to the `else`
            // branch below.
            val panel = themeState.value as QrPanel?
            when (panel) { QrPanel.THEME -> {
                // `selectableGroup` lets accessibility services treat the circles as one radio
                // group. The horizontal scroll keeps every skin reachable when the row is wider
                // than the screen.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                        .selectableGroup(),
                    Arrangement.spacedBy(12.dp),
                    Alignment.Top
                ) {
                    // The selection is stored only as an index into QR_SKINS. Tapping the third
                    // circle sets `skinIndex` to 2, which gives that circle a 3dp solid white
                    // border and gives the others a 1dp white border at 35% alpha.
                    QR_SKINS.forEachIndexed { f1, s ->
                        val selected = f1 == skinIndex.intValue
                        // The circle is filled with a gradient from the skin's `top` colour to its
                        // `bottom` colour. Its test tag carries the index, for example "qrtheme2".
                        Box(
                            Modifier
                                .size(54.dp)
                                .clip(CircleShape)
                                .background(
                                    Brush.linearGradient(
                                        listOf(
                                            s.top, s.bottom
                                        )
                                    )
                                )
                                .border(
                                    if (selected) 3.dp else 1.dp,
                                    if (selected) Color.White else Color.White.copy(alpha = 0.35f),
                                    CircleShape
                                )
                                .selectable(
                                    selected = selected, role = Role.RadioButton,
                                    onClick = { skinIndex.intValue = f1 })
                                .testTag("qrtheme$f1")
                                .semantics { contentDescription = s.name })
                    }
                }
            }
            // This branch follows the same pattern as the skin row, using QR_ICONS and `iconIndex`
            // instead.
            QrPanel.CAPTION -> {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                        .selectableGroup(),
                    Arrangement.spacedBy(10.dp),
                    Alignment.Top
                ) {
                    // Each entry is used both as the glyph that is drawn and as the circle's
                    // content description.
                    QR_ICONS.forEachIndexed { f1, t ->
                        val selected = f1 == iconIndex.intValue
                        // A selected circle gets a white background at 28% alpha, and every other
                        // circle gets GLASS.
                        Box(
                            Modifier
                                .size(52.dp)
                                .clip(CircleShape)
                                .background(
                                    if (selected) Color.White.copy(alpha = 0.28f) else GLASS
                                )
                                .selectable(
                                    selected = selected, role = Role.RadioButton,
                                    onClick = { iconIndex.intValue = f1 })
                                .testTag("qricon$f1")
                                .semantics { contentDescription = t },
                            Alignment.Center
                        ) {
                            // An empty entry stands for "no icon"
                            if (t.isEmpty()) {
                                // The image fills the whole 52dp circle and has no description of
                                // its own, because the Box semantics already provide it.
                                Image(
                                    painterResource(R.drawable.ic_none),
                                    null,
                                    modifier = Modifier.size(52.dp)
                                )
                            } else {
                                Text(
                                    text = t,
                                    color = Color.White,
                                    fontSize = 24.sp
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // `sel` is remembered inside this branch only. It is discarded when the panel
                // switches to THEME or CAPTION, so coming back starts again at 0.
                val sel = remember { mutableIntStateOf(0) }
                // Forces right-to-left layout for QrPanelArea and everything inside it, whatever
                // the device locale.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Rtl
                ) {
                    // This passes the same panel state that the `when` above reads. Any write to
                    // it inside QrPanelArea switches which branch this body shows.
                    QrPanelArea(
                        stamp = safe, ctx = ctx,
                        lang    = lang,
                        host    = site as String,
                        panel = themeState,
                        size   = sizeState,
                        capIdx = sel,
                        skin    = owner as QrSkin,
                    )
                }
            }
            }
            }
            else -> {
            // These casts undo the slot mapping made by the third constructor.
            val scope = library as ContextScope
            val api = connection as AccountApi
            val cd = prefs as String
            val tk = account as String
            // The click lambda is rebuilt only when the scope, api, language, code or token
            // changes. The states it writes are read from the class fields each time it runs.
            TextButton(
                onClick = remember(scope, api, lang, cd, tk) {
                    {
                        // Kind 2 uses the size slot as a busy flag.
                        val busy = sizeState as MutableState<Boolean>
                        // Launching in `scope` lets `onClick` return at once while the call runs.
                        scope.launch {
                            // The flag is set before the call. The `finally` below clears it
                            // whether the call succeeds or throws.
                            busy.value = true
                            try {
                                (themeState as MutableState<Any?>).value = api.khatmManageOpen(lang, cd, tk)
                            } catch (_: Exception) {
                                (site as MutableState<Boolean>).value = true
                            } finally {
                                busy.value = false
                            }
                        }
                        // Ending with Unit makes the lambda's value Unit rather than the Job
                        // returned by `launch`.
                        Unit
                    }
                },
                modifier = Modifier.testTag("dv:linkok"),
            ) {
                // The text is drawn in the palette's `acc` colour.
                Text("", color = (owner as Palette).acc)
            }
            }
        }
    }

    /**
     * Instances can be used wherever a two-argument function is expected. Both arguments are
     * passed through unchanged and are never read here.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // The composable body is compiled to a (Composer, Int) function and is called as such.
        (content as (Any?, Any?) -> Unit)(p1, p2)
    }
}
