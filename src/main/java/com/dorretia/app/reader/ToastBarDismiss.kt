/*
 * Calls onDone once, five seconds after entering composition, unless the composable leaves
 * composition first and cancels the wait.
 */
package com.dorretia.app.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay

@Composable
fun toastBarDismiss(onDone: () -> Unit) =
    LaunchedEffect(Unit) { delay(5_000); onDone() }
