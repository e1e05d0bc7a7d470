/*
 * Checks that I18n.set stores the chosen language in Prefs, and that L and Lf look up a Persian
 * source text, fill {0} and {1}, and write numbers in that language's digits: Latin for en,
 * Arabic-Indic for ar and Persian for fa.
 */
package com.dorretia.app.ui

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.dorretia.app.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class I18nTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun translatesWithSubstitutionAndLocalDigitsInEachLanguage() {
        val prefs = Prefs(ctx)
        I18n.set("en", prefs, ctx)
        assertEquals("en", prefs.lang)
        assertEquals("Surah Yasin, verse 12", L("سوره {0}، آیه {1}", "Yasin", 12))
        I18n.set("ar", prefs, ctx)
        assertEquals("سورة Yasin، الآية ١٢", Lf("سوره {0}، آیه {1}", "Yasin", 12))
        I18n.set("fa", prefs, ctx)
        assertEquals("سوره Yasin، آیه ۱۲", L("سوره {0}، آیه {1}", "Yasin", 12))
        // An unknown text stays Persian in every language; an unknown language is Persian.
        I18n.set("en", prefs, ctx)
        // The argument is already the string "۳", so it goes in unchanged, while num(3) writes a
        // number in Latin digits under en.
        assertEquals("متن تازه ۳", L("متن تازه {0}", "۳"))
        assertEquals("3", num(3))
        I18n.set("xx", prefs, ctx)
        assertEquals("fa", I18n.lang)
        assertEquals("۴۲", fa(42))
    }
}
