/*
 * Carries out one of two account actions. The first queues a (path, body) change for sync. The
 * second renames a reading-mark slot, saves the names, reloads the Marks state and reports the new
 * name through Marks.sink.
 */
package com.dorretia.app

import com.dorretia.app.account.AccountSync
import com.dorretia.app.reader.Marks
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Routes a (path, body) call to one of two handlers chosen by arity (arity 1, a copy of Compose's
 * internal focus request, is left out); every cast fails if arguments mismatch the arity.
 */
internal class SyncSinkCalls(
    private val arity: Int,
    private val receiver: Any,
) : (Any?, Any?) -> Any? {
    override operator fun invoke(path: Any?, body: Any?): Any? {
        when (arity) {
            0 -> {
                val p = path as String
                val b = body as JSONObject
                @Suppress("UNCHECKED_CAST")
                val sync = receiver as AccountSync
                // With no token the call does nothing, so the change is neither queued nor sent.
                if (sync.store.token != null) {
                    // The lock keeps the read, append and save of the queue together, so calls
                    // that run at the same time do not overwrite each other's entries.
                    synchronized(sync.qLock) {
                        val q = sync.queue()
                        q.put(JSONObject().put("p", p).put("b", b))
                        sync.sp.edit().putString("q", q.toString()).apply()
                    }
                    // The flush runs on the sync scope after the queue is saved, so the caller
                    // does not wait for the network.
                    sync.scope.launch { sync.flush() }
                }
            }
            else -> {
                val slot = (path as Number).toInt()
                val name = body as String
                @Suppress("UNCHECKED_CAST")
                val marks = receiver as Marks
                val list = marks._state.value.names.toMutableList()
                // A slot outside the current list throws. The name is trimmed and then cut to 100
                // characters, so a 120-character name keeps its first 100.
                list[slot] = name.trim().take(100)
                marks.write.invoke("ayat.readingNames", JSONArray(list).toString())
                // The state is reloaded from what was just written, not changed in place, so it
                // matches the stored names.
                marks._state.value = marks.load()
                Marks.sink?.invoke(
                    "/api/reader/me/reading-mark-name",
                    JSONObject().put("slot", slot).put("name", list[slot]),
                )
            }
        }
        return Unit
    }
}
