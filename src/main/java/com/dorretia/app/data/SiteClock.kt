/*
 * Supplies the current wall-clock time in milliseconds as a plain function.
 */
package com.dorretia.app.data

class SiteClock : () -> Long { override operator fun invoke() = System.currentTimeMillis() }
