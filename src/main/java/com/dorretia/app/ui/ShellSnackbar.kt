package com.dorretia.app.ui

import androidx.compose.material3.SnackbarHostState

// Dismiss any snackbar currently shown so the new message appears right away instead of queueing.
internal suspend fun showShellSnackbar(snack: SnackbarHostState, m: String) {
    snack.currentSnackbarData?.dismiss()
    // Suspends until this snackbar is dismissed or times out.
    snack.showSnackbar(m)
}
