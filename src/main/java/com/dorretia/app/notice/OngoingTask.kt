/*
 * Dispatches on classId to one of sixteen branches: 0 to 14 plus a catch-all. Each branch casts
 * first and second to the types it expects, so a mismatched pair fails with ClassCastException
 * when run. Branch 0 and the catch-all call app code. The rest update Media3 playback, DRM,
 * session and controller state, and branch 14 schedules a profile write. The secondary
 * constructors rearrange their arguments into the primary one, so callers can pass values in their
 * own order.
 */
package com.dorretia.app.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.os.ResultReceiver
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaPeriod
import androidx.media3.extractor.SeekMap
import androidx.media3.session.IMediaController
import androidx.media3.session.MediaController
import androidx.media3.session.MediaControllerImplBase
import androidx.media3.session.MediaControllerStub
import androidx.media3.session.MediaNotificationManager
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionImpl
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaSessionStub
import androidx.media3.session.PlayerWrapper
import androidx.media3.session.SessionResult
import androidx.media3.session.legacy.MediaSessionManager
import androidx.profileinstaller.ProfileInstallerInitializer
import com.dorretia.app.Graph
import com.google.common.util.concurrent.ImmediateFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.Random
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.runBlocking
import okio.Okio

/** Runs one of several tasks chosen by [classId]. Task 0 reloads the cached group shares from the
 *  account API (or clears them when signed out or unauthorized), refreshes [Ongoing] and then
 *  calls the callback; failures are ignored. */
class OngoingTask(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) :
    Runnable {
    /**
     * Wraps a runnable as branch 6; the controller info is accepted but not stored, so run only
     * calls the runnable.
     */
    constructor(impl: MediaSessionImpl, info: MediaSession.ControllerInfo, runnable: Runnable) : this(impl, 6, runnable)

    /**
     * Takes the extra value first and the context second, then swaps them so the context lands in
     * first, where branches 0, 14 and the catch-all read it.
     */
    constructor(second: Any?, context: Context, classId: Int) : this(context, classId, second)

    /**
     * Any classId outside 0 to 14 falls to the last branch, which treats first as a Context and
     * second as a broadcast PendingResult.
     */
    override fun run() { when (classId) { 0 -> OngoingKhatm.fetch(first as Context, second as () -> Unit)
        1 -> { val ref = first as DefaultDrmSessionManager.PreacquiredSessionReference; val format = second as Format;
                val manager = ref.`this$0`;
                // A session is acquired only while the manager has outstanding prepare calls and
                // this reference is not released; otherwise the format is dropped and nothing is
                // recorded.
                if (((manager.prepareCallsCount != 0) && !ref.isReleased)) {
                  // The !! throws NullPointerException when the manager has no playback looper
                  // set.
                  val playbackLooper = manager.playbackLooper!!;
                  ref.session = manager.acquireSession(playbackLooper, ref.eventDispatcher, format, false);
                  // The reference joins the manager's list only after its session has been
                  // acquired.
                  manager.preacquiredSessionReferences.add(ref) } }
        2 -> { val p = first as ProgressiveMediaPeriod; val seek = second as SeekMap;
                  // Streams with ICY headers are treated as unseekable with unknown duration,
                  // although durationUs below still comes from the extractor's map.
                  p.seekMap = if (p.icyHeaders != null) SeekMap.Unseekable(C.TIME_UNSET) else seek;
                  p.durationUs = seek.durationUs;
                  // Live means the length is unknown and the map gives no duration; e.g. an
                  // unbounded stream with durationUs C.TIME_UNSET becomes
                  // DATA_TYPE_MEDIA_PROGRESSIVE_LIVE.
                  p.isLive = !p.isLengthKnown && (seek.durationUs == C.TIME_UNSET);
                  p.dataType = if (p.isLive) C.DATA_TYPE_MEDIA_PROGRESSIVE_LIVE else C.DATA_TYPE_MEDIA;
                  // A prepared period reports the new duration, seekability and live flag to its
                  // listener; an unprepared one instead tries to finish preparing now that the map
                  // is known.
                  if (p.prepared) p.listener.onSourceInfoRefreshed(p.durationUs, seek.isSeekable, p.isLive)
                  else p.maybeFinishPrepare() }
        3 -> { val eventDispatcher = first as AudioRendererEventListener.EventDispatcher; val size = second as VideoSize;
                  val f = eventDispatcher;
                  run {
                    val manager = f.listener.`this$0`;
                    // The size is stored on the manager before the event goes out, so listeners
                    // reading the stored size inside onVideoSizeChanged see the new value.
                    manager.videoSize = size;
                    val listeners = manager.listeners;
                    val event = ListenerSet.Event<Player.Listener> { listener -> listener.onVideoSizeChanged(size) };
                    // sendEvent queues the event and flushes it to every registered
                    // Player.Listener.
                    listeners.sendEvent(25, event) } }
        4 -> { val eventDispatcher = first as AudioRendererEventListener.EventDispatcher; val decoderCounters = second as DecoderCounters;
                  // The empty synchronized block takes and releases the counters' monitor before
                  // they are handed to listeners.
                  synchronized(decoderCounters) {};
                  val analyticsCollector = eventDispatcher.listener.`this$0`.analyticsCollector;
                  // The event time is built for the period the queue tracker holds, cast to a
                  // nullable MediaPeriodId.
                  val time = analyticsCollector.generateEventTime(
                      analyticsCollector.mediaPeriodQueueTracker.tags as MediaSource.MediaPeriodId?);
                  analyticsCollector.sendEvent(time, 1020) { listener -> listener.onVideoDisabled(time, decoderCounters) } }
        5 -> { val obj = first as MediaControllerImplBase; val task = second as MediaControllerStub.ControllerTask;
                  // Tasks queued for a released controller are dropped without running.
                  if (!obj.released) task.run(obj) }
        6 -> (second as Runnable).run()
        7 -> { val impl = first as MediaSessionImpl; val future = second as SettableFuture<Boolean>;
                  // The future completes with onPlayRequested's result, so a waiting caller gets
                  // it from whichever thread runs this branch.
                  future.set(impl.onPlayRequested()) }
        8 -> { val impl = first as MediaSessionImpl; val playerWrapper = second as PlayerWrapper;
                  val legacyStub = impl.sessionLegacyStub;
                  // The new wrapper is installed first, then a listener bound to both session and
                  // wrapper is attached and kept on the session.
                  impl.playerWrapper = playerWrapper;
                  val playerListener = MediaSessionImpl.PlayerListener(impl, playerWrapper);
                  playerWrapper.addListener(playerListener);
                  impl.playerListener = playerListener;
                  try {
                    // A RemoteException from the legacy broadcast callback is only logged, and
                    // setup continues.
                    legacyStub.controllerLegacyCbForBroadcast.onPlayerChanged(0, playerWrapper) } catch (e: RemoteException) {
                    Log.e("MediaSessionImpl", "Exception in using media1 API", e) };
                  val sessionCompat = legacyStub.sessionCompat;
                  // The framework session is activated before the active listeners are checked.
                  sessionCompat.mImpl.mSessionFwk.setActive(true);
                  val it = sessionCompat.mActiveListeners.iterator();
                  // Any registered active listener fails the cast
                  if (it.hasNext()) {
                    it.next();
                    throw ClassCastException()
                  };
                  // Player info and available commands are refreshed last, and only when no active
                  // listener is registered.
                  impl.playerInfo = playerWrapper.createPlayerInfoForBundling();
                  impl.handleAvailablePlayerCommandsChanged(playerWrapper.availableCommands) }
        9 -> { val future = first as ImmediateFuture<*>; val resultReceiver = second as ResultReceiver;
                  // Cancellation maps to result code 1, and execution failure or interruption to
                  // -1, each logged as a warning.
                  val customCommandResultOrError: SessionResult = try {
                            val customCommandResult = future.value as SessionResult?;
                            Log.checkNotNull(customCommandResult, "SessionResult must not be null");
                            customCommandResult!!
                        } catch (e: CancellationException) {
                            Log.w("MediaSessionLegacyStub", "Custom command cancelled", e);
                            SessionResult(1)
                        } catch (e: ExecutionException) {
                            Log.w("MediaSessionLegacyStub", "Custom command failed", e);
                            SessionResult(-1)
                        } catch (e: InterruptedException) {
                            Log.w("MediaSessionLegacyStub", "Custom command failed", e);
                            SessionResult(-1)
                        };
                  // The receiver gets the code and extras either from the command's own result or
                  // from the fallback result.
                  resultReceiver.send(customCommandResultOrError.resultCode, customCommandResultOrError.extras) }
        10 -> { val impl = first as MediaSessionImpl; val intent = second as Intent;
                  // The notification's controller is preferred; without one, a controller info is
                  // built from the intent's component package, or from the service interface
                  // action when the intent has no component.
                  val media3Ctrl: MediaSession.ControllerInfo? = impl.mediaNotificationControllerInfo;
                  val controllerInfo =
                            media3Ctrl
                                ?: run {
                                    val packageName =
                                        (intent.component?.packageName) ?: MediaSessionService.SERVICE_INTERFACE;
                                    val remoteUserInfo = MediaSessionManager.RemoteUserInfo(-1, -1, packageName);
                                    MediaSession.ControllerInfo(remoteUserInfo, 1004001300, 6, false, null, Bundle.EMPTY)
                                };
                  // An intent the session does not handle is only logged at debug level.
                  if (!impl.onMediaButtonEvent(controllerInfo, intent)) {
                    Log.d("MSessionService", "Ignored unrecognized media button intent.") } }
        11 -> { val mediaNotificationManager = first as MediaNotificationManager;
                  val mediaSession = second as MediaSession;
                  val controllerFuture =
                            mediaNotificationManager.controllerMap.remove(mediaSession) as ListenableFuture<*>?;
                  // cancel(false) fails once the future is done, so only a finished controller is
                  // read and released; a pending one is cancelled instead, and an already
                  // cancelled one is logged by getDone's handler.
                  if (controllerFuture != null && !controllerFuture.cancel(false)) {
                    val mediaController = try {
                      Okio.getDone(controllerFuture) as MediaController } catch (e: CancellationException) {
                      Log.w(
                        "MediaController",
                        "MediaController future failed (so we couldn't release it)", e);
                      null } catch (e: ExecutionException) {
                      Log.w(
                        "MediaController",
                        "MediaController future failed (so we couldn't release it)",
                        e);
                      null };
                    mediaController?.release()
                  };
                  // The session's listener is cleared whether or not a controller future was
                  // found.
                  mediaSession.impl.mediaSessionListener = null }
        12 -> { val mediaSessionStub = first as MediaSessionStub; val asBinder = (second as IMediaController).asBinder();
                  val controllerStub = mediaSessionStub.connectedControllersManager;
                  // A binder with no registered controller is ignored, so removing the same
                  // controller twice has no further effect.
                  val removeController = controllerStub.getController(asBinder);
                  if (removeController != null) {
                    controllerStub.removeController(removeController) } }
        13 -> { val mediaSessionStub = first as MediaSessionStub; val controller = second as MediaSession.ControllerInfo;
                  // Sends any commands still queued for this controller.
                  mediaSessionStub.connectedControllersManager
                          .flushCommandQueue(controller) }
        14 -> { val obj = first as Context;
                run {
                  // API 28 and up get an async handler on the main looper; older versions use a
                  // plain main-looper Handler.
                  val handler = if (Build.VERSION.SDK_INT >= 28)
                          ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                      else Handler(Looper.getMainLooper());
                  // Math.max(1000, 1) is 1000, so the random part is 0 to 999 ms and the write
                  // starts 5000 to 5999 ms later.
                  val delay = Random().nextInt(Math.max(1000, 1));
                  handler.postDelayed({ ProfileInstallerInitializer.writeInBackground(obj) }, (delay + 5000).toLong()) } }
        else -> { val pendingResult = second as BroadcastReceiver.PendingResult; val context = first as Context;
            try {
                // OnReceiveAction runs as the blocking coroutine body, and any exception it throws
                // is swallowed.
                runBlocking(block = OnReceiveAction(context)) } catch (e: Exception) {
            } finally {
                // finish always runs, so the broadcast is completed even when the action throws.
                pendingResult.finish()
            } }
    } }
}
