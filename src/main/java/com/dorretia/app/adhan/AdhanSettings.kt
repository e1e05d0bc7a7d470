package com.dorretia.app.adhan

/** Adhan settings: enabled prayers, voice, per-prayer add-ons, global options and shown prayers. */
data class AdhanSettings(
    val on: Set<String> = emptySet(),
    val voice: Voice? = null,                // the muezzin voice; null = none chosen
    // Per-prayer add-on settings, keyed by prayer id.
    val times: Map<String, TimeCfg> = emptyMap(),
    val opts: AdhanOpts = AdhanOpts(),       // global options
    val show: Set<String> = Adhan.SHOW_DEFAULT,
) {
    /**
     * A prayer without stored settings gets a default TimeCfg, never null.
     */
    fun cfg(id: String): TimeCfg = times[id] ?: TimeCfg()
    /** Whether any of a prayer's add-ons is on. */
    fun extras(id: String): Boolean {
        val c = cfg(id)
        // The Quran add-on counts only where Adhan.isAdhan holds, and the night add-on only for
        // fajr.
        return c.spkOn || c.beforeOn || c.afterOn || (Adhan.isAdhan(id) && c.quranOn) || (id == "fajr" && c.nightOn)
    }

    fun with(id: String, v: Boolean) = copy(on = if (v) on + id else on - id)
    /**
     * This replaces the prayer's whole TimeCfg.
     */
    fun withCfg(id: String, c: TimeCfg) = copy(times = times + (id to c))

    companion object {
        val DEFAULT_ON = setOf("fajr", "zohr")
    }
}
