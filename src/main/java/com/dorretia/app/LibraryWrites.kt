package com.dorretia.app

import com.dorretia.app.quran.Library
import org.json.JSONArray
import org.json.JSONObject

/** Writes one key/value pair to the library preferences synchronously. */
fun libraryWrite(library: Library): (String, String) -> Unit = { k, v ->
  library.sp.edit().putString(k, v).commit()
}

/** Record reading position: last + prepend to recent (max 20, dedup by surah). */
fun libraryTrack(library: Library): (Int, Int) -> Unit = { s, a ->
  val now = System.currentTimeMillis()
  val sp = library.sp
  val cur = try { JSONArray(sp.getString("ayat.recent", "[]")) } catch(_:Throwable){ JSONArray() }
  val next = JSONArray().put(JSONObject().put("s", s).put("a", a).put("t", now))
  for(i in 0 until cur.length()){
    val o = cur.optJSONObject(i) ?: continue
    // Older entries for the same surah are dropped, so each surah appears once with the newest
    // first. The cap of 20 includes the new entry, leaving room for 19 older ones.
    if(o.optInt("s") != s && next.length() < 20) next.put(o)
  }
  val lastObj = JSONObject().put("s", s).put("a", a)
  sp.edit().putString("ayat.last", lastObj.toString()).putString("ayat.recent", next.toString()).apply()
}
