/*
 * Blocks the calling thread on the share API call with runBlocking; only an Ok result rewrites the
 * stored group-share list and refreshes Ongoing, and the group fetch with the callback runs
 * afterwards in every case.
 */
package com.dorretia.app.notice

import android.content.Context
import com.dorretia.app.khatm.KhatmApi
import com.dorretia.app.khatm.Res
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/** Marks a group share as done, drops it from the cached shares when that succeeds, then
 *  fetches the group list again. */
class GroupShareRefresh(
    private val context: Context,
    private val callback: () -> Unit,
    private val code: String,
    private val i: Int,
    private val round: Int
) : Runnable {
    override fun run() {
        try {
            val r = runBlocking { KhatmApi(context).share(i, round, code, "done") }
            if (r is Res.Ok) {
                val sp = context.getSharedPreferences("ayate", Context.MODE_PRIVATE)
                // A share is matched on code plus i; round is not compared, so every cached entry
                // with that pair is removed.
                val keep = Ongoing.mine(context).filterNot { it.code == code && it.i == i }
                val arr = JSONArray()
                // Null group or due values are written as JSON null so those keys stay present in
                // each entry.
                for (m in keep) arr.put(
                    JSONObject()
                        .put("code", m.code).put("title", m.title).put("group", m.group ?: JSONObject.NULL)
                        .put("i", m.i).put("round", m.round).put("name", m.name).put("path", m.path)
                        .put("due", m.due ?: JSONObject.NULL)
                )
                sp.edit().putString("ongoing.groupShares", JSONObject().put("shares", arr).toString()).apply()
                Ongoing.refresh(context)
            }
        } catch (e: Exception) {
        }
        // Outside the try, so exceptions from the API call or the cache write are swallowed and
        // the refetch still runs.
        Ongoing.fetchGroup(context, callback)
    }
}
