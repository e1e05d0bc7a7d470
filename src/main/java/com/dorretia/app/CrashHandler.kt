package com.dorretia.app

/** Wraps whatever default handler was in place: record the crash, then pass it on to that handler. */
class CrashHandler(
    private val app: AyateApp,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        // Any failure while writing is swallowed, so the crash still reaches the previous handler.
        try { CrashLog.write(app, thread.name, e) } catch (_: Throwable) {}
        previous?.uncaughtException(thread, e)
    }
}
