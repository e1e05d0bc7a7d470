/*
 * Tests personal reading plans kept on the device. It covers saving a plan through
 * `SavePersonalAction` together with its reminder in `RemindStore`, the portion due on a given
 * day, and marking and resetting parts. Plans are read back with `all(ctx)` and reminders by the
 * id `"kh:"` plus the plan id, so each step checks both stores. Robolectric gives every test fresh
 * preferences, which `single()` relies on.
 */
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
    fun savingAPlanStoresItAndWritesItsReminderWhichGoesWhenRemindingStopsOrThePlanIsDeleted() {
        I18n.init(ctx, "fa")
        // One shared state, so later saves see it flipped without rebuilding the other fields.
        val remind = mutableStateOf(true)
        var id = ""
        // Builds the action from states and runs it at once. A null `initial` makes a new plan,
        // and a plan passed in is updated; the title's padding is trimmed on save.
        fun save(initial: Personal?) = SavePersonalAction(initial, ctx, { id = it }, mutableStateOf(" Juz a week "),
            mutableStateOf(KUnit.Juz), mutableStateOf(""), mutableStateOf(1), mutableStateOf(30),
            mutableStateOf(20_000L), mutableStateOf(KPeriod.WEEKLY), mutableStateOf(1), remind, mutableStateOf(1260))()
        save(null)
        val p = all(ctx).single()
        // The mask has one character per juz, all `'0'` on a new plan.
        assertEquals(listOf(id, "Juz a week", "0".repeat(30)), listOf(p.id, p.title, p.mask))
        val r = RemindStore.load(ctx).items.single { it.id == "kh:$id" }
        // `KPeriod.WEEKLY` becomes the reminder's `"weekly"` repeat.
        assertEquals("weekly", r.repeat)

        remind.value = false
        // Saving with reminding off removes the reminder but keeps the single plan.
        save(p)
        assertNull(RemindStore.load(ctx).items.firstOrNull { it.id == "kh:$id" })
        assertEquals(1, all(ctx).size)

        remind.value = true
        save(p)
        // Deleting removes the plan and its reminder, even though reminding was on.
        delete(ctx, id)
        assertEquals(emptyList<Personal>(), all(ctx))
        assertNull(RemindStore.load(ctx).items.firstOrNull { it.id == "kh:$id" })
    }

    @Test
    fun aPlansPortionFollowsItsUnitAndPeriod() {
        // Epoch-day numbers, the unit used by the plan's start and by `portion`.
        val day = { y: Int, m: Int, d: Int -> java.time.LocalDate.of(y, m, d).toEpochDay() }
        val start = day(2026, 1, 15)
        fun plan(unit: KUnit, period: KPeriod, from: Int, to: Int, per: Int) =
            Personal("p", "t", unit, "", 0, "", null, from, to, start, period, per, false, 0)
        // (plan, day) to the portion of that day; null before the start and past the end.
        val cases = listOf(
            plan(KUnit.Juz, KPeriod.DAILY, 1, 30, 2) to day(2026, 1, 18) to 7..8,
            plan(KUnit.Juz, KPeriod.DAILY, 1, 30, 2) to day(2026, 1, 14) to null,
            plan(KUnit.Hizb, KPeriod.WEEKLY, 11, 60, 5) to day(2026, 1, 30) to 21..25,
            plan(KUnit.Page, KPeriod.MONTHLY, 1, 604, 300) to day(2026, 3, 14) to 301..600,
            plan(KUnit.Page, KPeriod.MONTHLY, 1, 604, 300) to day(2026, 3, 15) to 601..604,
            plan(KUnit.Surah, KPeriod.YEARLY, 1, 114, 60) to day(2027, 1, 14) to 1..60,
            plan(KUnit.Verse, KPeriod.YEARLY, 1, 6236, 6000) to day(2028, 1, 15) to null,
        )
        // Worked cases: 2 juz a day, three days in, gives 1 + 3 * 2 = 7, so 7..8. 5 hizb a week
        // from 11, fifteen days in, is week 2, so 21..25. 300 pages a month gives 301..600 a day
        // before the third month begins, and 601..604 once it does, clipped at 604. The surah plan
        // is still in its first year, and two years of 6000 verses run past 6236, giving null.
        assertEquals(cases.map { it.second }, cases.map { (pd, _) -> pd.first.portion(pd.second) })
    }

    @Test
    fun markingFinishesAPlanAndDropsItsReminderWhileResettingBringsItBack() {
        // A plan over juz 2 to 3 with reminding on. Toggling 2 twice leaves it unread, so only juz
        // 3 counts and `done` is 1.
        var p = save(ctx, Personal("m", "t", KUnit.Juz, "0".repeat(30), 0, "", null, 2, 3, 0, KPeriod.DAILY, 1, true, 600))
        p = toggleRead(ctx, toggleRead(ctx, toggleRead(ctx, p, 2), 2), 3)
        assertEquals(listOf(false, true, 1), listOf(p.read(2), p.read(3), p.done))
        // Reading juz 2 completes the range, which marks the plan finished and removes its
        // reminder.
        p = toggleRead(ctx, p, 2)
        assertEquals(listOf(true, null), listOf(all(ctx).single().finished, RemindStore.load(ctx).items.firstOrNull { it.id == "kh:m" }))
        // Reset clears `done` and the mask, and the plan's reminder returns as the only one.
        p = resetPersonal(ctx, p)
        assertEquals(listOf(0, "0".repeat(30)), listOf(all(ctx).single().done, p.mask))
        assertEquals("kh:m", RemindStore.load(ctx).items.single().id)
    }
}
