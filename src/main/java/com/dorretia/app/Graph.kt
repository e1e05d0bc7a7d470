/*
 * Lazily creates one site client, one playback engine and one recitation controller, and shares
 * them app-wide. Each accessor checks its field, then checks again under a lock on the object, so
 * concurrent first calls build a single instance. The recitation accessor pulls the site and
 * engine through the same accessors. It fetches per-surah verse timings through the site and keeps
 * the parsed maps in memory. It then points the engine's next and previous callbacks at itself.
 */
package com.dorretia.app

import android.content.Context
import com.dorretia.app.data.DiskCache
import com.dorretia.app.data.Load
import com.dorretia.app.data.Site
import com.dorretia.app.quran.QuranFonts
import com.dorretia.app.reader.ExoEngine
import com.dorretia.app.reader.Recitation
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.fa
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

/** Dependency graph, created on first use and shared app-wide. */
object Graph {
    @Volatile var clock: () -> Long = System::currentTimeMillis

    private var site: Site? = null
    private var engine: ExoEngine? = null
    private var recitation: Recitation? = null
    /**
     * Parsed timings keyed "surah:rewaya", mapping ayah to its start and end; every read and write
     * locks on the map itself.
     */
    private val timings = HashMap<String, Map<Int, Pair<Double, Double>>>()

    fun site(context: Context): Site =
        site ?: synchronized(this) {
            // The disk cache lives in a "site" folder under the app cache directory.
            site ?: Site(DiskCache(File(context.cacheDir, "site")), Site.address(context)).also { site = it }
        }


    fun engine(context: Context): ExoEngine =
        engine ?: synchronized(this) {
            // Uses the application context so the long-lived engine keeps no reference to the
            // caller's context.
            engine ?: ExoEngine(context.applicationContext).also { engine = it }
        }

    /** Recitation wired to the site, the player and the Quran index, created once. */
    fun recitation(context: Context): Recitation =
        recitation ?: synchronized(this) {
            // The nested site() and engine() calls lock this object again, which is allowed
            // because JVM monitors are reentrant.
            recitation ?: run {
                val site = site(context)
                val script = QuranFonts.index(context)
                val engine = engine(context)
                // The timings lambda caches only a Load.Ready result, so any other outcome returns
                // null and is fetched again on the next call.
                Recitation(
                    base = site.baseUrl.trimEnd('/'),
                    scope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
                    engine = engine,
                    timings = { rewaya, surah ->
                        val key = "$surah:$rewaya"
                        val cached = synchronized(timings) { timings[key] }
                        cached ?: run {
                            // Cached for one week (in milliseconds).
                            val got = site.load(
                                "/api/reader/timings?surah=$surah&gheraat=$rewaya",
                                604_800_000L,
                            ) { body: String ->
                                val verses = JSONObject(body).optJSONArray("verses")
                                // Each row is read as [ayah, start, end] and kept only if ayah >
                                // 0, start >= 0 and end > start; [3, 12.5, 10.0] is dropped.
                                buildMap {
                                    for (i in 0 until (verses?.length() ?: 0)) {
                                        // The !! cannot fail because a null array gives zero
                                        // iterations.
                                        val row = verses!!.optJSONArray(i) ?: continue
                                        val ayah = row.optInt(0)
                                        val start = row.optDouble(1, -1.0)
                                        val end = row.optDouble(2, -1.0)
                                        if (ayah > 0 && start >= 0 && end > start) put(ayah, start to end)
                                    }
                                }
                            }
                            (got as? Load.Ready)?.value?.also { synchronized(timings) { timings[key] = it } }
                        }
                    },
                    label = { surah, ayah ->
                        Lf(
                            "\u0633\u0648\u0631\u0647 {0}\u060c \u0622\u06cc\u0647 {1}",
                            script.surahs[surah - 1].name,
                            fa(ayah),
                        )
                    },
                ).also {
                    // The controls are wired before the instance is stored, so later callers get a
                    // fully connected recitation.
                    engine.onNext = it::next
                    engine.onPrev = it::prev
                    recitation = it
                }
            }
        }
}
