/*
 * Renders the alert controls for one prayer time: a main on/off toggle, and while it is on, a
 * voice or notification-sound row, a volume control and, for adhan times only, a gradual-volume
 * switch. The adhan flag chooses between the two variants in both the title and the rows. The
 * voice and sound rows do not edit anything themselves; they call go with a route that carries
 * this time's id. Every other edit copies cfg with one field changed and goes through save, which
 * updates the shared state, persists it and reports it through ask.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.adhan.Voice
import com.dorretia.app.data.Load
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.adhan.Adhan
import androidx.compose.runtime.State
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf

/** بخش پخش اذان یا اعلان در صفحهٔ تنظیمات یک زمان: مؤذن یا صدای اعلان، بلندی صدا و افزایش تدریجی صدا. */
class AlertSection(private val pal: Palette, private val adhan: Boolean, private val prayerName: String, private val on: Boolean, private val cfg: TimeCfg, private val context: Context, private val ask: (AdhanSettings) -> Unit, private val id: String, private val go: (String) -> Unit, private val daysOfState: MutableState<String?>, private val stState: MutableState<AdhanSettings>, private val voicesState: State<Load<List<Voice>>>) {
  @Composable
  operator fun ColumnScope.invoke() {
    val pal = pal; val adhan = adhan; val prayerName = prayerName; val on = on; val cfg = cfg; val id = id; val go = go
    // The title differs only in its prefix, and prayerName is inserted into it.
    Main(pal, if (adhan) Lf("پخش {0}", prayerName) else Lf("اعلان {0}", prayerName), on, "t:on", cfg.daysOf("on"), { daysOfState.value = "on" }) { v ->
      saveOn(v)
      }
    // The on flag comes from the constructor rather than cfg.on, so the rows follow the caller's
    // value.
    if (on) {
      Div(pal, false)
      if (adhan) {
        // The safe cast gives null while the voice list is not Ready, so items is null and chosen
        // falls through to cfg, the global voice or the fixed label.
        val current = voicesState.value as? Load.Ready<List<Voice>>
        val items = current?.value
        // مؤذن این زمان، وگرنه مؤذن کلی، وگرنه مؤذن پیش‌فرض فهرست، وگرنه نخستین مؤذن فهرست.
        val chosen = cfg.voice?.name ?: (stState.value.voice?.name ?: items?.firstOrNull { it.isDefault }?.name ?: (items?.firstOrNull()?.name ?: L("صدای هشدار گوشی")))
        Item(pal, L("مؤذن"), "t:voice", value = chosen) { go("voice:$id") }
      } else {
        // A null cfg.sound shows the phone's default notification label.
        Item(pal, L("صدای اعلان"), "t:sound", value = cfg.sound?.name ?: L("صدای اعلان گوشی")) { go("snd:$id:sound") }
      }
      Div(pal, false)
      Volume(pal, L(if (adhan) "صدای اذان" else "بلندی صدا"), cfg.volume, "t:volume") { v ->
        save(cfg.copy(volume = v))
        }
      if (adhan) {
        Div(pal, false); Sw(pal, L("افزایش تدریجی صدا"), cfg.fade, "t:fade") { v ->
          save(cfg.copy(fade = v))
          }
        }
    }
  }

  /** The time's alert on or off, kept as save keeps a change. */
  private fun saveOn(v: Boolean) {
    val next = stState.value.with(id, v)
    stState.value = next
    com.dorretia.app.adhan.save(context, next)
    ask(next)
  }

  /** تنظیمات تازهٔ این زمان را در تنظیمات اذان می‌گذارد و نگه می‌دارد. */
  private fun save(newCfg: TimeCfg) {
    // Because the base is read from stState at save time, edits made in SilentSection survive a
    // later save here.
    val next = stState.value.withCfg(id, newCfg)
    stState.value = next
    com.dorretia.app.adhan.save(context, next)
    ask(next)
  }
}
