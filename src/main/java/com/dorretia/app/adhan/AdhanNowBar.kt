package com.dorretia.app.adhan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.LocalPalette
import com.dorretia.app.ui.theme.txt

/**
 * The bar over the app while the adhan service plays something: its title opens the adhan screen,
 * and its button stops it ("stop adhan" for an adhan, "stop" for a reminder, the speaker or Quran).
 */
@Composable
fun AdhanNowBar() {
    val title = AdhanNow.getTitle() ?: return
    val ctx = LocalContext.current
    val pal = LocalPalette.current
    Box(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars), contentAlignment = Alignment.TopCenter) {
        Row(
            Modifier.padding(12.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(pal.ac)
                .clickable { AdhanService.current?.let { c -> ctx.startActivity(AdhanService.screenIntent(ctx, c.title, c.muez)) } }
                .padding(start = 14.dp, end = 8.dp, top = 8.dp, bottom = 8.dp)
                .testTag("adhannow"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, Modifier.weight(1f), style = txt(14f, 600, pal.onAc), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                if (AdhanNow.isAdhan()) L("قطع اذان") else L("قطع"),
                Modifier.clip(RoundedCornerShape(10.dp)).background(pal.onAc)
                    .clickable { AdhanService.current?.stopSelf() }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
                    .testTag("adhannowstop")
                    .semantics { role = Role.Button },
                style = txt(13f, 600, pal.ac),
            )
        }
    }
}
