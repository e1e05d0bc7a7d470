/*
 * The adhan settings store: the settings are kept as one JSON object under "ayate:adhan" in the
 * "ayate" preferences, read by settings and written by save, which also sets the alarms again.
 * parse, snd and pick read one time's TimeCfg back; city, fired, canExact and sitePath are the
 * small reads that the planner, the receiver and the service share.
 */
package com.dorretia.app.adhan

import android.app.AlarmManager
import android.content.Context
import android.os.Build

import com.dorretia.app.data.Site
import com.dorretia.app.home.City
import com.dorretia.app.home.Places
import com.dorretia.app.home.Schedule
import com.dorretia.app.home.Calendars.fromJson

import org.json.JSONArray
import org.json.JSONObject

/** The saved adhan settings; defaults when none are saved or they don't read. */
fun settings(c: Context): AdhanSettings {
    val raw = c.getSharedPreferences("ayate", 0).getString("ayate:adhan", null) ?: return AdhanSettings()
    return try {
        val o = JSONObject(raw)
        AdhanSettings(
            strings(o.optJSONArray("on")).filter { it in Adhan.ALL }.toSet(),
            o.optJSONObject("voice")?.let { Voice(it.optString("id"), it.optString("name"), it.optString("src"), it.optBoolean("isDefault")) }
                ?.takeIf { it.src.isNotEmpty() },
            o.optJSONObject("times")?.let { t -> t.keys().asSequence().filter { it in Adhan.ALL }.associateWith { parse(t.optJSONObject(it)) } }
                ?: emptyMap(),
            o.optJSONObject("opts")?.let {
                AdhanOpts(it.optBoolean("screenOn", false), it.optBoolean("swipeStop", true), it.optBoolean("noOverlay", false),
                    it.optBoolean("silentPlay", true), it.optBoolean("noCall", true))
            } ?: AdhanOpts(),
            o.optJSONArray("show")?.let { strings(it).filter { id -> id in Adhan.SHOW_OPTIONAL }.toSet() } ?: Adhan.SHOW_DEFAULT,
        )
    } catch (e: Exception) {
        AdhanSettings()
    }
}

/** Keeps [s] and sets the adhan alarms again, off the caller's thread. */
fun save(c: Context, s: AdhanSettings) {
    val o = JSONObject()
        .put("on", JSONArray(s.on.toList()))
        .put("times", JSONObject().also { t -> s.times.forEach { (id, cfg) -> t.put(id, json(cfg)) } })
        .put("opts", JSONObject().put("screenOn", s.opts.screenOn).put("swipeStop", s.opts.swipeStop)
            .put("noOverlay", s.opts.noOverlay).put("silentPlay", s.opts.silentPlay).put("noCall", s.opts.noCall))
        .put("show", JSONArray(s.show.toList()))
    s.voice?.let { o.put("voice", json(it)) }
    c.getSharedPreferences("ayate", 0).edit().putString("ayate:adhan", o.toString()).apply()
    Schedule.show = s.show
    val app = c.applicationContext
    Thread { try { apply(app) } catch (e: Exception) {} }.start()
}

/** One time's settings in the form [parse] reads. */
private fun json(t: TimeCfg): JSONObject {
    val o = JSONObject()
        .put("volume", t.volume).put("fade", t.fade).put("duaOn", t.duaOn).put("duaVolume", t.duaVolume)
        .put("spkOn", t.spkOn).put("spkBefore", t.spkBefore).put("spkRepeat", t.spkRepeat).put("spkShort", t.spkShort)
        .put("spkVolume", t.spkVolume).put("quranOn", t.quranOn).put("quranBefore", t.quranBefore)
        .put("beforeOn", t.beforeOn).put("before", t.before).put("afterOn", t.afterOn).put("after", t.after)
        .put("nightOn", t.nightOn).put("night", t.night).put("silentOn", t.silentOn).put("silentMin", t.silentMin)
        .put("days", JSONObject(t.days))
    t.voice?.let { o.put("voice", json(it)) }
    t.qari?.let { o.put("qari", JSONObject().put("id", it.id).put("name", it.name).put("whole", it.whole)) }
    listOf("dua" to t.dua, "sound" to t.sound, "speaker" to t.speaker, "beforeSound" to t.beforeSound,
        "afterSound" to t.afterSound, "nightSound" to t.nightSound).forEach { (k, v) ->
        if (v != null) o.put(k, JSONObject().put("id", v.id).put("name", v.name).put("src", v.src).put("kind", v.kind))
    }
    return o
}

private fun json(v: Voice) = JSONObject().put("id", v.id).put("name", v.name).put("src", v.src).put("isDefault", v.isDefault)

private fun strings(a: JSONArray?): List<String> = if (a == null) emptyList() else (0 until a.length()).map { a.optString(it) }

/** The chosen place, or Tehran when none is kept or it doesn't read. */
fun city(c: Context): City = fromJson(c.getSharedPreferences("ayate", 0).getString("ayate:place", null)) ?: Places.TEHRAN

/**
 * The keys of the alarms that have fired ("at|kind|id|left"), less those older than two days, so
 * the kept set stays small.
 */
fun fired(c: Context, now: Long): Set<String> =
    c.getSharedPreferences("ayate", 0).getStringSet("ayate:adhanFired", null).orEmpty()
        .filter { k -> (k.substringBefore('|').toLongOrNull() ?: 0L) > now - 2 * 86_400_000L }.toSet()

/** Whether exact alarms may be set; they need a grant from Android 12 on. */
fun canExact(c: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
        (c.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()

/**
 * The path on the site of a sound's [src]: a path as it is ("/media/x.mp3"), a link to the site's
 * own address as its path; null for anything else.
 */
fun sitePath(src: String): String? {
    val own = Site.DEFAULT.trimEnd('/')
    val path = if (src.startsWith("$own/")) src.substring(own.length) else src
    return path.takeIf { it.startsWith("/") && !it.startsWith("//") }
}

/**
 * A null object yields default settings. The argument order below must match the positional
 * parameters of TimeCfg.
 */
fun parse(jo: JSONObject?): TimeCfg {
    if (jo == null) return TimeCfg()
    val daysObj = jo.optJSONObject("days")
    var days = emptyMap<String, Int>()
    if (daysObj != null) {
        days = daysObj.keys().asSequence().associateWith { k ->
            daysObj.optInt(k, 127).let {
                // Day values outside 0..127 are replaced by 127. Entries equal to 127 are dropped
                // from the final map.
                if (it in 0..127) it else 127
            }
        }
    }
    val vo = jo.optJSONObject("voice")
    val voice = vo?.let {
        val id = it.optString("id")
        val name = it.optString("name")
        val src = it.optString("src")
        // A voice without a src is discarded.
        Voice(id, name, src, it.optBoolean("isDefault")).takeIf { src.isNotEmpty() }
    }
    return TimeCfg(
        voice,
        jo.optInt("volume", 80).coerceIn(0..100),
        jo.optBoolean("fade"),
        jo.optBoolean("duaOn"),
        snd("dua", jo),
        jo.optInt("duaVolume", 70).coerceIn(0..100),
        snd("sound", jo),
        jo.optBoolean("spkOn"),
        pick(jo.optInt("spkBefore"), 10, Adhan.MINUTES),
        pick(jo.optInt("spkRepeat", 5), 5, Adhan.REPEAT),
        jo.optBoolean("spkShort"),
        jo.optInt("spkVolume", 70).coerceIn(0..100),
        snd("speaker", jo),
        jo.optBoolean("quranOn"),
        jo.optJSONObject("qari")?.let {
            val id = it.optInt("id")
            // A qari is kept only when its id is positive.
            Qari(id, it.optString("name"), it.optBoolean("whole")).takeIf { id > 0 }
        },
        pick(jo.optInt("quranBefore"), 15, Adhan.MINUTES),
        jo.optBoolean("beforeOn"),
        pick(jo.optInt("before"), 10, Adhan.MINUTES),
        snd("beforeSound", jo),
        jo.optBoolean("afterOn"),
        pick(jo.optInt("after"), 10, Adhan.MINUTES),
        snd("afterSound", jo),
        jo.optBoolean("nightOn"),
        pick(jo.optInt("night"), 60, Adhan.NIGHT_MINUTES),
        snd("nightSound", jo),
        jo.optBoolean("silentOn"),
        pick(jo.optInt("silentMin"), 30, Adhan.SILENT_MINUTES),
        days.filterValues { it != 127 }
    )
}

/**
 * The fallback is returned as it is, even when it is not in allowed.
 */
fun pick(value: Int, fallback: Int, allowed: List<Int>): Int {
    var ret: Int
    if (allowed.contains(value)) {
        ret = value
    } else {
        ret = fallback
    }
    return ret
}

fun snd(key: String, jo: JSONObject): Snd? {
    val item: JSONObject = jo.optJSONObject(key) ?: return null
    val id = item.optString("id")
    val name = item.optString("name")
    val src = item.optString("src")
    val snd = Snd(item.optInt("kind", 2), id, name, src)
    // A sound is kept only when src is non-empty and sitePath accepts it. When kind is absent, it
    // defaults to 2.
    return if (src.isNotEmpty() && sitePath(src) != null) snd else null
}
