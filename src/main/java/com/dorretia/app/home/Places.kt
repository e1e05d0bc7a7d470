/*
 * Parses a JSON document once into a city list and four lookup tables. zoneFor walks those tables
 * in a fixed order to find a zone id, and offset turns that id into hours for a date, falling back
 * to the city's stored offset. groupedFirst gives each city a sort key.
 */
package com.dorretia.app.home

import java.util.TimeZone

import org.json.JSONObject

/** City list and time-zone lookup tables parsed from a JSON document. */
class Places(raw: String) {
    val cities: ArrayList<City>

    val zoneCity: JSONObject
    val zoneTz: JSONObject
    val zoneGroup: JSONObject
    val capitals: JSONObject

    init {
        val root = JSONObject(raw)
        val arr = root.getJSONArray("cities")
        // Each "cities" element is an array holding a string, three doubles and an optional string
        // at index 4, which optString reads as empty when absent. The zone is always left null
        // here.
        cities = ArrayList(arr.length())
        for (i in 0 until arr.length()) {
            val a = arr.getJSONArray(i)
            cities.add(City(
                a.getString(0), a.getDouble(1), a.getDouble(2),
                a.getDouble(3), a.optString(4), null,
            ))
        }
        // Missing tables become empty objects, so later optString lookups yield empty strings
        // instead of throwing.
        zoneCity = root.optJSONObject("zoneCity") ?: JSONObject()
        zoneTz = root.optJSONObject("zoneTz") ?: JSONObject()
        zoneGroup = root.optJSONObject("zoneGroup") ?: JSONObject()
        capitals = root.optJSONObject("capitals") ?: JSONObject()
    }

    /** Grouping sort key: 0 for a group's own entry or, for Iranian cities, the capital listed for
     *  its group in [capitals]; 1 for every other city. */
    fun groupedFirst(city: City): Int =
        if (city.name != city.group && !(city.iran && capitals.optString(city.group) == city.name)) 1 else 0

    /**
     * Gives the hours of offset at noon UTC on the given day, so daylight saving on that date
     * counts; for example, "Asia/Tehran" gives 3.5. Blank, over-64-character or unrecognised ids
     * fall back to c.tz.
     */
    fun offset(c: City, date: Ymd): Double = zoneFor(c)
        ?.takeIf { it.isNotBlank() && it.length <= 64 }
        ?.let { id ->
            val tz = TimeZone.getTimeZone(id) // unknown id → GMT, id != it → fall through
            // getTimeZone returns GMT for an id it cannot recognise, so a returned id that differs
            // from the request marks a failed lookup.
            if (tz.id != id) null
            else tz.getOffset(date.epochDay * 86_400_000L + 43_200_000) / 3_600_000.0
        }
        ?: c.tz

    /** Look up the IANA zone of a place; prefers the city's own zone, then an exact city hit,
     *  then group+offset, then the group's zone, and finally Tehran for +3:30. */
    fun zoneFor(c: City): String? {
        c.zone?.let { return it }
        zoneCity.optString(c.name).takeUnless(String::isEmpty)?.let { return it }
        val tz = c.tz
        // Builds the key for zoneTz: 4.0 becomes "4", while 3.5 and -4.5 stay "3.5" and "-4.5".
        val off = if (tz == Math.floor(tz)) tz.toInt().toString() else tz.toString()
        zoneTz.optJSONObject(c.group)?.optString(off)?.takeUnless(String::isEmpty)?.let { return it }
        zoneGroup.optString(c.group).takeUnless(String::isEmpty)?.let { return it }
        return if (tz == 3.5) "Asia/Tehran" else null
    }

    companion object {
        val TEHRAN = City("تهران", 35.70099, 51.42, 3.5, "تهران", null)
        @Volatile
        var names: JSONObject? = null
        var cached: Places? = null
    }
}
