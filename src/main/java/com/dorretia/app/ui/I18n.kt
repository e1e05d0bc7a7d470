package com.dorretia.app.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dorretia.app.Prefs
import org.json.JSONObject

/**
 * رابط سه‌زبانه (فارسی، عربی، انگلیسی). متن‌های فارسی همان کلیدها هستند
 * و ترجمه از روی همان رشتهٔ فارسی انجام می‌گیرد؛ حالت فارسی به جدول
 * نیازی ندارد.
 *
 * جدول‌های ترجمه از assets/i18n/{ar,en}.json خوانده می‌شوند.
 */
object I18n {
    val LANGS = listOf("fa", "ar", "en")
    val NATIVE = mapOf("fa" to "فارسی", "ar" to "العربية", "en" to "English")

    /**
     * Compose state, so composables that read t(), digits, rtl or sep recompose when the language
     * changes. It is set through init and set.
     */
    var lang by mutableStateOf("fa")

    /** ارقام نمایش برای زبان جاری: عربیِ شرقی در عربی، لاتین در انگلیسی، فارسی در بقیه. */
    val digits: String
        get() = when (lang) {
            "ar" -> "٠١٢٣٤٥٦٧٨٩"
            "en" -> "0123456789"
            else -> "۰۱۲۳۴۵۶۷۸۹"
        }

    val rtl: Boolean get() = lang != "en"

    /** جداکنندهٔ فهرست: «, » در انگلیسی و «، » در فارسی و عربی. */
    val sep: String get() = if (lang == "en") ", " else "، "

    /** رقم‌های لاتین، فارسی و عربی را به ارقام زبان جاری می‌گرداند؛
     * هر سه مجموعه کدنقطه‌ها را به ترتیب ۰–۹ دارند. */
    fun localDigits(s: String): String {
        // Digits are read once per call. The index math maps each digit by its offset, so '7'
        // (0x37) becomes set[7].
        val set = digits
        return buildString(s.length) {
            for (ch in s) {
                append(
                    when (val c = ch.code) {
                        in 0x30..0x39 -> set[c - 0x30]
                        in 0x6F0..0x6F9 -> set[c - 0x6F0]
                        in 0x660..0x669 -> set[c - 0x660]
                        else -> ch
                    },
                )
            }
        }
    }

    private var tables = mapOf<String, Map<String, String>>()

    /** جدول‌ها را یک بار بار می‌کند و زبان ذخیره‌شده را برمی‌گزیند؛
     * زبان ناشناخته یا null فارسی می‌شود. */
    fun init(context: Context, stored: String?) {
        // Tables are loaded only on the first call; later calls only switch the language. A
        // missing or malformed file yields an empty map, so t() returns the Persian text.
        if (tables.isEmpty()) {
            tables = listOf("ar", "en").associateWith { l ->
                try {
                    context.assets.open("i18n/$l.json")
                        .bufferedReader().use { parse(it.readText()) }
                } catch (_: Exception) {
                    emptyMap()
                }
            }
        }
        // A stored value outside LANGS, or null, falls back to "fa".
        lang = if (stored != null && stored in LANGS) stored else "fa"
    }

    /** زبان تازه را ذخیره و برقرار می‌کند. */
    fun set(code: String, prefs: Prefs, ctx: Context) {
        prefs.sp.edit().putString("ayate:lang", code).apply()
        init(ctx, code)
    }

    /** متن فارسی را به زبان جاری بدل می‌کند؛ کلید ناشناخته یا فارسی
     * همان رشته را برمی‌گرداند. */
    fun t(fa: String): String {
        if (lang == "fa") return fa
        val hit = tables[lang]?.get(fa)
        // An empty translation counts as missing and also returns the Persian key.
        return if (hit.isNullOrEmpty()) fa else hit
    }

    /** شیء JSON تخت را به نگاشت کلید به رشتهٔ ترجمه تبدیل می‌کند. */
    private fun parse(json: String): Map<String, String> {
        val obj = org.json.JSONObject(json)
        return obj.keys().asSequence().associateWith { obj.getString(it) }
    }
}

/** The current language's text for [fa], with {0}, {1}… replaced by [args]; numbers in local digits. */
fun L(fa: String, vararg args: Any?): String {
    var out = I18n.t(fa)
    args.forEachIndexed { i, a -> out = out.replace("{$i}", if (a is Number) I18n.localDigits(a.toString()) else a.toString()) }
    return out
}

fun Lf(fa: String, vararg args: Any?): String = L(fa, *args)

/** [n] in the current language's digits. */
fun num(n: Number): String = I18n.localDigits(n.toString())

/**
 * Formats n through I18n.localDigits, so digits follow the current language.
 */
fun fa(n: Int): String {
    return I18n.localDigits(n.toString())
}
