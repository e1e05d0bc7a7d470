/*
 * Holds one stored lazy-list item lambda that draws a 16dp Spacer, so the same instance can be
 * passed wherever a gap item is needed.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object QuranListSingletons {
  /** فاصلهٔ ۱۶dp به‌عنوان یک آیتم فهرست. */
  @JvmField
  val spacerItem: @Composable LazyItemScope.() -> Unit = {
      Spacer(Modifier.height(16.dp))
  }

}
