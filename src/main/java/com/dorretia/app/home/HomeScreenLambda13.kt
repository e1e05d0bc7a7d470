/*
 * Writes each incoming value into one shared MutableState, with classId fixed at construction
 * choosing how the value is cast and transformed. Most branches cast and store as-is. Others trim
 * length, keep only digits, build or edit a list, or copy a RemItem with one field changed. A
 * value or current state of another type throws ClassCastException.
 */
package com.dorretia.app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

import com.dorretia.app.remind.RemItem
import com.dorretia.app.ui.Celebrate

class HomeScreenLambda13(
    val state: MutableState<Any?>,
    val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val v = value as String
                state.value = v
            }
            1 -> state.value = value as String?
            2 -> {
                val coords = value as LayoutCoordinates
                state.value = coords
            }
            3 -> {
                val v = value as String
                // Keeps at most the first 40 characters, so a 50-character string is cut to 40 and
                // shorter strings stay unchanged.
                state.value = v.take(40)
            }
            4 -> state.value = value as String
            5 -> state.value = value as String
            6 -> state.value = value as Int
            7 -> state.value = value as Boolean
            8 -> {
                val v = value as String
                state.value = v
            }
            9 -> state.value = value as String
            10 -> state.value = value as Boolean
            11 -> state.value = value as Boolean
            12 -> state.value = value as String
            13 -> state.value = value as String
            14 -> state.value = value as String
            15 -> state.value = value as String
            16 -> {
                val v = value as String
                // Drops every non-digit character, for example "a1-2b3" becomes "123".
                val digits = buildString { for (ch in v) if (ch.isDigit()) append(ch) }
                state.value = digits
            }
            // Appends to the current list, so state must already hold a List.
            17 -> state.value = (state.value as List<*>) + (value as String)
            18 -> state.value = listOf("list", value as String)
            // For example, "x" becomes ["list", "personal:x"].
            19 -> state.value = listOf("list", "personal:${value as String}")
            20 -> state.value = listOf("list", "group:${value as String}")
            21 -> {
                val id = value as String
                // The celebration fires before the state changes.
                Celebrate.fire(Celebrate.Kind.Small, null)
                state.value = listOf("list", "group:$id")
            }
            22 -> @Suppress("UNCHECKED_CAST") run {
                // Replaces the last element, so ["list", "group:7"] with "3" becomes ["list",
                // "khatm:3"]. An empty list becomes just ["khatm:3"].
                state.value = (state.value as List<String>).dropLast(1) + "khatm:${value as String}"
            }
            23 -> state.value = value as String
            24 -> state.value = value as Boolean
            25 -> state.value = value as String
            26 -> state.value = value as Int
            27 -> state.value = (value as String).take(2000)
            28 -> {
                val v = value as String
                // toInt throws NumberFormatException for input such as "" or "7a".
                state.value = (state.value as RemItem).copy(hour = v.toInt())
            }
            else -> {
                val v = value as String
                state.value = (state.value as RemItem).copy(text = v)
            }
        }
    }
}
