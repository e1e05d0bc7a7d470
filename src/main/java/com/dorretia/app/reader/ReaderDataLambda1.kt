package com.dorretia.app.reader

import android.content.Context
import com.dorretia.app.khatm.KhatmScreenLambda3
import com.dorretia.app.remind.RemindScreenLambda61
import com.dorretia.app.remind.RemindStore
import com.dorretia.app.ui.CalPickLambda0
import org.json.JSONArray

class ReaderDataLambda1(
    private val f0: Int,
    private val classId: Int,
    private val f1: Any,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Every classId expects a String; any other value throws ClassCastException.
        val text = value as String
        return when (classId) {
            0 -> {
                // Each row is [verse, arabic, {language: translation}]
                val languages = f1 as List<String>
                        // Text that is not a JSON array throws JSONException here.
                        val arr = JSONArray(text)
                        buildList {
                            for (i in 0 until arr.length()) {
                                // Entries that are not arrays are skipped. optInt gives 0 for a
                                // missing or non-numeric verse.
                                val row = arr.optJSONArray(i) ?: continue
                                val verse = row.optInt(0)
                                if (verse <= 0) continue      // rows without a verse number are skipped
                                val translations = row.optJSONObject(2)
                                // Translations follow the order of languages and keep only codes
                                // with non-empty text. A missing translation object yields an
                                // empty list.
                                add(
                                    Verse(
                                        f0,
                                        verse,
                                        row.optString(1),
                                        languages.mapNotNull { code ->
                                            translations?.optString(code)
                                                ?.takeIf { it.isNotEmpty() }?.let { code to it }
                                        },
                                        null,
                                    )
                                )
                            }
                        }
            }
            else -> {
                val context = f1 as Context
                        // f0 and the text only pass through this chain; RemindStore.update
                        // receives the outermost function.
                        val valueFn = CalPickLambda0(text, 21)
                        val itemFn = KhatmScreenLambda3(f0, valueFn)
                        val stateFn = RemindScreenLambda61(itemFn, 0)
                        RemindStore.update(context, stateFn)
                        Unit
            }
        }
    }
}
