/*
 * Runs as an androidx.startup initializer that, from API 24 on, posts a frame callback carrying
 * this initializer and the application context. Both branches of create return a
 * ByteString$Companion built with 5, so the result does not depend on the API level.
 */
package androidx.profileinstaller

import android.content.Context
import android.os.Build

import androidx.startup.Initializer

import com.dorretia.app.notice.OngoingKhatmLambda3

import java.util.Collections

import okio.`ByteString$Companion`

public open class ProfileInstallerInitializer : Initializer<Any> {

    final override fun create(context: Context): Any {
        val companion: `ByteString$Companion`
        // Below API 24 nothing is posted, so no later work is scheduled from here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            companion = `ByteString$Companion`(5)
        } else {
            // The callback holds the application context, which outlives any component context
            // passed to create.
            val appContext = context.applicationContext
            `ProfileInstallerInitializer$Choreographer16Impl`.postFrameCallback(
                OngoingKhatmLambda3(this, appContext, 14)
            )
            companion = `ByteString$Companion`(5)
        }
        return companion
    }

    final override fun dependencies(): MutableList<Class<out Initializer<*>?>?> {
        // An empty list means startup can run this initializer without waiting for any other one.
        return Collections.emptyList<Class<out Initializer<*>?>?>()
    }
}
