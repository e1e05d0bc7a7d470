/*
 * The stand-in site's reader paths. The Quran's text comes from the npm package quran-json 3.1.2,
 * which the build fetches into target/quran-json (pom.xml): the Arabic text and the Saheeh
 * International English translation (translator 20) of all 114 surahs from its
 * dist/quran_en.json, the transliteration from dist/quran_transliteration.json; each verse's
 * mushaf page is worked out from the app's index (src/main/assets/quran-list.json). From
 * stubs/data/reader: word meanings, tafsir, content and morphology of a few verses, the lists of
 * translators, reciters, adhan voices, sounds and occasion verses (lists.json), and one page font
 * (page-font.ttf, served for every page). Each surah's reader page takes its guide's facts from the
 * same index. Words, glyphs, audio and timings are computed from the text: each word is a glyph of
 * its page's font, and a verse lasts 80 ms a letter (at least one second), which the generated
 * silent WAV files and the timings both follow.
 */
package stubs

import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import java.util.TreeMap
import org.json.JSONArray
import org.json.JSONObject

/** One verse: its Arabic text, transliteration, translations by translator id and mushaf page. */
private class Verse(val ar: String, val tl: String, val tr: Map<String, String>, val p: Int)

/** Where the build puts quran-json's dist files (pom.xml, execution "quran-json"). */
private val quranJson = File("target/quran-json/package/dist")

/**
 * The 114 surahs of quran-json, read once. A verse's page: each surah and each hizb quarter starts
 * on the page the app's [index] gives it, and the verses up to the next start share the pages
 * between the two starts by their letters (none on the next start's own page).
 */
private fun readQuran(index: JSONObject): List<List<Verse>> {
    check(File(quranJson, "quran_en.json").isFile) { "$quranJson: run the build (mvn), which fetches quran-json 3.1.2 there" }
    val en = JSONArray(File(quranJson, "quran_en.json").readText())
    val tl = JSONArray(File(quranJson, "quran_transliteration.json").readText())
    val ar = ArrayList<String>()
    val translit = ArrayList<String>()
    val trans = ArrayList<String>()
    val offset = IntArray(115)
    for (s in 1..114) {
        val verses = en.getJSONObject(s - 1).getJSONArray("verses")
        val tls = tl.getJSONObject(s - 1).getJSONArray("verses")
        for (i in 0 until verses.length()) {
            ar.add(verses.getJSONObject(i).getString("text"))
            trans.add(verses.getJSONObject(i).getString("translation"))
            translit.add(tls.getJSONObject(i).getString("transliteration"))
        }
        offset[s] = ar.size
    }
    fun flat(s: Int, v: Int) = offset[s - 1] + v - 1
    val starts = TreeMap<Int, Int>()
    val sur = index.getJSONArray("sur")
    for (s in 1..114) starts[flat(s, 1)] = sur.getJSONArray(s - 1).getInt(5)
    val rub = index.getJSONArray("rub")
    for (i in 0 until rub.length()) rub.getJSONArray(i).let { starts[flat(it.getInt(0), it.getInt(1))] = it.getInt(2) }
    val letters = ar.map { t -> t.count { it.isLetter() } }
    val page = IntArray(ar.size)
    val keys = starts.keys.toList() + ar.size
    for (k in 0 until keys.size - 1) {
        val a = keys[k]
        val b = keys[k + 1]
        val pa = starts.getValue(a)
        val pb = starts[b] ?: pa
        val sum = maxOf(1, (a until b).sumOf { letters[it] })
        var run = 0
        for (i in a until b) {
            page[i] = pa + (run.toLong() * (pb - pa) / sum).toInt()
            run += letters[i]
        }
    }
    return (1..114).map { s ->
        (offset[s - 1] until offset[s]).map { Verse(ar[it], translit[it], mapOf("20" to trans[it]), page[it]) }
    }
}

internal fun SiteStandIn.readerPaths() {
    // The surah reader pages' guide facts and each verse's page come from the app's own index.
    val index = JSONObject(File("src/main/assets/quran-list.json").readText())
    val quran by lazy { readQuran(index) }
    val lists = JSONObject(SiteStandIn.data("reader/lists.json").readText())
    val words = JSONObject(SiteStandIn.data("reader/words.json").readText())
    fun json(body: Any) = SiteStandIn.Reply(200, body.toString().toByteArray())
    fun missing() = SiteStandIn.Reply(404, JSONObject().put("error", "not_found"))
    fun verses(s: Int): List<Verse>? = quran.getOrNull(s - 1)
    fun verse(s: Int, v: Int): Verse? = verses(s)?.getOrNull(v - 1)
    fun byVerse(file: String): JSONObject = JSONObject(SiteStandIn.data("reader/$file").readText())
    fun wav(seconds: Double) = SiteStandIn.Reply(200, silentWav(seconds), "audio/wav")
    // Words before each verse on its page (its words and end mark counted), surahs in order: a
    // page's lines hold eight words each, running on from verse to verse.
    val before by lazy {
        val out = HashMap<String, Int>()
        val onPage = HashMap<Int, Int>()
        for ((i, all) in quran.withIndex()) for ((n, o) in all.withIndex()) {
            out["${i + 1}:${n + 1}"] = onPage[o.p] ?: 0
            onPage[o.p] = (onPage[o.p] ?: 0) + o.ar.split(' ').size + 1
        }
        out
    }
    fun line(s: Int, v: Int, n: Int) = ((before["$s:$v"] ?: 0) + n) / 8 + 1

    // Rows [verse, arabic, {translatorId: text}] for the translators asked for that the data has.
    route("GET /api/hamrah/verses") { call ->
        val all = verses(call.query.getValue("s").toInt()) ?: return@route missing()
        val ids = call.query["t"].orEmpty().split(',').filter { it.isNotBlank() }
        val rows = JSONArray()
        for ((i, o) in all.withIndex()) {
            val tr = JSONObject()
            for (id in ids) o.tr[id]?.let { tr.put(id, it) }
            rows.put(JSONArray().put(i + 1).put(o.ar).put(tr))
        }
        json(rows)
    }
    // {"s:v": [[page, glyphs]]}: each verse sits on one page, its glyphs are its words.
    route("GET /api/reader/v2") { call ->
        val out = JSONObject()
        for (key in call.query["keys"].orEmpty().split(',')) {
            val (s, v) = key.split(':').map { it.toIntOrNull() ?: 0 } + listOf(0, 0)
            val o = verse(s, v) ?: continue
            out.put(key, JSONArray().put(JSONArray().put(o.p).put(o.ar)))
        }
        json(out)
    }
    // Each word with its page, its line (eight words a line), meaning and transliteration, then the end mark.
    route("GET /api/hamrah/words") { call ->
        val s = call.query.getValue("s").toInt()
        val all = verses(s) ?: return@route missing()
        val out = JSONArray()
        for ((i, o) in all.withIndex()) {
            val ar = o.ar.split(' ')
            val tl = o.tl.split(' ').takeIf { it.size == ar.size }
            val meaning = words.optJSONArray("$s:${i + 1}")
            val row = JSONArray()
            for ((n, w) in ar.withIndex()) {
                row.put(JSONArray().put(n + 1).put(w).put(o.p).put(line(s, i + 1, n)).put("").put(w)
                    .put(meaning?.optString(n).orEmpty()).put(tl?.get(n).orEmpty()))
            }
            val end = arabicDigits(i + 1)
            row.put(JSONArray().put(ar.size + 1).put(end).put(o.p).put(line(s, i + 1, ar.size)).put("end").put(end).put("").put(""))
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
        for ((i, o) in all.withIndex()) {
            val len = seconds(o.ar)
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
            "b" -> wav(seconds(verse(1, 1)!!.ar))
            "q" -> if (v == 0) {
                val all = verses(s) ?: return@route missing()
                wav(all.sumOf { seconds(it.ar) })
            } else wav(seconds(verse(s, v)?.ar ?: return@route missing()))
            "w" -> {
                val w = call.query["w"]?.toIntOrNull() ?: 0
                val word = verse(s, v)?.ar?.split(' ')?.getOrNull(w - 1) ?: return@route missing()
                wav(seconds(word))
            }
            else -> missing()
        }
    }
    for (p in listOf("/media/adhan/v1.wav", "/media/adhan/v2.wav", "/media/sound/s1.wav", "/media/sound/s2.wav")) {
        route("GET $p") { wav(2.0) }
    }
    // The surah's reader page: the guide dialog (facts from the app's own index) and the words.
    for (s in 1..114) for (prefix in listOf("", "/ar", "/en")) {
        route("GET $prefix/surah/$s/") {
            val row = index.getJSONArray("sur").getJSONArray(s - 1)
            val lang = if (prefix.isEmpty()) "fa" else prefix.substring(1)
            val name = row.getString(listOf("fa", "ar", "en").indexOf(lang))
            val str = index.getJSONObject(lang).getJSONObject("str")
            val place = str.getString(if (row.getInt(4) == 1) "medina" else "mecca")
            val html = StringBuilder("<html><body><dialog id=\"qr-info\"><dl>")
            for ((k, v) in listOf(name to place, str.getString("verses").replace("{0}", "").trim() to "${row.getInt(3)}",
                    str.getString("page").replace("{0}", "").trim() to "${row.getInt(5)}")) html.append("<dt>$k</dt><dd>$v</dd>")
            html.append("</dl><div class=\"qr-info-text\"><h3>$name</h3><p>$place</p>")
                .append("<p class=\"qr-info-source\">stubs/data</p></div></dialog><ol>")
            for ((i, o) in verses(s)!!.withIndex()) {
                html.append("<li class=\"qr-verse\" data-s=\"$s\" data-n=\"${i + 1}\"><span class=\"qr-seg\" data-p=\"${o.p}\">")
                val ar = o.ar.split(' ')
                val meaning = words.optJSONArray("$s:${i + 1}")
                val tl = o.tl.split(' ').takeIf { it.size == ar.size }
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
