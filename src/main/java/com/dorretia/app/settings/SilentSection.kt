/*
 * Renders the automatic-silence controls for one prayer time inside a settings column, and sends
 * every edit through one save path. The invoke extension draws a main toggle bound to
 * cfg.silentOn. While that toggle is on, it also draws a duration row. When canFull is false, it
 * adds a row that opens the system notification-policy access screen. Each edit copies cfg with
 * one field changed and hands the copy to save.
 */
package com.dorretia.app.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.adhan.TimeCfg
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.adhan.Adhan
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num

/** بخش «حالت سکوت خودکار» در صفحهٔ تنظیمات یک زمان. */
class SilentSection(private val pal: Palette, private val cfg: TimeCfg, private val context: Context, private val ask: (AdhanSettings) -> Unit, private val id: String, private val canFull: Boolean, private val daysOfState: MutableState<String?>, private val stState: MutableState<AdhanSettings>, private val pickState: MutableState<Pick?>) {
  @Composable
  operator fun ColumnScope.invoke() {
    val pal = pal; val cfg = cfg; val context = context; val id = id
    // The days control sets daysOfState to "silent", the same key that cfg.daysOf reads here.
    Main(pal, L("حالت سکوت خودکار"), cfg.silentOn, "t:silentOn", cfg.daysOf("silent"), { daysOfState.value = "silent" }) { v ->
      save(cfg.copy(silentOn = v))
      }
    if (cfg.silentOn) {
      Div(pal, false)
      // Tapping the duration row puts a Pick seeded with the current minutes into pickState, and
      // the Pick's callback saves the chosen value.
      Item(pal, L("مدت سکوت"), "t:silentMin", value = Lf("{0} دقیقه", num(cfg.silentMin))) { pickState.value = Pick(L("مدت سکوت"), "silentMin", timePageMins(Adhan.SILENT_MINUTES), cfg.silentMin) { v -> save(cfg.copy(silentMin = v)) } }
      if (!canFull) {
        Div(pal, false)
        // بدون دسترسی «مزاحم نشوید» فقط راه رفتن به تنظیمات سیستم برای دادن آن نشان داده می‌شود.
        Item(pal, L("دسترسی «مزاحم نشوید»"), "t:dnd", sub = L("بی این دسترسی، گوشی به\u200cجای بی\u200cصدا لرزشی می\u200cشود"), value = L("اجازه دادن"), valueColor = pal.ac) { context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
      }
      }
    }

  /** تنظیمات تازهٔ این زمان را در تنظیمات اذان می‌گذارد و نگه می‌دارد. */
  private fun save(newCfg: TimeCfg) {
    // withCfg is applied to the current stState value, so changes made by other sections since
    // this one was drawn are kept.
    val next = stState.value.withCfg(id, newCfg)
    // stState is updated before the settings are persisted and reported, so the screen and ask see
    // the same object.
    stState.value = next
    com.dorretia.app.adhan.save(context, next)
    ask(next)
  }
  }
