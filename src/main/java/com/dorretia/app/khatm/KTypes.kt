package com.dorretia.app.khatm

import com.dorretia.app.quran.QuranIndex
import com.dorretia.app.ui.L
import com.dorretia.app.ui.Lf
import com.dorretia.app.ui.Target
import com.dorretia.app.ui.num

/** What a khatm is divided by: its site id and how many there are in the Quran. */
enum class KUnit(val id: Int, val count: Int) {
    Juz(1, 30), Hizb(2, 60), Page(3, 604), Surah(4, 114), Verse(5, 6236),
}

/** How often a personal khatm's portion comes round; [repeat] is the reminder's repeat. */
enum class KPeriod(val repeat: String) {
    DAILY("daily"), WEEKLY("weekly"), MONTHLY("monthly"), YEARLY("yearly");

    companion object {
        val Day = DAILY
    }
}

/** Rights are bits: a member's (take shares, post, invite, create khatms) and an admin's. */
object Rights {
    val MEMBER = listOf(1, 2, 4, 8)
    val ADMIN = listOf(1, 2, 4, 8, 16, 32)
}

/** The unit's name, as the unit pickers show it. */
fun kindName(unit: KUnit): String = L(
    when (unit) {
        KUnit.Juz -> "جزء"
        KUnit.Hizb -> "حزب"
        KUnit.Page -> "صفحه"
        KUnit.Surah -> "سوره"
        KUnit.Verse -> "آیه"
    }
)

/** One share's name: the unit and its number, e.g. "جزء ۳". */
fun unitName(unit: KUnit, i: Int): String = Lf("{0} {1}", kindName(unit), num(i))

/** A member's role in words; null for a role the app doesn't name. */
fun roleText(role: String): String? = when (role) {
    "owner" -> L("مالک")
    "admin" -> L("مدیر")
    "member" -> L("عضو")
    "observer" -> L("ناظر")
    else -> null
}

/**
 * Where the reader opens a site reading path: "/juz/3/", "/hizb/5/", "/page/40/", "/surah/2/" or
 * "/verse/2/255/"; null for any other path or a number out of range. A page opens at the last
 * quarter that starts on it or before it.
 */
fun targetOfPath(index: QuranIndex, path: String): Target? {
    val p = path.trim('/').split('/')
    val n = p.getOrNull(1)?.toIntOrNull() ?: return null
    return when (p[0]) {
        "juz" -> if (n in 1..30) Target.Juz(n) else null
        "hizb" -> if (n in 1..60) ((n - 1) * 4 + 1).let { Target.Hizb(it, index.rub[it - 1][0], index.rub[it - 1][1]) } else null
        "page" -> index.rub.lastOrNull { it[2] <= n }?.takeIf { n in 1..604 }?.let { Target.Surah(it[0], it[1]) }
        "surah" -> if (n in 1..index.surahs.size) Target.Surah(n, 1) else null
        "verse" -> p.getOrNull(2)?.toIntOrNull()?.takeIf { n in 1..index.surahs.size && it in 1..index.surahs[n - 1].verses }
            ?.let { Target.Surah(n, it) }
        else -> null
    }
}

/** The surah and verse of the [i]th verse of the Quran (1-based, 1..6236). */
fun verseAt(index: QuranIndex, i: Int): Pair<Int, Int> {
    var left = i
    for ((s, surah) in index.surahs.withIndex()) {
        if (left <= surah.verses) return (s + 1) to left
        left -= surah.verses
    }
    return index.surahs.size to index.surahs.last().verses
}

/** A personal khatm's unit [i] in words; a verse by its surah and number. */
fun personalUnitName(index: QuranIndex, unit: KUnit, i: Int): String =
    if (unit == KUnit.Verse) verseAt(index, i).let { (s, v) -> Lf("{0} آیه {1}", index.surahs[s - 1].name, num(v)) }
    else unitName(unit, i)

/** A personal khatm's period in words, as its picker shows it. */
fun periodName(p: KPeriod): String = L(
    when (p) {
        KPeriod.DAILY -> "روزانه"
        KPeriod.WEEKLY -> "هفتگی"
        KPeriod.MONTHLY -> "ماهانه"
        KPeriod.YEARLY -> "سالانه"
    }
)

/** One period's span in words ("a day", "a week"...), as in "amount per {0}". */
fun periodUnit(p: KPeriod): String = L(
    when (p) {
        KPeriod.DAILY -> "روز"
        KPeriod.WEEKLY -> "هفته"
        KPeriod.MONTHLY -> "ماه"
        KPeriod.YEARLY -> "سال"
    }
)

/** Where the reader opens a personal khatm's unit [i]; null for a number out of range. */
fun personalTarget(index: QuranIndex, unit: KUnit, i: Int): Target? = targetOfPath(
    index,
    when (unit) {
        KUnit.Juz -> "/juz/$i/"
        KUnit.Hizb -> "/hizb/$i/"
        KUnit.Page -> "/page/$i/"
        KUnit.Surah -> "/surah/$i/"
        KUnit.Verse -> verseAt(index, i).let { (s, v) -> "/verse/$s/$v/" }
    },
)
