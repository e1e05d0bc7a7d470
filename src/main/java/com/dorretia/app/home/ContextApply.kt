/*
 * Lets code in this package call the adhan package's apply, passing the given context straight
 * through.
 */
package com.dorretia.app.home

import android.content.Context
import com.dorretia.app.adhan.apply

internal fun applyContext(context: Context) = apply(context)
