package com.dorretia.app.khatm

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.I18n
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    private val ctx: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun savingAPlanStoresItAndWritesItsReminderWhichGoesWhenRemindingStops() {
        I18n.init(ctx, "fa")
        val remind = mutableStateOf(true)
        var id = ""
        fun save(initial: Personal?) = SavePersonalAction(initial, ctx, { id = it }, mutableStateOf(" Juz a week "),
            mutableStateOf(KUnit.Juz), mutableStateOf(""), mutableStateOf(1), mutableStateOf(30),
            mutableStateOf(20_000L), mutableStateOf(KPeriod.WEEKLY), mutableStateOf(1), remind, mutableStateOf(1260))()
        save(null)
        val p = all(ctx).single()
        assertEquals(listOf(id, "Juz a week", "0".repeat(30)), listOf(p.id, p.title, p.mask))
        val r = RemindStore.load(ctx).items.single { it.id == "kh:$id" }
        assertEquals("weekly", r.repeat)

        remind.value = false
        save(p)
        assertNull(RemindStore.load(ctx).items.firstOrNull { it.id == "kh:$id" })
        assertEquals(1, all(ctx).size)
    }
}
