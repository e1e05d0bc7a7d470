/*
 * Keeps the reminder data in one Compose state value, loaded lazily from a private
 * SharedPreferences file where it is stored as JSON. Each change goes through update, which
 * replaces the state, writes the file, reschedules alarms via RemindAlarms and launches a
 * background sync. sync fetches the server copy, merges it with the local one, saves only when the
 * merge changed something, then pushes the merged result back. Settings edits nest: updatePrio
 * wraps updateCfg, which wraps update.
 */
package com.dorretia.app.remind

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.dorretia.app.Graph
import com.dorretia.app.data.SiteException
import com.dorretia.app.khatm.CapTextOrUpdatePrio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONObject

/**
 * يحمل اليادآورات ويدمجها مع السحابة ويبقي الإنذارات مضبوطة. أول تحميل يقرأ
 * المحلي فوراً (الإنذارات تُضبط بلا إنترنت).
 */
object RemindStore {
    /**
     * Compose state, so screens reading it recompose after update or sync replace it.
     */
    private var data by mutableStateOf(RemData())
    private var loaded = false
    /**
     * Serializes syncs, since quick successive updates each launch one.
     */
    private val lock = Mutex()
    /**
     * SupervisorJob keeps one failed sync from cancelling the scope and the syncs after it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /** طلب فتح معلّق. */
    var openReq by mutableStateOf<String?>(null)

    /** يحمّل مرة واحدة من الكاش المحلي. */
    fun load(c: Context): RemData {
        if (!loaded) {
            data = Reminders.parse(c.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null))
            loaded = true
        }
        return data
    }

    /** يحدّث محلياً ويدفع للسحابة. mut يعود البيانات الجديدة. */
    fun update(c: Context, mut: (RemData) -> RemData) {
        val now = mut(load(c))
        data = now
        loaded = true
        c.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
            .putString(KEY, Reminders.json(now).toString()).apply()
        RemindAlarms.apply(c)
        // The application context is passed so the coroutine holds no Activity.
        scope.launch { sync(c.applicationContext) }
    }

    /**
     * يدمج مع السحابة بصمت: يحمّل، يدمج، يحفظ محلياً، يدفع المدمج.
     * يعود true عند النجاح.
     */
    suspend fun sync(c: Context): Boolean = lock.withLock {
        // A missing or blank token ends the sync with false before any request is sent.
        val tok = c.getSharedPreferences("hamrah.account", Context.MODE_PRIVATE).getString("token", null)
            ?.takeIf { it.isNotBlank() } ?: return@withLock false
        val site = Graph.site(c)
        try {
            val (code, body) = site.send(PATH, null, tok)
            if (code !in 200..299) return@withLock false
            val remoteObj = try { JSONObject(body) } catch (_: Throwable) { return@withLock false }
            // A response without a data object is merged as an empty RemData.
            val remote = remoteObj.optJSONObject("data")?.let { Reminders.parse(it.toString()) } ?: RemData()
            val now = Graph.clock()
            val local = load(c)
            // A merged stamp of zero or less is replaced with now before saving and pushing.
            val merged = Reminders.merge(local, remote, now).let { if (it.t > 0) it else it.copy(t = now) }
            // Only a changed merge rewrites the file and reschedules alarms; the push below runs
            // either way.
            if (merged != local) {
                data = merged
                c.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                    .putString(KEY, Reminders.json(merged).toString()).apply()
                RemindAlarms.apply(c)
            }
            val payload = JSONObject().put("t", now).put("data", Reminders.json(merged)).toString()
            val (c2, _) = site.send(PATH, payload, tok)
            c2 in 200..299
        } catch (_: SiteException) {
            false
        }
    }

    /** صدای همه یادآورها. */
    fun toggleSound(c: Context) = updateCfg(c) { toggleSnd(it) }

    /** لرزش همه یادآورها. */
    fun toggleVibration(c: Context) = updateCfg(c) { toggleVib(it) }

    fun togglePrioSound(c: Context, prio: Int) = updatePrio(c, prio) { togglePrioSnd(it) }

    fun togglePrioVibration(c: Context, prio: Int) = updatePrio(c, prio) { togglePrioVib(it) }

    fun togglePrioSticky(c: Context, prio: Int) = updatePrio(c, prio) { togglePrioSticky(it) }

    /** چند دقیقه یک‌بار، سه بار دوباره یادآوری شود؛ ۰ خاموش است. */
    fun setPrioAgain(c: Context, prio: Int, again: Int) = updatePrio(c, prio) { it.copy(again = again) }

    /**
     * RemTypeRemoval with classId 1 drops the type, stamps the data and records the deletion time
     * under the type's id.
     */
    fun removeType(c: Context, type: RemType) = update(c) { RemTypeRemoval(type, 1)(it) as RemData }

    // The settings are stamped through RemindCallbackWrapper, so merge takes the newer cfg.
    private fun updateCfg(c: Context, mut: (RemCfg) -> RemCfg) =
        update(c) { RemindCallbackWrapper({ cfg: Any? -> mut(cfg as RemCfg) }, 0)(it) as RemData }

    /**
     * Runs inside updateCfg, so a per-priority change is saved, rescheduled and synced like any
     * other setting.
     */
    private fun updatePrio(c: Context, prio: Int, mut: (RemPrio) -> RemPrio) =
        updateCfg(c) { CapTextOrUpdatePrio({ p: Any? -> mut(p as RemPrio) }, prio, 1)(it) as RemCfg }

    private const val FILE = "ayate-rem"
    private const val KEY = "ayate:rem"
    /**
     * The same path serves both the fetch with a null body and the push with the JSON payload.
     */
    private const val PATH = "/api/app/reminders"
}
