package com.dorretia.app

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Lazy list item content holding just a spacer with the given modifier.
fun spacerItem(modifier: Modifier): @Composable LazyItemScope.() -> Unit = { Spacer(modifier) }
