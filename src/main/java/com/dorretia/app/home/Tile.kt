/*
 * Bundles a tile's id, label, icon string and Compose colour into one immutable value, compared
 * field by field.
 */
package com.dorretia.app.home

import androidx.compose.ui.graphics.Color

data class Tile(val id: String, val label: String, val icon: String, val color: Color)
