/*
 * Renders one fixed line of text for confirmation and error dialogs, chosen once by the classId
 * given at construction. Each invoke call goes through the when on classId and checks whether the
 * current composition pass may skip. It then either emits a single Text styled through txt with
 * the held Palette, or tells the composer to jump to the end of its group. Because pal and classId
 * are read-only, one instance always yields the same text and style, so different dialog lines
 * need different instances.
 */
package com.dorretia.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * ──────────────────────────────────────────────────────────────
 * CrashPromptText — متن‌های پنجره‌های تأیید و اعلان خطا
 * ──────────────────────────────────────────────────────────────
 * classId تعیین می‌کند کدام متن با کدام اندازه، وزن و رنگ نوشته شود.
 * اگر ورودی‌ها تغییر نکرده باشند و ترکیب در حال رد شدن باشد، رسم دوباره انجام نمی‌شود.
 */
class CrashPromptText(
    private val pal: Palette,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Any caller holding a Composer can invoke an instance through the Function2<Composer, Int,
     * Unit> shape; changed carries that caller's change flags for this group.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        // Ids 0 through 26 each pick one phrase, and every other value, including negatives, falls
        // through to the else branch. Most titles use 18f with weight 700, and most body lines use
        // 15f with weight 400.
        when (classId) {
            // This is the title shown after the app last closed unexpectedly, and it pairs with
            // the else branch below, which holds the explanation.
            0 -> {
                // Only the two lowest bits of changed are tested. With changed = 6, 6 and 3 = 2,
                // so the text is skipped when composer.skipping is true; with changed = 1 the
                // result is 1, so the text is always emitted. Calling skipToGroupEnd in the other
                // branch keeps the composer's position in step with the previously emitted Text.
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(
                        L("برنامه بار پیش ناگهان بسته شد"),
                        style = txt(18.0f, 0.0f, 700, pal.fg)
                    )
                } else composer.skipToGroupEnd()
            }
            1 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("حذف یادآور"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            // This is the body for the reminder deletion prompt whose title is id 1.
            2 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("این یادآور حذف شود؟"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            3 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("نوع تازه"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            // Ids 4 and 5, 6 and 7, 15 and 16, 20 and 21, and 25 and 26 follow the same
            // title-then-body pairing.
            4 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("پاک کردن فهرست انجام‌شده‌ها"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            5 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("فهرست انجام‌شده‌ها پاک شود؟"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            6 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("خروج از حساب"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            7 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("از حساب خود در این گوشی بیرون می‌روید؟"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            8 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("بازنشانی تنظیمات دانلود خودکار"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            // Ids 9, 11 and 13 are the only ones styled with pal.mute. They pass 22f as the second
            // txt argument, the same non-zero value the else branch uses; all other ids pass 0f.
            9 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("تنظیمات دانلود خودکار به حالت پیش‌فرض برمی‌گردد."), style = txt(15.0f, 22.0f, 400, pal.mute))
                } else composer.skipToGroupEnd()
            }
            10 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("بازنشانی آمار"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            11 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("همه آمار مصرف داده صفر می‌شود."), style = txt(15.0f, 22.0f, 400, pal.mute))
                } else composer.skipToGroupEnd()
            }
            12 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("پاک کردن حافظه؟"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            13 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(
                        L("بخش‌های انتخاب‌شده از گوشی پاک می‌شوند و هنگام نیاز دوباره از سایت گرفته می‌شوند."),
                        style = txt(15.0f, 22.0f, 400, pal.mute)
                    )
                } else composer.skipToGroupEnd()
            }
            // Ids 14, 17, 18 and 19 are titles with no matching body id next to them in this
            // class.
            14 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("حذف خودکار"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            15 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("پایان همه نشست‌های دیگر"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            16 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("از همه دستگاه‌های دیگر بیرون می‌روید؟"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            17 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("اگر بی‌کار ماند"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            18 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("ورود به سایت"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            19 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("پایان نشست"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            20 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("خروج از حساب کاربری"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            21 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("از حساب خود در این گوشی بیرون می‌روید؟ شناسه نمونه‌آپ حساب شما همیشه برای خودتان می‌ماند."), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            // Ids 22 to 24 are short action labels for editing details and for setting or removing
            // a photo. Unlike the titles, they use the 15f/400 body style.
            22 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("ویرایش اطلاعات"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            23 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("تنظیم عکس"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            24 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("حذف عکس"), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            25 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("پاک کردن مخاطبین همگام‌شده"), style = txt(18.0f, 0.0f, 700, pal.fg))
                } else composer.skipToGroupEnd()
            }
            26 -> {
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(L("همه مخاطبینی که از این گوشی در حساب شما ذخیره شده، از سایت پاک می‌شود. اگر همگام‌سازی روشن بماند، بار بعد دوباره فرستاده می‌شود."), style = txt(15.0f, 0.0f, 400, pal.fg))
                } else composer.skipToGroupEnd()
            }
            else -> {
                // Any classId outside 0..26 lands here, so an unexpected id shows the crash-report
                // explanation. It is the only pal.fg text that passes 22f as the second txt
                // argument.
                if (changed and 3 != 2 || !composer.skipping) {
                    Text(
                        L("گزارش خطا روی همین گوشی نگه داشته شده است و شماره، نام یا داده شما در آن نیست. با فرستادن آن برای سازنده برنامه، علت زودتر پیدا و رفع می‌شود."),
                        style = txt(15.0f, 22.0f, 400, pal.fg)
                    )
                } else composer.skipToGroupEnd()
            }
        }
    }
}
