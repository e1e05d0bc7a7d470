/*
 * One tab's label and the icon name drawn beside it.
 */
package com.dorretia.app.ui

data class Tab(val label: String, val icon: String)
