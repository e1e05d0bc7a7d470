/*
 * Once a verse key "surah:verse" has stayed the last visible list item for two seconds, this code
 * checks whether that verse ends a juz or a surah. If it does, it fires a stars celebration keyed
 * with the local day number and marks the day as read enough.
 */
package com.dorretia.app.reader

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dorretia.app.Graph
import com.dorretia.app.home.Calendars
import com.dorretia.app.home.Stars
import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.Celebrate
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import java.util.TimeZone

internal suspend fun observeReaderStars(listState: LazyListState, index: QuranIndex, context: Context) {
    snapshotFlow {
        listState.layoutInfo.visibleItemsInfo
            .lastOrNull { (it.key as? String)?.contains(':') == true }?.key as? String
    }
        .filterNotNull()
        .distinctUntilChanged()
        .collectLatest { key ->
            val nums = key.split(':').mapNotNull { it.toIntOrNull() }
            if (nums.size < 2) return@collectLatest
            // collectLatest cancels this wait when a new key arrives, so only a verse that stays
            // last visible for 2 s counts.
            delay(2000)
            // Day number in the local time zone
            val now = Graph.clock()
            val local = now + TimeZone.getDefault().getOffset(now)
            // Adding the zone offset before dividing by a day's milliseconds gives the day count
            // since the epoch in local time.
            val today = Calendars.of(Math.floorDiv(local, 86_400_000L)).epochDay
            val (s, av) = nums[0] to nums[1]
            val juzIdx = index.surahs.getOrNull(s - 1)?.let { sm ->
                if (s == 114 && av == sm.verses) 30
                else {
                    val ns = if (av == sm.verses) s + 1 else s
                    val na = if (av == sm.verses) 1 else av + 1
                    // Finds the juz that starts at the verse after this one. Index 0 is excluded,
                    // so a match is the index of a juz that has just ended. For example, after
                    // 2:141, if juz entry 1 starts at [2, 142], then juzIdx is 1.
                    index.juz.indexOfFirst { it[0] == ns && it[1] == na }.takeIf { it > 0 }
                }
            }
            if (juzIdx != null) Celebrate.once("$juzIdx:$today", Celebrate.Kind.Stars)
            else if (index.surahs.getOrNull(nums[0] - 1)?.let { nums[1] == it.verses } == true)
                Celebrate.once("surah:${nums[0]}:$today", Celebrate.Kind.Stars)
            if (juzIdx != null || index.surahs.getOrNull(nums[0] - 1)?.let { nums[1] == it.verses } == true)
                Stars.readEnough(context)
        }
}
