// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry here serves at
// that API. Decoding and showing video is a device's: this player only reads the start of the
// media it is given and reports the states a player reports for it (buffering, then ready with a
// first frame, or an error where the media cannot be read). It never ends: its one use here loops.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode;
    private float volume = 1f;
    // Counts prepare() calls; a load that finishes after a newer prepare() or release() is dropped.
    private int prepareCount;
    private boolean released;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void prepare(final MediaSource mediaSource) {
        final int prepared = ++prepareCount;
        setPlaybackState(STATE_BUFFERING);
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    mediaSource.load();
                } catch (IOException e) {
                    error = e;
                }
                final IOException loadError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || prepared != prepareCount) {
                            return;
                        }
                        for (Player.EventListener listener : listeners) {
                            listener.onLoadingChanged(false);
                        }
                        if (loadError == null) {
                            setPlaybackState(STATE_READY);
                            for (VideoListener videoListener : videoListeners) {
                                // Fired as soon as the media's first byte is read, with nothing
                                // rendered; ExoPlayer fires it only once a frame reaches the
                                // surface.
                                videoListener.onRenderedFirstFrame();
                            }
                        } else {
                            ExoPlaybackException exception = ExoPlaybackException.createForSource(loadError);
                            for (Player.EventListener listener : listeners) {
                                listener.onPlayerError(exception);
                            }
                            setPlaybackState(STATE_IDLE);
                        }
                    }
                });
            }
        }, "ExoPlayer:Loader").start();
    }

    public void release() {
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (Player.EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    public void setVolume(float volume) {
        // The volume is only stored here, while ExoPlayer applies it to its audio renderers.
        this.volume = volume;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public Timeline getCurrentTimeline() {
        // Always Timeline.EMPTY, even once ready; ExoPlayer returns the prepared media's timeline.
        return Timeline.EMPTY;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    /**
     * Position and buffered position stay 0 here, while ExoPlayer reports the playback and
     * buffered positions in milliseconds.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public long getBufferedPosition() {
        return 0;
    }

    public PlaybackParameters getPlaybackParameters() {
        return PlaybackParameters.DEFAULT;
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }
}
