/*
 * Runs one zero-argument UI action picked by classId. Each instance holds two captured values,
 * first and second, and casts them to the types its branch expects. The actions include previewing
 * an adhan voice, setting a Compose state, forwarding to a callback, sharing a link and rewriting
 * reminder history. Because the branch is fixed when the instance is built, a mismatched classId
 * and capture pair only fails, with a ClassCastException, once invoke runs. Most branches return
 * Unit; branch 1 returns the translators result.
 */
package com.dorretia.app.home

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.lifecycleScope
import com.dorretia.app.Graph
import com.dorretia.app.R
import com.dorretia.app.reader.InfoTab
import com.dorretia.app.reader.Placed
import com.dorretia.app.reader.QrPanel
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Svc
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.VerseAct
import com.dorretia.app.remind.RemItem
import kotlinx.coroutines.launch

/**
 * classId values 0 to 28 have their own branch, and any other value falls to the last branch,
 * which expects a Context first and a RemHist second.
 */
class AdhanUiLambda1(private val first: Any?, private val classId: Int, private val second: Any?) : Function0<Any?> { public override fun invoke(): Any? {
    when (classId) {
      // 0: the voice preview, now VoicePreview.play
      1 -> return (first as com.dorretia.app.quran.Library).translators(second as String)
      2 -> {
        com.dorretia.app.remind.RemindStore.openReq = null
        // Opens the last shelf entry as a Surah target, converting both of its numbers through
        // Number.toInt. An empty shelf falls back to 1 and 1.
        val it = (first as com.dorretia.app.quran.Library).shelf {}.last
        (second as (com.dorretia.app.ui.Target.Surah) -> Unit).invoke(com.dorretia.app.ui.Target.Surah(it?.let { (it.first as Number).toInt() } ?: 1, it?.let { (it.second as Number).toInt() } ?: 1))
        return Unit
      }
      3 -> {
        val cap0 = first as com.dorretia.app.account.AccountSync
        val cap1 = second as com.dorretia.app.MainActivity
        // Clear synced account, contact and Aquid state
        cap0.sp.edit().remove("q").remove("synced").apply()
        cap1.applicationContext.getSharedPreferences("ayate-contacts", 0).edit().remove("keys").remove("view").remove("hash").remove("at").apply()
        com.dorretia.app.contacts.ContactsStore.users = emptyList()
        com.dorretia.app.contacts.ContactsStore.keyOf = emptyMap()
        com.dorretia.app.aquid.AquidClient.id = ""
        cap1.applicationContext.getSharedPreferences("ayate-aquid", 0).edit().remove("aquid").apply()
        // After local state is wiped, account creation runs in the activity's lifecycle scope, so
        // it is cancelled if the activity is destroyed.
        cap1.lifecycleScope.launch { cap1.accountCreate() }
        return Unit
      }
      4 -> {
        (second as androidx.compose.runtime.MutableState<Any?>).value = (first as com.dorretia.app.calendar.CalDay).g
        return Unit
      }
      // Hides the adhan card at once and stores the ayate:adhanCardOff flag in preferences.
      5 -> {
        (second as androidx.compose.runtime.MutableState<Boolean>).value = true
        (first as android.content.SharedPreferences).edit().putBoolean("ayate:adhanCardOff", true).apply()
        return Unit
      }
      // The verse-of-the-day s and v are nullable and are passed to the callback unchanged.
      6 -> {
        val v = second as Votd
        (first as (Int?, Int?) -> Unit).invoke(v.s, v.v)
        return Unit
      }
      7 -> {
        (first as HomeModel).loadVotd(second as Ymd, true)
        return Unit
      }
      8 -> {
        (first as (String) -> Unit).invoke((second as Phase).id)
        return Unit
      }
      9 -> {
        (first as (String) -> Unit).invoke((second as HomeTile).id)
        return Unit
      }
      10 -> {
        val ctx = first as android.content.Context
        val link = second as com.dorretia.app.khatm.Link
        try {
          // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity.
          // Any failure, such as no app to receive the text, is swallowed.
          ctx.startActivity(android.content.Intent.createChooser(android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, link.url), null).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {}
        return Unit
      }
      11 -> {
        (second as androidx.compose.runtime.MutableState<com.dorretia.app.khatm.KUnit?>).value = first as com.dorretia.app.khatm.KUnit
        return Unit
      }
      12 -> {
        (second as androidx.compose.runtime.MutableState<com.dorretia.app.khatm.Share?>).value = first as com.dorretia.app.khatm.Share
        return Unit
      }
      // The personal: and group: prefixes let both kinds of khatm row share one string callback.
      13 -> {
        (first as (String) -> Unit).invoke("personal:" + (second as com.dorretia.app.khatm.Personal).id)
        return Unit
      }
      14 -> {
        (first as (String) -> Unit).invoke("group:" + (second as com.dorretia.app.khatm.GroupRow).code)
        return Unit
      }
      15 -> {
        (first as (com.dorretia.app.ui.Target) -> Unit).invoke(second as com.dorretia.app.ui.Target)
        return Unit
      }
      16 -> {
        (second as androidx.compose.runtime.MutableState<QrPanel?>).value = first as QrPanel
        return Unit
      }
      // Marks are reloaded into the model's state before the flag state is set to true.
      17 -> {
        (first as ReaderModel).marks.load().also { (first as ReaderModel).marks._state.value = it }
        (second as androidx.compose.runtime.MutableState<Boolean>).value = true
        return Unit
      }
      18 -> {
        (first as ReaderModel).play(second as String)
        return Unit
      }
      19 -> {
        (second as androidx.compose.runtime.MutableState<Placed?>).value = first as Placed
        return Unit
      }
      // Sets the pending verse action to Save, paired with the tapped verse.
      20 -> {
        (second as androidx.compose.runtime.MutableState<Pair<VerseAct, Verse>?>).value = VerseAct.Save to first as Verse
        return Unit
      }
      21 -> {
        (first as (InfoTab) -> Unit).invoke(second as InfoTab)
        return Unit
      }
      22 -> {
        val s = first as SnapshotStateMap<String, Boolean>
        val name = second as String
        // A missing key counts as false, so the first toggle of a name stores true.
        s[name] = !(s[name] == true)
        return Unit
      }
      // Builds the embed link from the verse's s and v. For example, s 2 and v 255 give
      // verses=2:255.
      23 -> {
        val verse = second as Verse
        (first as (String) -> Unit).invoke("https://www.quran-app.example/embed/?verses=" + verse.s + ":" + verse.v)
        return Unit
      }
      // Increments to, then raises from to at least to. For example, to 3 and from 2 become 4 and
      // 4, while from 7 stays 7.
      24 -> {
        val to = first as androidx.compose.runtime.MutableIntState
        to.intValue = to.intValue + 1
        val from = second as androidx.compose.runtime.MutableIntState
        if (from.intValue < to.intValue) from.intValue = to.intValue
        return Unit
      }
      25 -> {
        (first as (Svc) -> Unit).invoke(second as Svc)
        return Unit
      }
      26 -> {
        (first as (VerseAct) -> Unit).invoke(second as VerseAct)
        return Unit
      }
      27 -> {
        (first as (Placed) -> Unit).invoke(second as Placed)
        return Unit
      }
      // If no stored history entry has the item's id, nothing is written. If the entry's latest
      // step has the same at as the item, every step's res is rewritten: steps whose after text
      // does not contain st0.t take st0.res, and the rest become skip. Otherwise a skip step for
      // st0.t is appended, and last is set to now.
      28 -> {
        val st0 = first as RemItem
        com.dorretia.app.remind.RemindStore.data.hist.firstOrNull { it.id == st0.id }?.let { stored ->
          com.dorretia.app.remind.RemindStore.update(second as android.content.Context) { d ->
            d.copy(hist = d.hist.map { e ->
              if (e.id != stored.id) e else if (e.st.lastOrNull()?.at == st0.at) e.copy(st = e.st.map { x -> x.copy(res = if (st0.t !in (x.after ?: "")) st0.res else "skip") })
              else e.copy(st = e.st + async.core.RemStSnap("skip", st0.t, System.currentTimeMillis(), after = st0.t), last = System.currentTimeMillis())
            })
          }
        }
        return Unit
      }
      else -> {
        // The matching history entry's step list is replaced by a single alt step stamped now,
        // carrying the entry's x as text. All other entries are kept as they are.
        com.dorretia.app.remind.RemindStore.update(first as android.content.Context) { it.copy(hist = it.hist.map { h -> if (h.id == (second as com.dorretia.app.remind.RemHist).id) h.copy(st = listOf(async.core.RemStSnap("alt", "now", System.currentTimeMillis(), text = h.x, after = "now"))) else h }) }
        return Unit
      }
    }
  }
}
