/*
 * Packs many small lambda bodies into one (Any?) -> Any? type. invoke switches on classId, casts
 * the argument and the captured value to the types that branch expects, then either returns a
 * result or performs a side effect. The branches parse verse keys, save the chosen language and
 * fill accessibility semantics. Others release a voice preview, an executor or the camera when a
 * disposable effect ends, and the rest look values up in maps, the index and JSON. Pairing a
 * classId with the wrong captured type fails with ClassCastException at the first cast.
 */
package com.dorretia.app.quran

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.dorretia.app.Graph
import com.dorretia.app.Prefs
import com.dorretia.app.calendar.CalWeek
import com.dorretia.app.home.VoicePreview
import com.dorretia.app.home.Votd
import com.dorretia.app.reader.MenuItem
import com.dorretia.app.reader.MushafPage
import com.dorretia.app.reader.QrSkin
import com.dorretia.app.reader.ReaderModel
import com.dorretia.app.reader.Verse
import com.dorretia.app.reader.Word
import com.dorretia.app.remind.RemData
import com.dorretia.app.remind.RemHist
import com.dorretia.app.remind.RemItem
import com.dorretia.app.remind.Reminders
import com.dorretia.app.data.Load
import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.num
import com.dorretia.app.update.Release
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

// One class serves many small lambdas: classId picks the body, captured is the value it closes over.
class CapturedValueBodies(val classId: Int, val captured: Any?) : (Any?) -> Any? {
    /**
     * Branches that only assign fall through to return Unit, while branches with a result return
     * early.
     */
    override fun invoke(obj: Any?): Any? {
        // Any classId outside 0 to 21 treats captured as a JSONArray: the argument is an index,
        // and the branch returns that object's "t" string, or "" when the object has no "t".
        when (classId) {
            0 -> {
                // Keys must have exactly two colon-separated parts. For example, "2:255" gives
                // Triple(2, 255, captured.optString("2:255")) and "x:5" gives Triple(0, 5, …),
                // while "1:2:3" or "7" give null. optString yields "" when the key is absent.
                with(obj as String) {
                    val parts = split(":")
                    return if (parts.size == 2) {
                        Triple(
                            parts[0].toIntOrNull() ?: 0,
                            parts[1].toIntOrNull() ?: 0,
                            (captured as JSONObject).optString(this)
                        )
                    } else {
                        null
                    }
                }
            }

            1 -> {
                val lang = obj as String
                (captured as Prefs).sp.edit().putString("ayate:lang", lang).apply()
                if (lang in I18n.LANGS) I18n.lang = lang
            }

            2 -> (obj as SemanticsConfiguration).contentDescription = (captured as CalWeek).f
            3 -> (captured as Ref.FloatRef).element = 0f
            4 -> {
                val preview = captured as VoicePreview
                // The DisposableEffectResult must be returned, so the preview stops when the
                // effect leaves composition or its keys change.
                return (obj as DisposableEffectScope).onDispose { preview.stop() }
            }

            5 -> (obj as SemanticsConfiguration).contentDescription = (captured as Votd).text
            6 -> {
                val executor = captured as ExecutorService
                // This follows the same pattern as the voice preview: the executor is shut down on
                // disposal.
                return (obj as DisposableEffectScope).onDispose { executor.shutdown() }
            }

            7 -> {
                val context = captured as Context
                // get() blocks until the provider is ready. Any failure there or in unbindAll is
                // swallowed, and the branch still yields Unit.
                runCatching { ProcessCameraProvider.getInstance(context).get().unbindAll() }
            }

            8 -> (obj as SemanticsConfiguration).contentDescription = Lf("رنگ {0}", (captured as QrSkin).name)
            9 -> {
                with(obj as SemanticsConfiguration) {
                    contentDescription = (captured as MenuItem).label
                    role = Role.Button
                }
            }

            // Looks up the map by the triple's first element, and a missing entry yields "".
            10 -> return (captured as Map<Int, String>)[(obj as Triple<*, *, *>).first] ?: ""
            11 -> {
                // Asks the model to load the page's font, then returns the first element of its
                // fonts entry. The result is null when fonts has no entry for that page at this
                // moment.
                return (obj as Int).let { pg ->
                    (captured as ReaderModel).requestFont(pg)
                    (captured.fonts[pg] as? Load.Ready)?.value?.first
                }
            }

            12 -> {
                // The argument is a 1-based surah number, so 1 reads surahs[0]. A value of 0, or a
                // number above the list size, throws IndexOutOfBoundsException.
                return (captured as QuranIndex).surahs[obj as Int - 1].verses
            }

            // Missing keys count as 0.
            13 -> return (captured as Map<Int, Int>)[obj as Int] ?: 0
            14 -> (obj as SemanticsConfiguration).contentDescription = Lf("آیه {0}", num((captured as Verse).v))
            15 -> (obj as SemanticsConfiguration).contentDescription = Lf("صفحه {0}", num((captured as MushafPage).page))
            16 -> {
                with(obj as SemanticsConfiguration) {
                    val word = captured as Word
                    // A verse-end word gets a fixed label. Otherwise, text and meaning are joined
                    // with an Arabic comma after blanks are dropped, so a word with no meaning
                    // reads only its text and two blanks give "".
                    contentDescription = if (word.end) {
                        L("پایان آیه")
                    } else {
                        listOf(word.text, word.meaning)
                            .filter { it.isNotBlank() }
                            .joinToString("، ")
                    }
                }
            }

            // The result is true only when the item's time is strictly earlier than the state's
            // value, so equal times give false.
            17 -> return (obj as RemItem).at < (captured as MutableLongState).longValue
            18 -> {
                // Restoring is done against the current clock reading, converted to Long.
                return Reminders.restore(
                    obj as RemData,
                    captured as RemHist,
                    Graph.clock().toLong()
                )
            }

            19 -> (captured as MutableFloatState).floatValue = obj as Float
            20 -> (obj as SemanticsConfiguration).contentDescription = (captured as QuranIndex.Lang).s("more")
            21 -> {
                with(obj as SemanticsConfiguration) {
                    role = Role.Button
                    // The version number is wrapped in a left-to-right isolate so it keeps its order inside Persian text
                    contentDescription = Lf(
                        "به\u200cروزرسانی تازه، نسخه {0}",
                        "\u2066${I18n.localDigits((captured as Release).name)}\u2069"
                    )
                }
            }

            else -> return (captured as JSONArray).getJSONObject(obj as Int).optString("t")
        }
        return Unit
    }
}
