/*
 * The stand-in site's reader paths, answered from stubs/data/reader: the text of surahs 1 and
 * 112-114 with one translation (quran.json: Arabic, translations by translator id, transliteration,
 * mushaf page of each verse), word meanings, tafsir, content and morphology of a few verses, the
 * lists of translators, reciters, adhan voices, sounds and occasion verses (lists.json), and one page
 * font (page-font.ttf, served for every page), and each surah's reader page (its guide's facts
 * from src/main/assets/quran-list.json). Words, glyphs, audio and timings are computed from
 * the text: each word is a glyph of its page's font, and a verse lasts 80 ms a letter (at least one
 * second), which the generated silent WAV files and the timings both follow.
 */
package stubs

import java.io.ByteArrayOutputStream
import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

internal fun SiteStandIn.readerPaths() {
    val quran = JSONObject(SiteStandIn.data("reader/quran.json").readText())
    val lists = JSONObject(SiteStandIn.data("reader/lists.json").readText())
    val words = JSONObject(SiteStandIn.data("reader/words.json").readText())
    fun json(body: Any) = SiteStandIn.Reply(200, body.toString().toByteArray())
    fun missing() = SiteStandIn.Reply(404, JSONObject().put("error", "not_found"))
    fun verses(s: Int): JSONArray? = quran.optJSONArray(s.toString())
    fun verse(s: Int, v: Int): JSONObject? = verses(s)?.optJSONObject(v - 1)
    fun byVerse(file: String): JSONObject = JSONObject(SiteStandIn.data("reader/$file").readText())
    fun wav(seconds: Double) = SiteStandIn.Reply(200, silentWav(seconds), "audio/wav")
    // Words before each verse on its page (its words and end mark counted), surahs in order: a
    // page's lines hold eight words each, running on from verse to verse.
    val before = HashMap<String, Int>()
    val onPage = HashMap<Int, Int>()
    for (s in quran.keys().asSequence().map { it.toInt() }.sorted()) {
        val all = verses(s)!!
        for (i in 0 until all.length()) {
            val o = all.getJSONObject(i)
            val p = o.getInt("p")
            before["$s:${i + 1}"] = onPage[p] ?: 0
            onPage[p] = (onPage[p] ?: 0) + o.getString("ar").split(' ').size + 1
        }
    }
    fun line(s: Int, v: Int, n: Int) = ((before["$s:$v"] ?: 0) + n) / 8 + 1

    // Rows [verse, arabic, {translatorId: text}] for the translators asked for that the data has.
    route("GET /api/hamrah/verses") { call ->
        val all = verses(call.query.getValue("s").toInt()) ?: return@route missing()
        val ids = call.query["t"].orEmpty().split(',').filter { it.isNotBlank() }
        val rows = JSONArray()
        for (i in 0 until all.length()) {
            val o = all.getJSONObject(i)
            val tr = JSONObject()
            for (id in ids) o.getJSONObject("tr").optString(id).takeIf { it.isNotEmpty() }?.let { tr.put(id, it) }
            rows.put(JSONArray().put(i + 1).put(o.getString("ar")).put(tr))
        }
        json(rows)
    }
    // {"s:v": [[page, glyphs]]}: each verse sits on one page, its glyphs are its words.
    route("GET /api/reader/v2") { call ->
        val out = JSONObject()
        for (key in call.query["keys"].orEmpty().split(',')) {
            val (s, v) = key.split(':').map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
            val o = verse(s, v) ?: continue
            out.put(key, JSONArray().put(JSONArray().put(o.getInt("p")).put(o.getString("ar"))))
        }
        json(out)
    }
    // Each word with its page, its line (eight words a line), meaning and transliteration, then the end mark.
    route("GET /api/hamrah/words") { call ->
        val s = call.query.getValue("s").toInt()
        val all = verses(s) ?: return@route missing()
        val out = JSONArray()
        for (i in 0 until all.length()) {
            val o = all.getJSONObject(i)
            val ar = o.getString("ar").split(' ')
            val tl = o.getString("tl").split(' ').takeIf { it.size == ar.size }
            val meaning = words.optJSONArray("$s:${i + 1}")
            val row = JSONArray()
            for ((n, w) in ar.withIndex()) {
                row.put(JSONArray().put(n + 1).put(w).put(o.getInt("p")).put(line(s, i + 1, n)).put("").put(w)
                    .put(meaning?.optString(n).orEmpty()).put(tl?.get(n).orEmpty()))
            }
            val end = arabicDigits(i + 1)
            row.put(JSONArray().put(ar.size + 1).put(end).put(o.getInt("p")).put(line(s, i + 1, ar.size)).put("end").put(end).put("").put(""))
            out.put(JSONArray().put(i + 1).put(row))
        }
        json(JSONObject().put("lang", words.getString("lang")).put("verses", out))
    }
    route("GET /api/hamrah/translators") { json(lists.getJSONArray("translators")) }
    route("GET /api/reader/reciters") { json(lists.getJSONArray("reciters")) }
    route("GET /api/prayer/voices") { json(lists.getJSONArray("voices")) }
    route("GET /api/prayer/sounds") { json(lists.getJSONArray("sounds")) }
    for (kind in listOf("tafsir", "content", "morph")) {
        route("GET /api/reader/$kind") { call ->
            val key = "${call.query["surah"]}:${call.query["verse"]}"
            json(byVerse("$kind.json").optJSONArray(key) ?: JSONArray())
        }
    }
    // The occasion verses whose month and day fall in [from, from + days).
    route("GET /api/app/votd") { call ->
        val from = LocalDate.parse(call.query.getValue("from"))
        val days = call.query["days"]?.toLongOrNull() ?: 60L
        val lang = call.query["lang"] ?: "fa"
        val all = lists.getJSONArray("votd")
        val out = JSONArray()
        for (d in 0 until days) {
            val day = from.plusDays(d)
            for (i in 0 until all.length()) {
                val o = all.getJSONObject(i)
                if (o.getString("md") != day.toString().substring(5)) continue
                out.put(JSONObject().put("d", day.toString()).put("s", o.getInt("s")).put("v", o.getInt("v"))
                    .put("t", o.getJSONObject("t").optString(lang)))
            }
        }
        json(out)
    }
    // Verse timings of a whole-surah recitation: the verses one after another.
    route("GET /api/reader/timings") { call ->
        val all = verses(call.query.getValue("surah").toInt()) ?: return@route missing()
        val out = JSONArray()
        var at = 0.0
        for (i in 0 until all.length()) {
            val len = seconds(all.getJSONObject(i).getString("ar"))
            out.put(JSONArray().put(i + 1).put(at).put(at + len))
            at += len
        }
        json(JSONObject().put("verses", out))
    }
    // k=b the bismillah, k=q one verse (v=0: the whole surah), k=w one word.
    route("GET /api/reader/audio-file") { call ->
        val s = call.query["s"]?.toIntOrNull() ?: 0
        val v = call.query["v"]?.toIntOrNull() ?: 0
        when (call.query["k"]) {
            "b" -> wav(seconds(verse(1, 1)!!.getString("ar")))
            "q" -> if (v == 0) {
                val all = verses(s) ?: return@route missing()
                wav((0 until all.length()).sumOf { seconds(all.getJSONObject(it).getString("ar")) })
            } else wav(seconds(verse(s, v)?.getString("ar") ?: return@route missing()))
            "w" -> {
                val w = call.query["w"]?.toIntOrNull() ?: 0
                val word = verse(s, v)?.getString("ar")?.split(' ')?.getOrNull(w - 1) ?: return@route missing()
                wav(seconds(word))
            }
            else -> missing()
        }
    }
    for (p in listOf("/media/adhan/v1.wav", "/media/adhan/v2.wav", "/media/sound/s1.wav", "/media/sound/s2.wav")) {
        route("GET $p") { wav(2.0) }
    }
    // The surah's reader page: the guide dialog (facts from the app's own index) and the words.
    val index = JSONObject(java.io.File("src/main/assets/quran-list.json").readText())
    for (key in quran.keys()) for (prefix in listOf("", "/ar", "/en")) {
        val s = key.toInt()
        route("GET $prefix/surah/$s/") {
            val row = index.getJSONArray("sur").getJSONArray(s - 1)
            val lang = if (prefix.isEmpty()) "fa" else prefix.substring(1)
            val name = row.getString(listOf("fa", "ar", "en").indexOf(lang))
            val str = index.getJSONObject(lang).getJSONObject("str")
            val place = str.getString(if (row.getInt(4) == 1) "medina" else "mecca")
            val html = StringBuilder("<html><body><dialog id=\"qr-info\"><dl>")
            for ((k, v) in listOf(name to "", place to "", str.getString("verses").replace("{0}", "${row.getInt(3)}") to "",
                    str.getString("page").replace("{0}", "${row.getInt(5)}") to "")) html.append("<dt>$k</dt><dd>$v</dd>")
            html.append("</dl><div class=\"qr-info-text\"><h3>$name</h3><p>$place</p>")
                .append("<p class=\"qr-info-source\">stubs/data</p></div></dialog><ol>")
            val all = verses(s)!!
            for (i in 0 until all.length()) {
                val o = all.getJSONObject(i)
                html.append("<li class=\"qr-verse\" data-s=\"$s\" data-n=\"${i + 1}\"><span class=\"qr-seg\" data-p=\"${o.getInt("p")}\">")
                val ar = o.getString("ar").split(' ')
                val meaning = words.optJSONArray("$s:${i + 1}")
                val tl = o.getString("tl").split(' ').takeIf { it.size == ar.size }
                for ((n, w) in ar.withIndex()) {
                    html.append("<span class=\"qr-w\" data-l=\"${line(s, i + 1, n)}\" data-w=\"${n + 1}\" data-t=\"$w\" data-m=\"${meaning?.optString(n).orEmpty()}\" data-x=\"${tl?.get(n).orEmpty()}\">$w</span>")
                }
                html.append("<span class=\"qr-w qr-end\" data-l=\"${line(s, i + 1, ar.size)}\" data-w=\"${ar.size + 1}\" data-t=\"${arabicDigits(i + 1)}\">${arabicDigits(i + 1)}</span></span></li>")
            }
            SiteStandIn.Reply(200, html.append("</ol></body></html>").toString().toByteArray(), "text/html; charset=utf-8")
        }
    }
    // The page fonts: one font stands for every page of the mushaf.
    for (p in 1..604) {
        route("GET /Fonts/quran-pages/p$p.woff2") {
            SiteStandIn.Reply(200, SiteStandIn.data("reader/page-font.ttf").readBytes(), "font/ttf")
        }
    }
}

/** How long the stand-in's recitation of [text] lasts: 80 ms a letter, at least a second. */
private fun seconds(text: String): Double = maxOf(1.0, text.count { it.isLetter() } * 0.08)

private fun arabicDigits(n: Int) = n.toString().map { '\u0660' + (it - '0') }.joinToString("")

/** A silent 8 kHz, 8-bit mono WAV file of [seconds]. */
private fun silentWav(seconds: Double): ByteArray {
    val samples = (seconds * 8000).toInt()
    val out = ByteArrayOutputStream()
    fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
    fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
    out.write("RIFF".toByteArray()); int(36 + samples); out.write("WAVE".toByteArray())
    out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(8000); int(8000); short(1); short(8)
    out.write("data".toByteArray()); int(samples)
    out.write(ByteArray(samples) { 0x80.toByte() })
    return out.toByteArray()
}
