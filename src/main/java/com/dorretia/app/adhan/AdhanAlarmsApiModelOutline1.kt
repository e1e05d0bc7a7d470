/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.dorretia.app.adhan

abstract class AdhanAlarmsApiModelOutline1
