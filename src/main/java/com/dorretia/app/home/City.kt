/*
 * Describes a place by name, coordinates, UTC offset in hours, group and optional zone, and
 * derives its display label and JSON string from those fields.
 */
package com.dorretia.app.home

import com.dorretia.app.ui.I18n
import com.dorretia.app.ui.L
import org.json.JSONObject

data class City(val name:String, val lat:Double, val lon:Double, val tz:Double, val group:String, val zone:String?=null) {
    val shown: String get() = Stars.nameOf(name)
    // UTC+3:30 counts as Iran unless another zone is named.
    val iran: Boolean get() = tz == 3.5 && (zone == null || zone == "Asia/Tehran")
    // City name, followed by its group (or Iran) when that differs from the name.
    val label: String get() { val g = if (iran) L("ایران") else Stars.nameOf(group); return if (g.isNotEmpty() && g != shown) "$shown${I18n.sep}$g" else shown }
    /**
     * The zone key is written only when zone is non-null, so a null zone leaves no key in the
     * JSON.
     */
    fun toJson() = JSONObject().put("name",name).put("lat",lat).put("lon",lon).put("tz",tz).put("group",group).also { if (zone!=null) it.put("zone",zone) }.toString()
}
