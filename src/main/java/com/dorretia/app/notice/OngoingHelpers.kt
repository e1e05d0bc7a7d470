/*
 * Small helpers that create a decorated custom-view notification style, a short ICU date format
 * for a given locale, and a Persian-calendar locale, plus a no-op.
 */
package com.dorretia.app.notice

import android.app.Notification
import android.icu.text.DateFormat
import android.icu.util.ULocale

internal fun decoratedCustomViewStyle(): Notification.DecoratedCustomViewStyle = Notification.DecoratedCustomViewStyle()

internal fun shortDateFormat(locale: ULocale): DateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale)

internal fun persianLocale(): ULocale = ULocale("fa_IR@calendar=persian")

internal fun noop() {}
