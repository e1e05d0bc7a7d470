/*
 * Holds shared composable lambdas: one that draws nothing, and two RowScope ones that each show a
 * single L-resolved label in the same red txt style.
 */
package com.dorretia.app.remind

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dorretia.app.ui.L
import com.dorretia.app.ui.theme.txt

/**
 * Draws nothing when invoked.
 */
val lambda_1: @Composable () -> Unit = {}

val lambda_2: @Composable RowScope.() -> Unit = {
    Text(L("حذف"), style = txt(15.0f, 0.0f, 600, Color(0xFFE53935)))
}

val lambda_3: @Composable RowScope.() -> Unit = {
    Text(L("پاک کردن"), style = txt(15.0f, 0.0f, 600, Color(0xFFE53935)))
}
