/*
 * Bundles items, types, hist, del and cfg; every field has a default, so RemData() needs no
 * arguments.
 */
package com.dorretia.app.remind

data class RemData(
 val t: Long = 0L,
 val items: List<RemItem> = emptyList(),
 val types: List<RemType> = emptyList(),
 val hist: List<RemHist> = emptyList(),
 val del: Map<String,Long> = emptyMap(),
 val cfg: RemCfg = RemCfg(true, true, 0L, Reminders.DEF_P)
)
