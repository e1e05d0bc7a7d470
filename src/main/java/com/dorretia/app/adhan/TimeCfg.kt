/*
 * Holds one set of prayer alert settings: adhan voice and volume, dua, speaker, Quran,
 * before/after/night reminders and silent period, plus a per-prayer weekday mask. on() reads a
 * prayer's mask and tests the bit for the given date's weekday.
 */
package com.dorretia.app.adhan

import com.dorretia.app.home.Ymd

data class TimeCfg(
    val voice: Voice? = null,
    val volume: Int = 80,
    val fade: Boolean = false,
    val duaOn: Boolean = false,
    val dua: Snd? = null,
    val duaVolume: Int = 70,
    val sound: Snd? = null,
    val spkOn: Boolean = false,
    val spkBefore: Int = 10,
    val spkRepeat: Int = 5,
    val spkShort: Boolean = false,
    val spkVolume: Int = 70,
    val speaker: Snd? = null,
    val quranOn: Boolean = false,
    val qari: Qari? = null,
    val quranBefore: Int = 15,
    val beforeOn: Boolean = false,
    val before: Int = 10,
    val beforeSound: Snd? = null,
    val afterOn: Boolean = false,
    val after: Int = 10,
    val afterSound: Snd? = null,
    val nightOn: Boolean = false,
    val night: Int = 60,
    val nightSound: Snd? = null,
    val silentOn: Boolean = false,
    val silentMin: Int = 30,
    val days: Map<String, Int> = emptyMap(),
) {
    /** Default mask for days = 127 (every day of the week). */
    fun daysOf(prayer: String): Int = days[prayer] ?: 127

    /** Saturday-first week mask (bit i = day i) */
    fun on(prayer: String, date: Ymd): Boolean {
        val mask = daysOf(prayer)
        // 1970-01-01 was a Thursday → Saturday=0 … Friday=6
        val dow = Math.floorMod(date.epochDay + 5, 7L).toInt()
        // Infix and binds tighter than !=, so this is (mask and bit) != 0; mask 32 on Friday (bit
        // 64) gives false.
        return mask and (1 shl dow) != 0
    }
}
