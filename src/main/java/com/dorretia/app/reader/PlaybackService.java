/*
 * Runs the media session service. On creation it wraps the engine's session player in a
 * MediaSession, and on destroy it unregisters and releases that session. When the task is removed,
 * it stops itself unless playback is still requested with items queued. The session field is null
 * before onCreate and after onDestroy.
 */
package com.dorretia.app.reader;

import android.content.Intent;
import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.Assertions;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.dorretia.app.Graph;

public final class PlaybackService extends MediaSessionService {
    public static final int $stable = 0;
    public MediaSession session;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Builds the media session around the engine's session player
        ExoEngine engine = Graph.INSTANCE.engine(this);
        MediaSession.Callback callback = new MediaSession.Callback() {};
        Player sessionPlayer = engine.getSessionPlayer();
        // The player must be able to advertise a session, and creation fails here otherwise.
        Assertions.checkArgument(sessionPlayer.canAdvertiseSession());
        Bundle extras = Bundle.EMPTY;
        // Empty extras fill both bundle slots and an empty list is the layout; artwork bitmaps
        // load through a data-source loader.
        this.session = new MediaSession.Builder(this, sessionPlayer).setCallback(callback)
                .setSessionExtras(extras).setExtras(extras)
                .setBitmapLoader(new DataSourceBitmapLoader(this)).build();
    }

    @Override
    public final void onDestroy() {
        MediaSession s = this.session;
        if (s != null) {
            // Any teardown exception is swallowed so the field is still cleared and the superclass
            // is still destroyed.
            try {
                // Release removes the session from the shared map, so lookups no longer find it.
                s.release();
            } catch (Exception ignored) {
            }
        }
        this.session = null;
        super.onDestroy();
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return this.session;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        MediaSession s = this.session;
        Player player = s != null ? s.getPlayer() : null;
        // Playback counts as ongoing only when play is requested and the playlist is non-empty; a
        // paused or empty player lets the service stop.
        boolean ongoing = player != null && player.getPlayWhenReady() && player.getMediaItemCount() != 0;
        if (!ongoing) {
            stopSelf();
        }
    }
}
