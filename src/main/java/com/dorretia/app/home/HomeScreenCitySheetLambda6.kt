/*
 * Adds the city picker's rows to a lazy list. With classId 0, list is read as pairs of a group key
 * and its cities, and each group becomes a sticky header followed by its city items. With classId
 * 1, list is a plain list of cities added as a single run of items. Both paths build keys, content
 * types and row content from the same cities list and pass them to content.items, with the row
 * content also given city, context, onSelect and palette.
 */
package com.dorretia.app.home

import android.content.Context

import androidx.camera.camera2.internal.`CaptureSession$State$EnumUnboxingLocalUtility`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.dorretia.app.reader.ReaderScreenPartItems
import com.dorretia.app.settings.AccountPagesSignIn5
import com.dorretia.app.ui.theme.Palette

import java.util.ArrayList

import kotlin.Pair

// Fills the city sheet list: grouped under sticky headers (classId 0) or as one flat list (classId 1).
class HomeScreenCitySheetLambda6 : Function1<LazyListIntervalContent, Unit> {
    val classId: Int
    val list: List<*>
    val palette: Palette
    val city: City
    val context: Context
    val onSelect: (City) -> Unit

    /**
     * Taking list before palette gives classId 1, while the other constructor takes palette second
     * and gives classId 0, so the argument order decides the layout.
     */
    constructor(list: List<*>, city: City, context: Context, onSelect: (City) -> Unit, palette: Palette) {
        classId = 1
        this.list = list
        this.city = city
        this.context = context
        this.onSelect = onSelect
        this.palette = palette
    }

    constructor(list: List<*>, palette: Palette, city: City, context: Context, onSelect: (City) -> Unit) {
        classId = 0
        this.list = list
        this.palette = palette
        this.city = city
        this.context = context
        this.onSelect = onSelect
    }

    public override fun invoke(content: LazyListIntervalContent) {
        when (classId) {
            0 -> {
                for (group in list as List<Pair<String, List<City>>>) {
                    val key: String = group.first
                    val cities: List<City> = group.second
                    val state = `CaptureSession$State$EnumUnboxingLocalUtility`.m("h|", key)
                    // The header content receives this group's cities, its key and the palette.
                    val header = ComposableLambdaImpl(AccountPagesSignIn5(cities, key, palette, 1), true, 1497970327)
                    // Sticky header: record its index before adding the item.
                    var headerIndexes = content._headerIndexes
                    if (headerIndexes == null) {
                        headerIndexes = ArrayList()
                        content._headerIndexes = headerIndexes
                    }
                    // Read before item() is called, intervals.limit is the position the header is
                    // about to take. With groups of 3 and 2 cities the headers land at 0 and 4,
                    // and reading it after item() would point one past the header.
                    headerIndexes.add(content.intervals.limit)
                    content.item(state, null, header)
                    val keyOf = StarsLambda1(4)
                    val size = cities.size
                    val keys = `Latch$await$2$2`(keyOf, 22, cities)
                    val contentTypes = ReaderScreenPartItems(3, cities)
                    val itemContent = CitySheetItemContent(cities, city, context, onSelect, palette, 0)
                    content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
                }
            }
            else -> {
                val keyOf = StarsLambda1(5)
                val cities = list
                val size = cities.size
                val keys = `Latch$await$2$2`(keyOf, 23, cities)
                val contentTypes = ReaderScreenPartItems(4, cities)
                val itemContent = CitySheetItemContent(cities, city, context, onSelect, palette, 1)
                content.items(size, keys, contentTypes, ComposableLambdaImpl(itemContent, true, -632812321))
            }
        }
    }
}
