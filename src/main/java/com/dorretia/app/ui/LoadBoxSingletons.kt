/*
 * Keeps one retry-button label lambda whose text is looked up through I18n.t each time it
 * composes.
 */
package com.dorretia.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object LoadBoxSingletons {
  /** برچسب دکمهٔ «تلاش دوباره». */
  @JvmField
  val retryLabel: @Composable RowScope.() -> Unit = {
      Text(I18n.t("تلاش دوباره"), style = MaterialTheme.typography.labelLarge)
  }

}
