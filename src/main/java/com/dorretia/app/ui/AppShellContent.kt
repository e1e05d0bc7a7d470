/*
 * Renders one piece of confirmation-dialog text picked by an integer, so a dialog passes one
 * number for its title and another for its message. Headings are drawn at size 18 and weight 700
 * in pal.fg. Body texts are drawn at size 15 and weight 400, either in pal.fg with a 0f second
 * argument or in pal.mute with 22f. Each call emits exactly one Text and keeps no state.
 */
package com.dorretia.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dorretia.app.ui.theme.Palette
import com.dorretia.app.ui.theme.txt

/**
 * Titles and messages of the app's confirmation dialogs; [n] picks one. 0 and any number outside
 * 1..26 are the crash prompt's title and message. The ordinary form of the lowered CrashPromptText
 * and CrashPromptLabel.
 */
@Composable
fun AppShellContent(pal: Palette, n: Int) {
    // Each branch hard-codes its own style instead of deriving it from n, so a new entry must
    // choose heading or body styling itself. Not every number belongs to a title and message pair:
    // 3, 14, 17, 18, 19 and 22 to 24 stand alone.
    when (n) {
        0 -> Text(L("برنامه بار پیش ناگهان بسته شد"), style = txt(18f, 0f, 700, pal.fg))
        1 -> Text(L("حذف یادآور"), style = txt(18f, 0f, 700, pal.fg))
        2 -> Text(L("این یادآور حذف شود؟"), style = txt(15f, 0f, 400, pal.fg))
        3 -> Text(L("نوع تازه"), style = txt(18f, 0f, 700, pal.fg))
        4 -> Text(L("پاک کردن فهرست انجام‌شده‌ها"), style = txt(18f, 0f, 700, pal.fg))
        5 -> Text(L("فهرست انجام‌شده‌ها پاک شود؟"), style = txt(15f, 0f, 400, pal.fg))
        6 -> Text(L("خروج از حساب"), style = txt(18f, 0f, 700, pal.fg))
        7 -> Text(L("از حساب خود در این گوشی بیرون می‌روید؟"), style = txt(15f, 0f, 400, pal.fg))
        8 -> Text(L("بازنشانی تنظیمات دانلود خودکار"), style = txt(18f, 0f, 700, pal.fg))
        // Messages 9, 11 and 13 use pal.mute with a 22f second argument. The other messages (2, 5,
        // 7, 16, 21 and 26) stay in pal.fg with 0f.
        9 -> Text(L("تنظیمات دانلود خودکار به حالت پیش‌فرض برمی‌گردد."), style = txt(15f, 22f, 400, pal.mute))
        10 -> Text(L("بازنشانی آمار"), style = txt(18f, 0f, 700, pal.fg))
        11 -> Text(L("همه آمار مصرف داده صفر می‌شود."), style = txt(15f, 22f, 400, pal.mute))
        12 -> Text(L("پاک کردن حافظه؟"), style = txt(18f, 0f, 700, pal.fg))
        13 -> Text(L("بخش‌های انتخاب‌شده از گوشی پاک می‌شوند و هنگام نیاز دوباره از سایت گرفته می‌شوند."), style = txt(15f, 22f, 400, pal.mute))
        14 -> Text(L("حذف خودکار"), style = txt(18f, 0f, 700, pal.fg))
        15 -> Text(L("پایان همه نشست‌های دیگر"), style = txt(18f, 0f, 700, pal.fg))
        16 -> Text(L("از همه دستگاه‌های دیگر بیرون می‌روید؟"), style = txt(15f, 0f, 400, pal.fg))
        17 -> Text(L("اگر بی‌کار ماند"), style = txt(18f, 0f, 700, pal.fg))
        18 -> Text(L("ورود به سایت"), style = txt(18f, 0f, 700, pal.fg))
        19 -> Text(L("پایان نشست"), style = txt(18f, 0f, 700, pal.fg))
        20 -> Text(L("خروج از حساب کاربری"), style = txt(18f, 0f, 700, pal.fg))
        21 -> Text(L("از حساب خود در این گوشی بیرون می‌روید؟ شناسه آیات قرآنی حساب شما همیشه برای خودتان می‌ماند."), style = txt(15f, 0f, 400, pal.fg))
        // Entries 22 to 24 are drawn at body size 15 and weight 400 in pal.fg, not in the heading
        // style.
        22 -> Text(L("ویرایش اطلاعات"), style = txt(15f, 0f, 400, pal.fg))
        23 -> Text(L("تنظیم عکس"), style = txt(15f, 0f, 400, pal.fg))
        24 -> Text(L("حذف عکس"), style = txt(15f, 0f, 400, pal.fg))
        25 -> Text(L("پاک کردن مخاطبین همگام‌شده"), style = txt(18f, 0f, 700, pal.fg))
        // Adding a case for 27 or above takes that number out of the crash-message fallback below.
        26 -> Text(L("همه مخاطبینی که از این گوشی در حساب شما ذخیره شده، از سایت پاک می‌شود. اگر همگام‌سازی روشن بماند، بار بعد دوباره فرستاده می‌شود."), style = txt(15f, 0f, 400, pal.fg))
        else -> Text(L("گزارش خطا روی همین گوشی نگه داشته شده است و شماره، نام یا داده شما در آن نیست. با فرستادن آن برای سازنده برنامه، علت زودتر پیدا و رفع می‌شود."), style = txt(15f, 22f, 400, pal.fg))
    }
}
