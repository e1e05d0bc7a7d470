/*
 * Runnable whose classId chooses its task: schedule the profile write, write the profile, or prune
 * the audio cache. Case 0 hands a new runnable with id 1 to a one-thread executor, so the write
 * runs off the calling thread.
 */
package androidx.profileinstaller

import android.content.Context

import androidx.compose.foundation.layout.ColumnScopeInstance

import com.dorretia.app.reader.AudioCache

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

public class ProfileInstallerInitializerRunnable : Runnable {
    /**
     * Fixed at construction; run reads it to choose the branch.
     */
    val classId: Int
    val context: Context

    public constructor(context: Context, classId: Int) {
        this.classId = classId
        this.context = context
    }

    override fun run() {
        val context = this.context
        // 0 moves the profile write to a background thread, 1 writes the profile, the rest prune the audio cache
        when (classId) {
            0 -> {
                // With zero core threads and a zero keep-alive, the executor starts one thread for
                // the queued task and lets it end as soon as the queue is empty.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(
                        ProfileInstallerInitializerRunnable(context, 1)
                    )
            }

            1 -> Encoding.writeProfile(
                context, `ProfileInstallReceiver$$ExternalSyntheticLambda0`(0),
                Encoding.EMPTY_DIAGNOSTICS, false
            )

            // runCatching absorbs any exception from pruning and its result is discarded, so run
            // never fails because of the cache.
            2 -> runCatching {
                AudioCache.prune(context.applicationContext)
            }

            else -> runCatching {
                AudioCache.prune(context.applicationContext)
            }
        }
    }

    /**
     * Always sets classId to 2, so run prunes the audio cache; the instance argument is not
     * stored.
     */
    constructor(instance: ColumnScopeInstance, context: Context) {
        this.classId = 2
        this.context = context
    }
}
