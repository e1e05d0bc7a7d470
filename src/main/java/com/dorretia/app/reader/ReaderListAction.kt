/*
 * Factories for no-argument navigation lambdas. Two cycle a tab index within groupKeys, and the
 * others replace the list in pathState, which works as a navigation stack.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.MutableState

// Steps back one tab, wrapping around to the last.
internal fun previousTabAction(
    groupKeys: List<String>,
    tabState: MutableState<Int>,
): () -> Unit = {
    if (groupKeys.isNotEmpty()) tabState.value = (tabState.value - 1 + groupKeys.size) % groupKeys.size
}

/**
 * Needs a non-empty groupKeys; an empty list throws when the lambda runs.
 */
internal fun openGroupAction(
    groupKeys: List<String>,
    pathState: MutableState<List<String>>,
): () -> Unit = { pathState.value = listOf("list", "group:" + groupKeys[0]) }

// Steps forward one tab, wrapping around to the first.
internal fun nextTabAction(
    groupKeys: List<String>,
    tabState: MutableState<Int>,
): () -> Unit = {
    if (groupKeys.isNotEmpty()) tabState.value = (tabState.value + 1) % groupKeys.size
}

/**
 * Pops from the path captured when the lambda was built, not from the current state value.
 */
internal fun popPathAction(
    path: List<String>,
    pathState: MutableState<List<String>>,
): () -> Unit = { pathState.value = path.dropLast(1) }

internal fun openPrivacyAction(
    path: List<String>,
    pathState: MutableState<List<String>>,
): () -> Unit = { pathState.value = path + "privacy" }
