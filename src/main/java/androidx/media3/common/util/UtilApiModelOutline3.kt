/*
 * Wraps ICU calendar and locale factories together with notification style and MediaCodec crypto
 * pattern constructors. The calendar readers take a calendar built by createIslamicCalendar,
 * usually with getUtcTimeZone, and read single fields from it.
 */
package androidx.media3.common.util

object UtilApiModelOutline3 {
    @JvmStatic
    fun createIslamicCalendar(
        timeZone: android.icu.util.TimeZone,
        locale: android.icu.util.ULocale,
    ): android.icu.util.IslamicCalendar {
        return android.icu.util.IslamicCalendar(timeZone, locale)
    }

    @JvmStatic
    fun createPersianLocale(): android.icu.util.ULocale {
        // The calendar keyword in the locale string selects the Persian calendar for ICU
        // formatting.
        return android.icu.util.ULocale("fa_IR@calendar=persian")
    }

    @JvmStatic
    fun getDayOfMonth(cal: android.icu.util.IslamicCalendar): Int {
        return cal.get(android.icu.util.Calendar.DAY_OF_MONTH)
    }

    @JvmStatic
    fun getMonth(cal: android.icu.util.IslamicCalendar): Int {
        // ICU months start at zero, so the first month of the year comes back as 0 and the twelfth
        // as 11.
        return cal.get(android.icu.util.Calendar.MONTH)
    }

    @JvmStatic
    fun getUtcTimeZone(): android.icu.util.TimeZone {
        // Looks up UTC by its id, so dates read from the calendar do not move with the device time
        // zone.
        return android.icu.util.TimeZone.getTimeZone("UTC")
    }

    @JvmStatic
    fun getYear(cal: android.icu.util.IslamicCalendar): Int {
        return cal.get(android.icu.util.Calendar.YEAR)
    }

    @JvmStatic
    fun newDecoratedCustomViewStyle(): android.app.Notification.DecoratedCustomViewStyle {
        return android.app.Notification.DecoratedCustomViewStyle()
    }

    @JvmStatic
    fun newEmptyCryptoPattern(): android.media.MediaCodec.CryptoInfo.Pattern {
        // Zero blocks to encrypt and zero to skip; newCryptoPattern takes explicit counts instead.
        return android.media.MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    @JvmStatic
    fun newCryptoPattern(
        blocksToEncrypt: Int,
        blocksToSkip: Int,
    ): android.media.MediaCodec.CryptoInfo.Pattern {
        return android.media.MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip)
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun noOp2() {}

    @JvmStatic
    fun noOp3() {}

}
