package com.dorretia.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the host's part only. Robolectric creates AyateApp and launches
 * MainActivity, with the stand-in site started and the site setting pointed at it; an "open"
 * extra given as -Dopen=... arrives as a widget or notification tap would bring it; -Dlang=fa|ar|en
 * is the language chosen before the start. It prints the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        StandIn.point(ApplicationProvider.getApplicationContext())
        System.getProperty("lang")?.takeIf { it.isNotEmpty() }?.let {
            ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("ayate", 0).edit().putString("ayate:lang", it).commit()
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("open")?.takeIf { it.isNotEmpty() }?.let { intent.putExtra("open", it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).forEach { n ->
            val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            val tag = n.config.getOrNull(SemanticsProperties.TestTag)
            if (!text.isNullOrBlank()) println((tag?.let { "[$it] " } ?: "") + text)
        }
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }
}
