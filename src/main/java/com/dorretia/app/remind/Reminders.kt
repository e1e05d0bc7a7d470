/*
 * Reminders holds the rules of the reminder model. parse turns raw JSON into validated RemData,
 * replacing or dropping bad values, and json writes it back under the same keys. merge reconciles
 * two copies using each record's u timestamp and the del deletion marks. put, remove, done and
 * restore return new RemData with t set to now and never change their input. next and roll move
 * repeating items forward; active uses them to list undone items at their current occurrence.
 * newId reads and advances the shared counter seq.
 */
package com.dorretia.app.remind

import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

object Reminders {
    /**
     * Each type id is paired with a hex color.
     */
    val TYPES = listOf(
        "work" to "#3390EC", "personal" to "#8E5CD9", "shop" to "#F5A623", "worship" to "#4FAE4E",
        "study" to "#00A5A8", "health" to "#E53935", "family" to "#F06292", "money" to "#78909C",
    )
    val COLORS = listOf(
        "#368AD1", "#40A920", "#D67722", "#CC5049", "#955CDB", "#309EBA", "#C7508B", "#8E8E93",
    )
    /**
     * Keyed by priority 1 to 4, the same range parse enforces for prio.
     */
    val PRIO_COLOR = mapOf(1 to "#8E9BA8", 2 to "#3390EC", 3 to "#F5A623", 4 to "#E53935")
    /**
     * parse uses these defaults for any priority that is missing from cfg.p, and for individual
     * fields that are absent or out of range.
     */
    val DEF_P = mapOf(
        1 to RemPrio(0, false, false, false),
        2 to RemPrio(0, true, true, false),
        3 to RemPrio(10, true, true, false),
        4 to RemPrio(5, true, true, true),
    )
    /**
     * BEFORE and AGAIN are whitelists: parse replaces any other value with 0 or the priority
     * default. REPEAT lists the strings parse accepts for repeat.
     */
    val BEFORE = listOf(0, 5, 10, 15, 30, 60, 1440)
    val REPEAT = listOf("none", "daily", "weekly", "monthly", "yearly")
    val AGAIN = listOf(0, 5, 10, 15, 30)

    /**
     * An id is 1 to 40 word characters, colons, dots or hyphens. A color is "#" plus six hex
     * digits.
     */
    val ID = Regex("^[\\w:.-]{1,40}$")
    val COLOR = Regex("^#[0-9a-fA-F]{6}$")

    /** خواندن داده از JSON؛ مقادیر نامعتبر کنار گذاشته یا با پیش‌فرض جایگزین می‌شوند. */
    fun parse(raw: String?): RemData {
        // A null or malformed string gives an empty object, so every field falls back to its
        // default instead of throwing.
        val j: JSONObject = runCatching { JSONObject(raw ?: "{}") }.getOrNull() ?: JSONObject()
        val del = HashMap<String, Long>()
        j.optJSONObject("del")?.let { o ->
            for (k in o.keys()) {
                val dt = o.optLong(k)
                // Keys starting with "h:" are kept even though their "@" fails ID, because they
                // mark history entries. A missing or non-positive time reads as 0 or less and is
                // dropped.
                if ((okId(k) || k.startsWith("h:")) && dt > 0) del[k] = dt
            }
        }
        val items = ArrayList<RemItem>()
        j.optJSONArray("items")?.let { a ->
            for (i in 0 until a.length()) {
                val o = a.optJSONObject(i) ?: continue
                val id = o.optString("id")
                val at = o.optLong("at")
                // Items without a valid id or a positive at are skipped entirely.
                if (!okId(id) || at <= 0) continue
                val sub = ArrayList<Pair<String, Boolean>>()
                o.optJSONArray("list")?.let { la ->
                    for (k in 0 until minOf(50, la.length())) {
                        val s = la.optJSONObject(k)?.optString("t")?.take(120) ?: continue
                        if (s.isNotEmpty()) sub.add(s to la.optJSONObject(k).optBoolean("d"))
                    }
                }
                var img = o.optString("img")
                // An image is kept only if it is a data:image/ URL shorter than 120000 characters;
                // otherwise it becomes empty.
                if (!img.startsWith("data:image/") || img.length >= 120_000) img = ""
                // Other fields fall back when invalid: kind becomes task, before 0, repeat none,
                // prio 2, color COLORS[0], and type empty.
                items.add(
                    RemItem(
                        id = id, kind = if (o.optString("kind") == "quran") "quran" else "task",
                        title = o.optString("title").take(80),
                        img = img,
                        type = o.optString("type").takeIf { okId(it) } ?: "",
                        list = sub, at = at,
                        before = o.optInt("before").let { if (it in BEFORE) it else 0 },
                        repeat = o.optString("repeat").takeIf { it in REPEAT } ?: "none",
                        prio = o.optInt("prio").let { if (it in 1..4) it else 2 },
                        color = o.optString("color").takeIf { COLOR.matches(it) } ?: COLORS[0],
                        done = o.optBoolean("done"), doneAt = o.optLong("doneAt"),
                        snooze = o.optLong("snooze"), u = o.optLong("u"),
                    ),
                )
            }
        }
        val types = ArrayList<RemType>()
        j.optJSONArray("types")?.let { a ->
            for (i in 0 until a.length()) {
                val o = a.optJSONObject(i) ?: continue
                val nm = o.optString("name").trim()
                // A type needs a valid id and a name that is non-blank after trimming; the name is
                // cut to 30 characters.
                if (!okId(o.optString("id")) || nm.isEmpty()) continue
                types.add(
                    RemType(
                        id = o.optString("id"), name = nm.take(30),
                        color = o.optString("color").takeIf { COLOR.matches(it) } ?: "#78909C",
                        u = o.optLong("u"),
                    ),
                )
            }
        }
        val hist = ArrayList<RemHist>()
        j.optJSONArray("hist")?.let { a ->
            for (i in 0 until a.length()) {
                val o = a.optJSONObject(i) ?: continue
                // History entries need a valid id and a positive doneAt.
                if (!okId(o.optString("id")) || o.optLong("doneAt") <= 0) continue
                hist.add(
                    RemHist(
                        id = o.optString("id"), title = o.optString("title").take(80),
                        color = o.optString("color").takeIf { COLOR.matches(it) } ?: COLORS[0],
                        type = o.optString("type").takeIf { okId(it) } ?: "",
                        kind = if (o.optString("kind") == "quran") "quran" else "task",
                        at = o.optLong("at"), doneAt = o.optLong("doneAt"),
                    ),
                )
            }
        }
        val cfgO = j.optJSONObject("cfg") ?: JSONObject()
        val p = LinkedHashMap<Int, RemPrio>()
        // p always gets entries 1 to 4, in that order, even when cfg is missing.
        for (n in 1..4) {
            val o = cfgO.optJSONObject("p")?.optJSONObject(n.toString()) ?: JSONObject()
            val d = DEF_P[n]!!
            // A missing key or JSON null counts as absent and yields the default, because
            // optBoolean alone would turn it into false.
            fun b(k: String, def: Boolean) = if (o.has(k) && !o.isNull(k)) o.optBoolean(k) else def
            p[n] = RemPrio(
                again = o.optInt("again", d.again).let { if (it in AGAIN) it else d.again },
                snd = b("snd", d.snd), vib = b("vib", d.vib), sticky = b("sticky", d.sticky),
            )
        }
        return RemData(
            t = j.optLong("t"), items = items, types = types,
            hist = hist.sortedByDescending { it.doneAt }.take(300), del = del,
            cfg = RemCfg(vib = cfgO.opt("vib")?.let { it != false } ?: true,
                snd = cfgO.opt("snd")?.let { it != false } ?: true,
                u = cfgO.optLong("u"), p = p),
        )
    }

    /**
     * Writes v=1 plus every RemData field under the keys parse reads, so the output can be parsed
     * back.
     */
    fun json(d: RemData): JSONObject {
        val del = JSONObject(); for ((k, v) in d.del) del.put(k, v)
        return JSONObject()
            .put("v", 1).put("t", d.t)
            .put("items", JSONArray().apply {
                for (r in d.items) {
                    put(
                        JSONObject().put("id", r.id).put("kind", r.kind).put("title", r.title)
                            .put("img", r.img).put("type", r.type)
                            .put(
                                "list",
                                JSONArray().apply { r.list.forEach { put(JSONObject().put("t", it.first).put("d", it.second)) } },
                            )
                            .put("at", r.at).put("before", r.before).put("repeat", r.repeat)
                            .put("prio", r.prio).put("color", r.color).put("done", r.done)
                            .put("doneAt", r.doneAt).put("snooze", r.snooze).put("u", r.u),
                    )
                }
            })
            .put("types", JSONArray().apply { for (x in d.types) put(JSONObject().put("id", x.id).put("name", x.name).put("color", x.color).put("u", x.u)) })
            .put("hist", JSONArray().apply { for (x in d.hist) put(JSONObject().put("id", x.id).put("title", x.title).put("color", x.color).put("type", x.type).put("kind", x.kind).put("at", x.at).put("doneAt", x.doneAt)) })
            .put("del", del)
            .put(
                "cfg",
                JSONObject().put("vib", d.cfg.vib).put("snd", d.cfg.snd).put("u", d.cfg.u)
                    .put(
                        "p",
                        JSONObject().apply {
                            // Priority keys become strings, as JSON requires, and parse reads them
                            // back with n.toString().
                            for ((k, v) in d.cfg.p) put(
                                k.toString(),
                                JSONObject().put("snd", v.snd).put("vib", v.vib).put("sticky", v.sticky).put("again", v.again),
                            )
                        },
                    ),
            )
    }

    /**
     * The is check makes a null argument return false.
     */
    fun okId(s: String?) = s is String && ID.matches(s)

    /** ادغام دو نسخه — برای هر رکورد نسخه‌ی تازه‌تر می‌ماند و حذف‌شده‌ها کنار می‌روند. */
    fun merge(a: RemData, b: RemData, now: Long): RemData {
        val del = HashMap<String, Long>()
        // The two sets of deletion marks are combined, keeping the later time for each key.
        for (m in listOf(a.del, b.del)) for ((k, v) in m) del[k] = maxOf(del[k] ?: 0L, v)
        // For each id, the record with the larger u wins, and ties keep the one seen first, from
        // left. A record is then dropped only if its deletion mark is at least its u. For example,
        // a mark at 100 drops u 100 but keeps u 150, so an edit made after a deletion survives.
        fun <T> pick(left: List<T>, right: List<T>, id: (T) -> String, up: (T) -> Long): ArrayList<T> {
            val map = LinkedHashMap<String, T>()
            for (x in left + right) { val c = map[id(x)]; if (c == null || up(x) > up(c)) map[id(x)] = x }
            return ArrayList(map.values.filter { (del[id(it)] ?: -1L) < up(it) })
        }
        val itemsM = pick(a.items, b.items, { it.id }, { it.u })
        val typesM = pick(a.types, b.types, { it.id }, { it.u })
        val histM = LinkedHashMap<String, RemHist>()
        // Entries are deduplicated by id and doneAt, with b's copy replacing a's. Any entry with
        // an "h:" mark is dropped, whatever the mark's time.
        for (r in a.hist + b.hist) histM["${r.id}@${r.doneAt}"] = r
        val histX = histM.values.filter { del["h:${it.id}@${it.doneAt}"] == null }
            .sortedByDescending { it.doneAt }.take(300)
        // نشانه‌های حذف قدیمی‌تر از ۹۰ روز نگه داشته نمی‌شوند
        val cut = now - 90L * 86_400_000
        val delX = del.filterValues { it >= cut }
        return RemData(
            maxOf(a.t, b.t), itemsM, typesM, histX, delX,
            if (b.cfg.u > a.cfg.u) b.cfg else a.cfg,
        )
    }

    /**
     * The id is "r" plus now in base 36, plus seq mod 1296 in base 36, which is at most two digits
     * because 1296 is 36 squared. For example, now 36 and seq 37 give "r10" + "11" = "r1011".
     */
    fun newId(now: Long): String { val n = seq++ % 1296; return "r" + now.toString(36) + n.toString(36) }
    var seq = 0

    fun put(r: RemData, x: RemItem, now: Long): RemData {
        // Saving sets u to now, so merge prefers this copy, and clears snooze. An existing id is
        // replaced in place; a new one is appended.
        val y = x.copy(u = now, snooze = 0L)
        return if (r.items.any { it.id == x.id })
            r.copy(t = now, items = r.items.map { if (it.id == x.id) y else it })
        else r.copy(t = now, items = r.items + y)
    }
    /**
     * The deletion mark at now makes merge drop any other copy whose u is not later.
     */
    fun remove(r: RemData, id: String, now: Long) =
        r.copy(t = now, items = r.items.filter { it.id != id }, del = r.del + (id to now))

    /** انجام: تکرارپذیر → نوبت بعدی؛ وگرنه علامت انجام‌شده. در هر دو حالت در تاریخچه ثبت می‌شود. */
    fun done(r: RemData, id: String, now: Long): RemData {
        // An unknown id returns r unchanged.
        val x = r.items.find { it.id == id } ?: return r
        // The history entry keeps the occurrence time at and records now as doneAt.
        val hist = RemHist(x.id, x.title, x.color, x.type, x.kind, x.at, now)
        // A repeating item moves to the first occurrence after now. For example, daily at Monday
        // 9:00 and done Wednesday 10:00: next gives Tuesday 9:00, roll gives Wednesday 9:00, which
        // is not after now, so it steps once more to Thursday 9:00. Done early, on Monday 8:00,
        // the item goes to Tuesday 9:00. Subtasks reset to undone and done stays false.
        val y = if (x.repeat != "none") {
            var nx = next(x.at, x.repeat)
            val nxr = roll(x.copy(at = nx), now).at
            if (nxr <= now) nx = next(nxr, x.repeat) else nx = nxr
            x.copy(snooze = 0L, at = nx, u = now,
                list = x.list.map { it.first to false })
        } else x.copy(done = true, snooze = 0L, doneAt = now, u = now)
        return r.copy(t = now, items = r.items.map { if (it.id == id) y else it },
            hist = (listOf(hist) + r.hist).take(300))
    }

    fun restore(r: RemData, h: RemHist, now: Long): RemData {
        // If the item still exists, it becomes undone and gets a new u, so merge prefers it. Its
        // at is not changed.
        val items = if (r.items.any { it.id == h.id })
            r.items.map { if (it.id == h.id) it.copy(done = false, doneAt = 0L, u = now) else it }
        else r.items
        return r.copy(t = now, items = items,
            hist = r.hist.filterNot { it.id == h.id && it.doneAt == h.doneAt },
            del = r.del + ("h:${h.id}@${h.doneAt}" to now))
    }

    /** رویداد تکرارشونده را تا آخرین نوبتی جلو می‌برد که نوبت بعدی‌اش هنوز نرسیده است. */
    fun roll(x: RemItem, now: Long): RemItem {
        if (x.repeat == "none") return x
        var nx = x.at
        // The loop stops at the last occurrence at or before now whose successor is after now. An
        // item already in the future, or one with repeat none, is returned as the same instance.
        while (next(nx, x.repeat) <= now) nx = next(nx, x.repeat)
        return if (nx != x.at) x.copy(at = nx) else x
    }

    /**
     * Uses the default time zone. Calendar clamps month ends, so January 31 plus one month gives
     * the last day of February. A repeat value outside the four cases returns from unchanged.
     */
    fun next(from: Long, repeat: String): Long {
        val c = Calendar.getInstance(); c.timeInMillis = from
        when (repeat) {
            "daily" -> c.add(Calendar.DATE, 1)
            "weekly" -> c.add(Calendar.DATE, 7)
            "monthly" -> c.add(Calendar.MONTH, 1)
            "yearly" -> c.add(Calendar.YEAR, 1)
        }
        return c.timeInMillis
    }

    /** موارد انجام‌نشده، جلوبرده تا نوبت جاری و مرتب بر اساس زمان. */
    fun active(r: RemData, now: Long): List<RemItem> =
        r.items.filter { !it.done }.map { roll(it, now) }.sortedBy { it.at }
}
