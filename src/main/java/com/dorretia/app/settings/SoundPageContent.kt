/*
 * Builds two Compose screens. SoundPageContent is a callable holder whose invoke draws a spacer
 * and a labelled Group. The Group's body passes the current sound-list load state to LoadBox and
 * renders SoundList once a list is ready, forwarding every constructor value unchanged. SetSheet
 * draws a bottom sheet inside a BoxWithConstraintsScope with a fixed header, a weighted scrolling
 * body of fact rows and a guide card, and an action button pinned below. The caller owns all
 * state, and the sheet only reads its parameters and reports taps through the callbacks.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorretia.app.adhan.Snd
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.data.Load
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.quran.QuranIndex.Surah
import com.dorretia.app.reader.Card
import com.dorretia.app.reader.HeadIcon
import com.dorretia.app.reader.ReaderClickActions
import com.dorretia.app.reader.SurahGuide
import com.dorretia.app.reader.VerseIcons
import com.dorretia.app.ui.L
import com.dorretia.app.ui.LoadBox
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt
import java.util.Locale

/**
 * Keeps no state of its own. The MutableState fields belong to the caller, so reading sounds.value
 * during composition makes GroupContent recompose when that state changes.
 */
internal class SoundPageContent(
  private val pal: Palette, private val model: SettingsModel,
  private val sounds: State<Load<List<Snd>>>,
  private val kind: Int,
  private val cur: Snd?,
  private val field: String,
  private val cfg: TimeCfg,
  private val id: String, private val context: Context,
  private val st: MutableState<*>,
  private val none: String, private val preview: VoicePreview
) {
  /**
   * Declared as operator so a built instance can be drawn by calling it directly, as in
   * SoundPageContent(...)().
   */
  @Composable
  operator fun invoke() {
    Spacer(Modifier.height(12.dp))
    Group(
      pal, null,
      L("صداها از «صداهای یادآور» پنل سایت می\u200cآیند و یک بار روی گوشی نگه داشته می\u200cشوند تا هنگام هشدار اینترنت لازم نباشد.")
    ) {
      GroupContent()
    }
  }

  @Composable
  private fun GroupContent() {
    // The second argument is the retry action handed to LoadBox, and the trailing lambda receives
    // the ready list of Snd values.
    LoadBox(sounds.value, { model.loadSounds() }, null) { list ->
      SoundList(list, pal, kind, cur, field, cfg, id, context, st, none, preview)
    }
  }
}

@Composable @SuppressWarnings("Detekt.LongParameterList", "Detekt.LongMethod")
internal fun BoxWithConstraintsScope.SetSheet(
  pal: Palette, onPlay: (() -> Unit)?, onClose: () -> Unit, onSearch: () -> Unit,
  surah: Surah, number: Int, context: Context,
  font: FontFamily?, place: String,
  facts: List<Pair<String, String>>,
  guide: Load<SurahGuide?>, onRetry: () -> Unit
) {
  // Sheet capped at 92% of the available height.
  val max = maxHeight * 0.92f
  // Only the top corners are rounded, so the sheet sits flush against the bottom edge.
  val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
  // Clip comes before background so the fill follows the rounded shape. The empty tap detector
  // consumes taps on the sheet so they never reach composables beneath it. Insets padding is
  // applied after the background, so the card colour runs under the navigation bar while the
  // content stays above it.
  Column(
    horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top,
    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().heightIn(max = max)
      .clip(shape).background(pal.card, RectangleShape)
      .pointerInput(Unit) { detectTapGestures { } }
      .windowInsetsPadding(WindowInsets.navigationBars)
  ) {
    Row(
      verticalAlignment = Alignment.CenterVertically,
      modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 18.dp, end = 8.dp, bottom = 10.dp)
    ) {
      Box(
        Modifier.size(46.dp).clip(CircleShape).background(pal.acSoft, RectangleShape),
        contentAlignment = Alignment.Center
      ) {
        // With a font, the badge shows the number zero-padded to three digits, so 7 becomes 007.
        // Locale.ROOT keeps the digits independent of the device locale. Without a font, it falls
        // back to surah.ar as a single line.
        if (font != null)
          Text(
            text = String.format(Locale.ROOT, "%03d", number), style = TextStyle(
              color = pal.ac, fontSize = 22.sp, fontFamily = font
            )
          )
        else Text(surah.ar, maxLines = 1, style = txt(13f, 0f, 700, pal.ac))
      }
      // Weight 1f gives the title column all width left over after the badge and the three
      // buttons, so a long name is ellipsized instead of pushing the buttons off screen.
      Column(Modifier.weight(1f).padding(start = 12.dp)) {
        Text(
          Lf("سوره {0}", surah.name),
          modifier = Modifier.semantics { heading() }.testTag("gname"),
          overflow = TextOverflow.Ellipsis, maxLines = 1,
          style = txt(20f, 0f, 700, pal.fg)
        )
        Text(
          Lf("{0}، {1} آیه", place, num(surah.verses)),
          style = txt(13.5f, 0f, 400, pal.mute)
        )
      }
      // Search, share and close buttons.
      HeadIcon(pal, VerseIcons.Search, L("جست\u200cوجو"), "gsearch", onSearch)
      // Sharing is built from the context, surah and number, and the sheet's callbacks are not
      // involved.
      HeadIcon(pal, VerseIcons.Share, L("اشتراک"), "gshare") { shareSurah(context, surah, number) }
      // The close control is a clickable Box given Role.Button, because its Icon passes a null
      // content description.
      Box(
        Modifier.size(44.dp).clip(CircleShape).clickable(onClick = onClose).testTag("gback")
          .semantics { role = Role.Button },
        contentAlignment = Alignment.Center
      ) {
        Icon(Icons.Filled.Close, null, Modifier.size(22.dp), tint = pal.mute)
      }
    }
    // Scrollable body.
    Column(
      Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)
    ) {
      // The enclosing body column is weighted inside the height-capped sheet, so only this content
      // scrolls while the header and action button stay visible.
      Column(
        Modifier.fillMaxWidth().clip(Card).border(1.dp, pal.line, Card)
          .background(pal.card, RectangleShape)
      ) {
        // Each key/value pair becomes one row. A 1 dp divider is drawn before every row except the
        // first, so three facts give two dividers, and rows are tagged gfact0, gfact1 and so on.
        facts.forEachIndexed { i, (k, v) ->
          if (i > 0) Box(
            Modifier.fillMaxWidth().height(1.dp).background(
              pal.line, RectangleShape
            )
          )
          // Intrinsic Min height makes the row as tall as its tallest child. This lets
          // fillMaxHeight on the key cell and the vertical rule stretch to match a value that
          // wraps over several lines. Merged semantics make the key and value read as one item.
          Row(
            Modifier.fillMaxWidth().height(IntrinsicSize.Min)
              .semantics(mergeDescendants = true) { }.testTag("gfact$i"),
            verticalAlignment = Alignment.Top
          ) {
            Box(
              Modifier.width(118.dp).fillMaxHeight().background(pal.field, RectangleShape)
                .padding(horizontal = 14.dp, vertical = 15.dp),
              contentAlignment = Alignment.TopStart
            ) { Text(k, style = txt(15f, 21f, 600, pal.fg)) }
            Box(Modifier.width(1.dp).fillMaxHeight().background(pal.line))
            // Content direction takes the layout direction from the value's own text rather than
            // from the surrounding layout.
            Text(
              v, Modifier.weight(1f).padding(horizontal = 14.dp, vertical = 15.dp),
              style = txt(15.5f, 22f, 400, pal.fg).copy(textDirection = TextDirection.Content)
            )
          }
        }
      }
      Spacer(Modifier.height(12.dp))
      Column(
        Modifier.fillMaxWidth().clip(Card)
          .border(1.dp, pal.line, Card)
          .background(pal.field)
      ) {
        Text(
          text = L("درباره سوره"), style = txt(15f, weight = 600, color = pal.fg),
          modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp).semantics { heading() }
        )
        Box(Modifier.fillMaxWidth().height(1.dp).background(pal.line))
        Box(Modifier.fillMaxWidth().background(pal.card)) {
          // The guide's load state and onRetry drive LoadBox, and GuideText renders only the ready
          // guide.
          LoadBox(guide, onRetry, null) { GuideText(it, pal) }
        }
        // The safe cast yields null in every state other than Ready, so the source line and its
        // divider appear only for a loaded guide that has a non-null source.
        val src = (guide as? Load.Ready<SurahGuide>)?.value?.source
        if (src != null) {
          Box(Modifier.fillMaxWidth().height(1.dp).background(pal.line))
          Text(
            src, Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            textAlign = TextAlign.Start,
            style = txt(13f, 20f, 400, pal.mute)
          )
        }
      }
      Spacer(Modifier.height(14.dp))
    }
    // When onPlay is null, the button falls back to onClose and switches its test tag and label to
    // match, so one slot serves as either play or close.
    Box(
      modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp)
        .fillMaxWidth().height(54.dp)
        .clip(RoundedCornerShape(27.dp)).background(pal.ac).clickable(onClick = onPlay ?: onClose)
        .testTag(
          if (onPlay != null) "gplay" else "gclose"
        ).semantics(mergeDescendants = true) { role = Role.Button }, contentAlignment = Alignment.Center
    ) {
      Text(
        L(if (onPlay != null) "پخش سوره" else "بستن"),
        style = txt(16.5f, weight = 600, color = Color.White)
      )
    }
  }
}

/** Shares surah [number]'s name and its page on the site. */
private fun shareSurah(context: Context, surah: Surah, number: Int) = ReaderClickActions(surah, number, context, 3)()

/** The guide's story: headings and paragraphs in page order. */
@Composable
private fun GuideText(guide: SurahGuide?, pal: Palette) {
  Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
    guide?.blocks?.forEach { (head, text) ->
      Text(
        text, Modifier.padding(top = if (head) 10.dp else 4.dp),
        style = txt(if (head) 16f else 14.5f, 24f, if (head) 700 else 400, pal.fg)
      )
    }
  }
}
