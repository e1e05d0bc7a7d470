package com.dorretia.app

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/** The app's "ayate" preferences and the choices the settings write there. */
class Prefs(context: Context) {
    val sp: SharedPreferences = context.getSharedPreferences("ayate", Context.MODE_PRIVATE)

    var colorId: String
        get() = sp.getString("theme", "auto") ?: "auto"
        set(v) { sp.edit().putString("theme", v).apply() }

    var sizeId: String
        get() = sp.getString("ayate:size", "md") ?: "md"
        set(v) { sp.edit().putString("ayate:size", v).apply() }

    var lang: String
        get() = sp.getString("ayate:lang", "fa") ?: "fa"
        set(v) { sp.edit().putString("ayate:lang", v).apply() }

    companion object {
        /** Clears every preferences file of the app and its saved files; returns when they're written. */
        fun resetAppDataBlocking(ctx: Context) {
            val dir = File(ctx.applicationInfo.dataDir, "shared_prefs")
            dir.list()?.filter { it.endsWith(".xml") }?.forEach {
                ctx.getSharedPreferences(it.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().clear().commit()
            }
            ctx.filesDir.listFiles()?.forEach { it.deleteRecursively() }
            ctx.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
