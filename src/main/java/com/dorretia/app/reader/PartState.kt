/*
 * Pairs a Part with the Load state of its verse list.
 */
package com.dorretia.app.reader

import com.dorretia.app.data.Load

data class PartState(val part: Part, val verses: Load<List<Verse>>)
