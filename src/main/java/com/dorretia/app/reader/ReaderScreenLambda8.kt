/*
 * Click handlers over a list and one state, chosen by kind. Kinds 0 and 2 step an index forward or
 * back with wraparound, kind 1 sets a two-item route, and the rest replace a stack with a copy
 * that is one item shorter or longer.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

/**
 * Small click handlers: step a selection through [list] (kinds 0 and 2), open a group (kind 1),
 * or push onto / pop from a navigation stack (the other kinds).
 */
internal class ReaderScreenLambda8(
  private val list: List<Any?>,
  private val state: MutableState<Any?>,
  private val kind: Int,
) : Function0<Unit> {
  override fun invoke() {
    when (kind) {
      0 -> {
        // An empty list is skipped, which avoids modulo by zero; with 3 items, index 2 steps to 0.
        if (list.isNotEmpty()) state.value = ((state.value as Number).toInt() + 1) % list.size
      }
      1 -> {
        state.value = listOf("list", "group:${list[0]}")
      }
      2 -> {
        if (list.isNotEmpty()) {
          val i = (state.value as Number).toInt() - 1
          // Adding list.size keeps the result non-negative: with 3 items, index 0 gives i = -1,
          // and (3 - 1) % 3 = 2.
          state.value = (list.size + i) % list.size
        }
      }
      // dropLast returns a new list, so state always receives a new value; an empty list stays
      // empty.
      3 -> state.value = list.dropLast(1)
      4 -> state.value = list + "privacy"
      5 -> state.value = list.dropLast(1)
      else -> state.value = list.dropLast(1)
    }
  }
}
