package com.dorretia.app.home

/**
 * One day, ready to paint:
 * - [date]            — the day shown.
 * - [phases]          — the day's phase entries.
 * - [midnight] / [lastThird] — optional extra rows; null when absent.
 * - [nextId]          — the id of the next phase.
 * - [nextTomorrow]    — whether the next phase falls tomorrow.
 * - [nextAt]          — the time of the next phase.
 * - [scene]           — the scene to show.
 */
data class DayView(
    val date: Ymd,
    val phases: List<Phase>,
    val midnight: String?,
    val lastThird: String?,
    val nextId: String,
    val nextTomorrow: Boolean,
    val nextAt: Long,
    val scene: String,
)
