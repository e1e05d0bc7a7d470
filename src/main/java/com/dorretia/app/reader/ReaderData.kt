package com.dorretia.app.reader

import org.json.JSONObject

class ReaderData {
    companion object {
        data class Mark(val at: Int, val kind: Int, val m: MatchResult)

        fun htmlDecode(t: String): String {
            if ('&' !in t) return t
            /**
             * For example, "#x41" and "#65" both decode to "A".
             */
            return ENTITY.replace(t) { m ->
                when (val n = m.groupValues[1]) {
                    "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""; "apos" -> "'"
                    else -> String(Character.toChars(if (n.startsWith("#x")) n.substring(2).toInt(16) else n.substring(1).toInt()))
                }
            }
        }

        /**
         * Tags are removed before decoding, so a decoded "<" stays as text.
         */
        fun plain(s: String) = htmlDecode(TAG.replace(s, "")).replace("\\s+".toRegex(), " ").trim()

        fun parseGlyphs(s: String): HashMap<String, List<Seg>> {
            val o = JSONObject(s); val d = HashMap<String, List<Seg>>()
            val ks = o.keys()
            while (ks.hasNext()) {
                val k = ks.next()
                val a = o.optJSONArray(k) ?: continue
                val l = ArrayList<Seg>()
                for (i in 0 until a.length()) {
                    // Each entry needs a page in 1..604 and non-empty text. A missing page reads
                    // as 0 and is dropped.
                    val s2 = a.optJSONArray(i)?.let { o2 ->
                        o2.optInt(0).let { pg -> val c = o2.optString(1); if (pg in 1..604 && c.isNotEmpty()) Seg(c, pg) else null }
                    }
                    s2?.let { l.add(it) }
                }
                if (l.isNotEmpty()) d[k] = l
            }
            return d
        }

        /**
         * optString returns "null" for a JSON null, and that becomes "".
         */
        fun morphString(key: String, obj: JSONObject) = obj.optString(key).let { if (it == "null") "" else it }
    }
}
