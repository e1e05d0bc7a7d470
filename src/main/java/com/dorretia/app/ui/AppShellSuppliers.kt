/*
 * Returns one of many values, chosen by classId, each time invoke runs. The values are two stroked
 * 24x24 icons, Compose state holders with fixed starting values, a palette, an OkHttpClient, or
 * Unit after a flag is set on ContactsStore or AppUpdate. The icon, state and client branches
 * build a new object on every call, so a caller that needs a single instance must keep the one it
 * gets. Ids with no branch return Unit and do nothing.
 */
package com.dorretia.app.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import com.dorretia.app.contacts.ContactsStore
import com.dorretia.app.data.NetUsage
import com.dorretia.app.quran.Order
import com.dorretia.app.quran.Place
import com.dorretia.app.ui.theme.Palettes
import com.dorretia.app.update.AppUpdate
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

// Shared lambda body; classId selects which one runs.
class AppShellSuppliers(private val classId: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        return when (classId) {
            0 -> {
                val builder = ImageVector.Builder("book", 24.dp, 24.dp, 24.0f, 24.0f)
                val solidColor = SolidColor(Color.Black)
                // The capacity of 32 is only a hint. Ten nodes are added: two facing pages that
                // meet at x = 12, and a spine line running down the middle.
                val arrayList = ArrayList<PathNode>(32)
                arrayList.add(PathNode.MoveTo(12.0f, 6.5f))
                arrayList.add(PathNode.CurveTo(10.0f, 5.0f, 7.0f, 4.5f, 3.5f, 5.0f))
                arrayList.add(PathNode.VerticalTo(18.5f))
                arrayList.add(PathNode.CurveTo(7.0f, 18.0f, 10.0f, 18.5f, 12.0f, 20.0f))
                arrayList.add(PathNode.MoveTo(12.0f, 6.5f))
                arrayList.add(PathNode.CurveTo(14.0f, 5.0f, 17.0f, 4.5f, 20.5f, 5.0f))
                arrayList.add(PathNode.VerticalTo(18.5f))
                arrayList.add(PathNode.CurveTo(17.0f, 18.0f, 14.0f, 18.5f, 12.0f, 20.0f))
                arrayList.add(PathNode.MoveTo(12.0f, 6.5f))
                arrayList.add(PathNode.VerticalTo(20.0f))
                // The positional arguments are fill type NonZero, an empty name, no fill, fill
                // alpha 1, a black stroke at alpha 1, stroke width 1.8, round caps and joins, and
                // miter limit 4.
                builder.addPath(
                    arrayList, PathFillType.NonZero, "", null, 1.0f, solidColor, 1.0f, 1.8f,
                    StrokeCap.Round, StrokeJoin.Round, 4.0f
                )
                builder.build()
            }
            // Each state uses structural equality, so writing an equal value, such as another list
            // [true, false, true], does not count as a change.
            1 -> mutableStateOf(listOf(true, false, true), structuralEqualityPolicy())
            2 -> mutableStateOf("all", structuralEqualityPolicy())
            3 -> mutableStateOf(false, structuralEqualityPolicy())
            4 -> mutableStateOf(false, structuralEqualityPolicy())
            5 -> mutableStateOf(false, structuralEqualityPolicy())
            6 -> mutableStateOf(false, structuralEqualityPolicy())
            7 -> mutableStateOf(false, structuralEqualityPolicy())
            8 -> mutableStateOf("", structuralEqualityPolicy())
            9 -> mutableStateOf<Any?>(null, structuralEqualityPolicy())
            10 -> mutableStateOf("", structuralEqualityPolicy())
            11 -> mutableStateOf(false, structuralEqualityPolicy())
            12 -> mutableStateOf(listOf("root"), structuralEqualityPolicy())
            13 -> mutableStateOf<Any?>(null, structuralEqualityPolicy())
            // This branch and 15, 22 and 24 only write a shared string or flag and return Unit
            // instead of a value.
            14 -> {
                ContactsStore.openReq = "contacts"
                unit
            }
            15 -> {
                ContactsStore.openReq = "invite"
                unit
            }
            16 -> mutableStateOf("", structuralEqualityPolicy())
            17 -> mutableStateOf(Order.Mushaf, structuralEqualityPolicy())
            18 -> mutableStateOf(Place.All, structuralEqualityPolicy())
            // This state is specialised for Int, starts at 0, and is read and written as a
            // primitive rather than boxed.
            19 -> mutableIntStateOf(0)
            20 -> Palettes.White
            21 -> {
                val builder2 = OkHttpClient.Builder()
                val timeUnit = TimeUnit.SECONDS
                // A connection attempt gives up after 15 seconds, and a read fails if no data
                // arrives for 60 seconds.
                builder2.connectTimeout(15L, timeUnit)
                builder2.readTimeout(60L, timeUnit)
                // Every request made through this client passes through NetUsage.interceptor.
                builder2.addInterceptor(NetUsage.interceptor)
                builder2.build()
            }
            22 -> {
                AppUpdate.sheet = true
                unit
            }
            23 -> {
                val builder3 = ImageVector.Builder("aqDownload", 24.dp, 24.dp, 24.0f, 24.0f)
                // The path draws a vertical stem from y 4 to 15, an arrowhead from (7,10.5) to
                // (12,15.5) to (17,10.5), and a base line from x 5 to 19 at y 20, stroked 2 wide
                // with no fill.
                builder3.addPath(
                    pathData = addPathNodes("M12 4v11M7 10.5l5 5 5-5M5 20h14"),
                    fill = null,
                    stroke = SolidColor(Color.Black),
                    strokeLineWidth = 2.0f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round
                )
                builder3.build()
            }
            24 -> {
                AppUpdate.sheet = true
                unit
            }
            else -> unit
        }
    }
}
