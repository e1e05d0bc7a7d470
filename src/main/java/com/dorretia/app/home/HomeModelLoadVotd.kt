/*
 * Publishes the verse of the day through _votd in stages. The chosen surah and verse drive the
 * translator choice and the surah load. A failed load is published, while a still-loading one
 * returns with _votd unchanged. The text is published first, then again with glyph segments, whose
 * page fonts go into fonts.
 */
package com.dorretia.app.home

import com.dorretia.app.data.Load
import com.dorretia.app.data.Problem
import com.dorretia.app.reader.parseOccasionVerses
import com.dorretia.app.reader.parseTranslators
import com.dorretia.app.ui.I18n

// Verse of the day: the server's occasion verse for the date when it is valid, otherwise a verse
// drawn from the date; then its translation, its glyph segments and the fonts of their pages.
private suspend fun HomeModel.loadVotd(ymd: Ymd){
  // Occasion verses come for 60 days starting on a 30-day boundary.
  val windowFrom = Calendars.of((ymd.epochDay.floorDiv(30L))*30L).toString()
  val votdLang = when(I18n.lang){ "ar"->"ar"; "en"->"en"; else->"fa" }
  // Any result but Load.Ready leaves raw null, so the date-based pick is used.
  val raw = (data.site.load("/api/app/votd?from=$windowFrom&days=60&lang=$votdLang",
    86400000L, ::parseOccasionVerses) as? Load.Ready)?.value
  // The surah is checked first so that the d.surahs index stays in range.
  val known = raw?.get(ymd.toString())?.takeIf {
    1<=it.first && it.first<=114 && 1<=it.second && it.second<=d.surahs[it.first-1].verses  // entries outside the Quran are ignored
  }
  data class Spot(val surah:Int, val verse:Int, val occasion:String)
  val picked = when {
    known!=null -> Spot(known.first, known.second, known.third ?: "")
    // No occasion: pick from the short-verse pool by a hash of the date.
    data.shortVerses.isNotEmpty() -> data.shortVerses[(ymd.epochDay*7919L).mod(data.shortVerses.size.toLong()).toInt()]
      .let { Spot(it.first, it.second, "") }
    else -> {
      // Empty pool: map the hash onto all 6236 verses and walk the surahs to find it.
      val idx = (ymd.epochDay * 7919).mod(6236L).toInt()
      var rem = idx; var s = Spot(1, 1, "")
      // rem+1 turns the zero-based remainder into a verse number; if rem never fits, the pick
      // stays at 1:1.
      for(n in 1..114){ val vn = d.surahs[n-1].verses; if(rem<vn){ s = Spot(n, rem+1, ""); break }; rem-=vn }
      s
    }
  }
  val surahNo = picked.surah
  val verseNo = picked.verse
  val trs = (data.site.load("/api/hamrah/translators", 86400000L,
    ::parseTranslators) as? Load.Ready)?.value ?: emptyList()
  // Preferred translator: the user's saved one, else one in the UI language, else a Persian one.
  val votdPref = savedTranslators()?.firstOrNull()
  val translator = trs.firstOrNull{ it.id.toString()==votdPref } ?: trs.firstOrNull{ it.lang==I18n.lang } ?: trs.firstOrNull{ it.lang=="fa" }
  val load = data.verses(surahNo, listOfNotNull(translator?.id?.toString()))
  // Loading returns without touching _votd, while a failure is published.
  val ready = when(load){
    is Load.Ready -> load
    is Load.Failed -> { _votd.value = load; return }
    is Load.Loading -> return
  }
  val verse = ready.value.firstOrNull{ it.v == verseNo }
    ?: run { _votd.value = Load.Failed(Problem.BadData); return }
  val tr = verse.trs.firstOrNull()?.second ?: ""
  val panelTr = if(tr.isNotEmpty()) translator?.name ?: "" else ""
  val v = Votd(surahNo, verseNo, verse.text, tr, panelTr, null, picked.occasion)
  // This is published before the glyph lookup, so the text shows even when no segments are found.
  _votd.value = Load.Ready(v, ready.stale)

  // Glyph segments for this verse, then the fonts of the pages they sit on.
  val key = "$surahNo:$verseNo"
  data.glyphs(listOf(key))[key]?.let { segs ->
    _votd.value = Load.Ready(v.copy(segs=segs), ready.stale)
    // distinct fetches each page's font once; a null font leaves fonts unchanged.
    for(p in segs.map{ it.page }.distinct()) data.pageFont(p)?.let { fonts[p]=it }
  }
}
