package com.dorretia.app.khatm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.SheetHead
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import kotlinx.coroutines.CoroutineScope

/**
 * Chooses what to offer from share.st, share.mine and the khatm's canTake and canMark flags.
 * Closing writes null into sheet.
 */
@Composable
internal fun ColumnScope.HizbSheet(
    pal: Palette,
    title: String,
    index: QuranIndex,
    share: Share,
    onOpen: (Target) -> Unit,
    khatm: Khatm,
    scope: CoroutineScope,
    api: KhatmApi,
    sheet: MutableState<Share?>,
    error: MutableState<String?>,
    reload: MutableIntState
) {
    val c = pal
    SheetHead(c, title, remember { { sheet.value = null } })
    // targetOfPath can return null; in that case the read-in-page item and its divider are both
    // left out.
    val target = targetOfPath(index, share.path)
    if (target != null) {
        // The sheet is cleared before onOpen is called with the resolved target.
        KItem(c, L("خواندن در صفحه قرآن"), "ksread", onClick = remember(onOpen, target) {
            {
                sheet.value = null
                onOpen(target)
            }
        })
        KDiv(c)
    }
    val st = share.st
    // The order of these branches decides the case. st 1 with canTake offers take, and st 1
    // without it shows a closed notice. After that: own st 2 offers done (only when canMark) plus
    // release; own st 3 offers undo; another user's st 2 shows who took it; everything else shows
    // the read notice.
    if (st == 1 && khatm.canTake) {
        // Each action clears the sheet and runs in the caller's scope, not in this composable's
        // lifetime, so it carries on after the sheet is cleared.
        KItem(c, L("برداشتن این سهم"), "kstake", color = c.ac, onClick = remember(scope, api, khatm, share, title) {
            ReserveOrReleaseAction(title, scope, sheet, api, khatm, share, error, reload, 0)
        })
    } else {
        val z = c.mute
        if (st == 1) {
            Text(
                L("برداشتن سهم در این گروه برای شما بسته است."),
                Modifier.padding(21.dp),
                style = txt(14f, 0f, 400, z)
            )
        } else {
            val mine = share.mine
            if (mine && st == 2) {
                if (khatm.canMark) {
                    // Done needs canMark, but release stays available either way.
                    KItem(c, L("خواندم"), "ksdone", color = c.ac, onClick = remember(scope, api, khatm, share) {
                        DoneOrUndoneAction(scope, sheet, api, khatm, share, error, reload, 0)
                    })
                    KDiv(c)
                }
                // Release uses a fixed red colour instead of the accent colour.
                KItem(
                    c,
                    L("رها کردن سهم"),
                    "ksrelease",
                    color = Color(0xFFE53935),
                    onClick = remember(scope, api, khatm, share, title) {
                        ReserveOrReleaseAction(title, scope, sheet, api, khatm, share, error, reload, 1)
                    }
                )
            } else if (mine && st == 3) {
                // Offered only for the user's own share with st 3, using the same clear, launch
                // and reload flow as the other actions.
                KItem(c, L("نخوانده کن"), "ksundo", onClick = remember(scope, api, khatm, share) {
                    DoneOrUndoneAction(scope, sheet, api, khatm, share, error, reload, 1)
                })
            } else if (st == 2) {
                // by is optional. Without a name, the generic taken text is shown instead.
                val by = share.by
                Text(
                    if (by != null) Lf("برداشته\u200cشده به دست {0}", by) else L("برداشته\u200cشده"),
                    Modifier.padding(21.dp),
                    style = txt(14f, 0f, 400, z)
                )
            } else {
                // Reached when st is neither 1 nor 2 and the share is not the user's own st 3
                // share, for example someone else's st 3 share.
                Text(
                    L("خوانده شده است."),
                    Modifier.padding(21.dp),
                    style = txt(14f, 0f, 400, z)
                )
            }
        }
    }
    // Leaves the same 72dp of trailing space as the adhan sheet.
    Spacer(Modifier.height(72.dp))
}
