/*
 * Shows the surah guide as a full-screen dimmed overlay. It looks up the surah's index entry and
 * builds a list of facts, taken from the loaded guide or from index metadata. It passes both to
 * SurahGuideBody inside a BoxWithConstraints. A system back press and a tap on the backdrop both
 * call onBack.
 */
package com.dorretia.app.reader

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dorretia.app.data.Load
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.settings.SetSheet
import com.dorretia.app.ui.L
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette

val Card = RoundedCornerShape(16.dp)

/** Round 44dp header button showing [icon] in the palette's muted tint. */
@Composable
fun HeadIcon(
    palette: Palette,
    icon: ImageVector,
    label: String,
    tag: String,
    onClick: () -> Unit,
) {
    // clip comes before clickable, so the press ripple is drawn inside the circle and not across
    // the 44dp square. The label is set on this Box, so it is the single accessible node for the
    // button.
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .testTag(tag)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // The description is null here because the enclosing Box already carries the label; a
        // second one would make it announced twice.
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = palette.mute)
    }
}

/** The surah guide shown over a dimmed backdrop; tapping the backdrop goes back. */
@Composable
fun SurahGuidePage(
    index: QuranIndex,
    palette: Palette,
    surah: Int,
    arabicFont: FontFamily,
    guide: Load<SurahGuide?>,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onOpen: () -> Unit,
    onSearch: () -> Unit,
) {
    // While this page is composed, the system back gesture is handled here and routed to the same
    // onBack as a backdrop tap.
    BackHandler(onBack = onBack)
    // surah is 1-based and index.surahs is 0-based, so surah 1 reads element 0. A value outside
    // 1..size throws.
    val meta = index.surahs[surah - 1]
    // place is computed once here. It is used both in the fallback facts and by the body.
    val place = L(if (meta.medina) "مدنی" else "مکی")

    // The context is read during composition and handed to the body.
    val context = LocalContext.current

    // Until the guide is ready, the fact sheet is built from the index.
    val facts: List<Pair<String, String>> =
        (guide as? Load.Ready)?.value?.facts ?: listOf(
            L("شماره سوره") to num(surah),
            L("نام") to "${meta.name}، ${meta.ar}، ${meta.en}",
            L("محل نزول") to place,
            L("تعداد آیه\u200cها") to num(meta.verses),
            L("صفحه آغاز در مصحف") to num(meta.page),
        )

    // pointerInput keyed on Unit keeps one tap detector running across recompositions. Any tap
    // that reaches the backdrop dismisses the page.
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.45f), RectangleShape)
            .pointerInput(Unit) { detectTapGestures(onTap = { onBack() }) }
            .testTag("guide"),
    ) {
        // The body gets both the raw guide Load and the derived facts. It therefore has a facts
        // list even while the guide is still loading or has failed, along with onRetry.
        SetSheet(
            pal = palette,
            onPlay = onOpen,
            onSearch = onSearch,
            onClose = onBack,
            surah = meta,
            number = surah,
            context = context,
            font = arabicFont,
            place = place,
            facts = facts,
            guide = guide,
            onRetry = onRetry,
        )
    }
}
