/*
 * Bundles three unrelated settings callbacks behind one Function1, and the public constructor used
 * decides classId and how its six arguments fill TIME and the first to fifth slots. Id 0 saves a
 * per-entry day value into the AdhanSettings config keyed by TIME. Id 1 registers rows of string
 * pairs in a lazy list. Id 2 ends a scan and launches DevicesPageOnScan. Each branch casts the
 * slots back to the types its constructor stored, so a slot is only valid in the branch that
 * matches its constructor.
 */
package com.dorretia.app.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.dorretia.app.account.AccountApi
import com.dorretia.app.adhan.AdhanSettings
import com.dorretia.app.data.DiskCacheCallback
import com.dorretia.app.home.AdhanSheetItemContent
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.reader.ReaderPartItemType
import com.dorretia.app.ui.theme.Palette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdhanPagesAction private constructor(
    private val classId: Int,
    private val TIME: String,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) : Function1<Any?, Unit> {

    constructor(
        TIME: String,
        title: String,
        state: MutableState<String?>,
        settingsState: MutableState<AdhanSettings>,
        context: Context,
        onChange: Function1<AdhanSettings, Unit>
    ) : this(0, TIME, title, state, settingsState, context, onChange)

    /**
     * The slot order differs from the parameter order: cfg goes into TIME, settings into fourth
     * and onPick into fifth.
     */
    constructor(
        items: List<Pair<String, String>>,
        palette: Palette,
        cfg: String,
        set: VoicePreview,
        onPick: Function1<String, Unit>,
        settings: AdhanSettings
    ) : this(1, cfg, items, palette, set, settings, onPick)

    /**
     * Here TIME holds id, url goes into third and api into fourth.
     */
    constructor(
        scope: CoroutineScope,
        scanning: MutableState<Boolean>,
        api: AccountApi,
        id: String,
        url: MutableState<String?>,
        prefs: MutableState<String?>
    ) : this(2, id, scope, scanning, url, api, prefs)

    override fun invoke(arg: Any?) {
        when (classId) {
            0 -> {
                val min = arg as Int?
                (second as MutableState<String?>).value = null
                if (min != null) {
                    val value = (third as MutableState<AdhanSettings>).value
                    val key = TIME
                    val cfg = value.cfg(key)
                    val str = min
                    val t = first as String
                    // 127 means every day is selected; the entry is dropped
                    val map = if (str == 127) {
                        // Example: days {"a" to 5} with t "a" becomes emptyMap; if two or more
                        // other entries remain, the mutable copy is kept as it is.
                        cfg.days.toMutableMap().also { it.remove(t) }.let {
                            it.size.let { size ->
                                when (size) {
                                    0 -> emptyMap<String, Int>()
                                    1 -> mapOf(it.entries.first().toPair())
                                    else -> it
                                }
                            }
                        }
                    } else {
                        // Otherwise t is added or overwritten, e.g. {"a" to 5} plus ("a" to 3)
                        // gives {"a" to 3}.
                        cfg.days + (t to min)
                    }
                    val newCfg = cfg.copy(days = map)
                    // The rebuilt cfg goes to timePageSet with the settings state, context and
                    // callback, under the same key that was used to read it.
                    timePageSet(key, third, fourth as Context, fifth as Function1<AdhanSettings, Unit>, newCfg)
                }
            }
            1 -> {
                val lazyColumn = arg as LazyListIntervalContent
                val lambdaItems = DiskCacheCallback(23)
                val items = first as List<Pair<String, String>>
                val size = items.size
                val key = `Latch$await$2$2`(lambdaItems, 21, items)
                val contentType = ReaderPartItemType(2, items)
                val palette = second as Palette
                val onPick = fifth as Function1<String, Unit>
                val settings = fourth as AdhanSettings
                val cfg = TIME
                val set = third as VoicePreview
                val content = AdhanSheetItemContent(items, palette, cfg, set, onPick, settings)
                // One row is added per pair, and keys and content types are both derived from the
                // same items list. Each row renders AdhanSheetItemContent with the palette, cfg,
                // preview, pick callback and settings.
                lazyColumn.items(size, key, contentType, ComposableLambdaImpl(content, true, -632812321))
            }
            else -> {
                val text = arg as String
                (second as MutableState<Boolean>).value = false
                val prefs = fifth as MutableState<String?>
                val url = third as MutableState<String?>
                val api = fourth as AccountApi
                val id = TIME
                val onScan = DevicesPageOnScan(api, id, text, url, prefs, null)
                (first as CoroutineScope).launch(block = onScan as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
