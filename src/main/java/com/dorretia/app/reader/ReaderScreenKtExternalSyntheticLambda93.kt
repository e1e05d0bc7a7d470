/*
 * Bundles several reader screen actions into one callable whose invoke runs the branch chosen by
 * classId. Each branch casts target and extra to the types it needs and uses number as its
 * argument. The constructors differ only in argument order, and any classId other than 0 to 4
 * reaches the mode-switch branch.
 */
package com.dorretia.app.reader

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dorretia.app.quran.Library
import com.dorretia.app.quran.QuranIndex.Surah
import com.dorretia.app.settings.PARENT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One of several reader screen actions that take an object, a number and a second object, chosen by [classId]. */
public class ReaderScreenKtExternalSyntheticLambda93(
    public val target: Any?,
    public val number: Int,
    public val extra: Any?,
    public val classId: Int
) : () -> Unit {

    /**
     * Fixes classId to 5, so library and state feed the else branch.
     */
    public constructor(number: Int, library: Library, state: MutableIntState) : this(library, number, state, 5)

    public constructor(target: Any?, extra: Any?, number: Int, classId: Int) : this(target, number, extra, classId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> (target as ReaderModel).marks.setReading(number, (extra as ReadingMark))
            1 -> {
                (target as (Int) -> Unit).invoke(number)
                (extra as MutableState<Boolean>).value = false
            }
            2 -> {
                (extra as MutableState<Int>).value = 0
                val model = target as ReaderModel
                // Matches the first key that begins with number and a colon: for number 2, "2:7"
                // matches but "21:7" does not. With no match nothing plays, though the state has
                // already been reset to 0.
                model.keys.firstOrNull { it.startsWith("$number:", false)
                }?.let { key ->
                    model.play(key)
                }
            }
            3 -> {
                // The surah name fills {0} and number fills {1}.
                val text = Lf("\u0633\u0648\u0631\u0647 {0}\nhttps://reader.example/surah/{1}/", (target as Surah).name, number)
                val intent = Intent.createChooser(Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", text), null as CharSequence?).addFlags(268435456)
                (extra as Context).startActivity(intent)
            }
            4 -> (target as CoroutineScope).launch { (extra as PagerState).animateScrollToPage(number) }
            else -> {
                // Reads the settings root before the mode flags are written.
                PARENT
                (extra as MutableIntState).intValue = number
                val library = target as Library
                // Number 1 sets only readMode, 2 sets only wbwOn, and any other value writes false
                // to both.
                library.setFlag("ayat.readMode", number == 1)
                library.setFlag("ayat.wbwOn", number == 2)
            }
        }
    }
}
