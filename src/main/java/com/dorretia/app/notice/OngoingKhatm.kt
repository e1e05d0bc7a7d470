/*
 * The user's shares in group khatms, for the ongoing notification: fetched from the site into the
 * "ayate" preference "ongoing.groupShares", and marked as read from the notification.
 */
package com.dorretia.app.notice

import android.content.Context
import com.dorretia.app.Graph
import kotlinx.coroutines.runBlocking

object OngoingKhatm {
    /**
     * One cached group share; group and due may be null.
     */
    data class Mine(
        val code: String,
        val title: String,
        val group: String?,
        val i: Int,
        val round: Int,
        val name: String,
        val path: String,
        val due: Long?
    )

    /** Reloads the cached group shares from the account API (or clears them when signed out or
     *  unauthorized), refreshes [Ongoing] and then calls the callback; failures are ignored. */
    fun fetch(c: Context, cb: () -> Unit) {
        try {
            // A blank token counts as signed out.
            val tok = c.getSharedPreferences("hamrah.account", 0)
                .getString("token", null)?.takeIf { it.isNotBlank() }
            if (tok != null) {
                val (code, body) = runBlocking { Graph.site(c).send("/api/app/khatm/mine", null, tok) }
                // Any 2xx response replaces the cache with the raw body, stored without parsing.
                if (code in 200..299) {
                    c.getSharedPreferences("ayate", 0).edit()
                        .putString("ongoing.groupShares", body).apply()
                }
                // Only 401 clears the cache; other failure codes keep the previous shares.
                if (code == 401) c.getSharedPreferences("ayate", 0).edit().remove("ongoing.groupShares").apply()
            } else {
                c.getSharedPreferences("ayate", 0).edit().remove("ongoing.groupShares").apply()
            }
            // Refreshes after every outcome above, including signed out.
            Ongoing.refresh(c)
        } catch (e: Exception) {
        } finally {
            // The callback runs even when the request or refresh threw.
            cb()
        }
    }

    /** Marks a group share as read, then fetches the shares again (on the calling thread). */
    fun markGroupDone(c: Context, code: String, i: Int, round: Int) = GroupShareRefresh(c, {}, code, i, round).run()
}
