/*
 * A FrameLayout that plays a looping video through ExoPlayer and covers it with a mask image until
 * the first frame is drawn. The layout and mask attributes are read on construction; setVideoPath
 * stores the path and starts a timer, and initializePlayer builds the player if needed, applies
 * the stored volume and play-when-ready flags, and prepares the source. Player callbacks drive
 * updateProgress, which reports to an optional listener and reposts itself while playback is
 * active. releasePlayer drops the player so that the next initializePlayer builds a new one, and
 * onRenderedFirstFrame hides the mask and reports how long startup took.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Timeline.Period;
import com.google.android.exoplayer2.Timeline.Window;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoListener;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class PurePlayerView extends FrameLayout implements Player.EventListener, VideoListener {
    private static final String TAG = "PurePlayerView";

    private Context mContext;
    private ImageView maskView;
    private String videoPath;
    private PlayerView playerView;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    /**
     * Turns the stored path string into a MediaSource each time a player is prepared, both in
     * setVideoPath and in initializePlayer.
     */
    private MediaSourceProviderProxy mMediaSourceProviderProxy = new MediaSourceProviderProxy();
    /**
     * Reused holders filled by the Timeline in updateProgress, so no objects are allocated on each
     * progress tick.
     */
    private final Period period;
    private final Window window;

    /**
     * Held in a field so the same instance can be both posted and removed. removeCallbacks only
     * matches this exact Runnable.
     */
    private final Runnable updateProgressAction = this::updateProgress;

    private OnVideoProgressListener mOnVideoProgressListener;
    /**
     * Indexed by the integer maskScaleType attribute, so the attribute's values 0 to 7 must match
     * this order. Any other non-negative value would overflow the array.
     */
    private static final ScaleType[] sScaleTypeArray = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /**
     * Kept outside the player so that a setter called before initializePlayer, or between release
     * and re-initialisation, still applies to the next player built.
     */
    private boolean playWhenReady = true;
    private boolean isSilent = false;

    private boolean isVideoPlaying = false;
    public PurePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PurePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before period, window and playMap are assigned. This is only safe because init
     * touches none of them.
     */
    public PurePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

        period = new Period();
        window = new Window();
        playMap = new HashMap<>();
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mContext = context;

        Drawable maskSrc = null;
        // -1 means the attribute was absent, and the scale type from the inflated layout is then
        // kept.
        int maskScaleType = -1;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PurePlayerView);
            maskSrc = a.getDrawable(R.styleable.PurePlayerView_maskDrawable);
            maskScaleType = a.getInt(R.styleable.PurePlayerView_maskScaleType, -1);
            a.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_pure_player, this, true);

        maskView = findViewById(R.id.maskView);

        if (maskSrc != null) {
            maskView.setBackground(maskSrc);
        }
        if (maskScaleType >= 0)
            maskView.setScaleType(sScaleTypeArray[maskScaleType]);

        playerView = findViewById(R.id.exoPlayerView);
    }

    public void setMaskViewScaleType(ScaleType scaleType) {
        maskView.setScaleType(scaleType);
    }

    public void setMaskViewImg(Context context, String imgPath) {
        // The old picture is cleared first so that an early return or a failed load leaves the
        // mask blank rather than showing the previous video's image.
        maskView.setImageDrawable(null);
        if (context == null || TextUtils.isEmpty(imgPath)) {
            return;
        }

        try {
            RequestBuilder builder = Glide.with(context).asBitmap();
            // Local paths are loaded as file Uris, remote ones as plain strings
            Object model = imgPath;
            // The "http" prefix also matches "https", so every remote URL goes to Glide as a
            // string. Anything else is treated as a filesystem path.
            if (!imgPath.startsWith("http")) {
                model = Uri.fromFile(new File(imgPath));
            }
            builder.load(model).into(maskView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setMaskViewImg(Context context, @DrawableRes int res) {
        // Same clearing as the path overload, so a null context leaves an empty mask.
        maskView.setImageDrawable(null);
        if (context == null) {
            return;
        }

        try {
            Glide.with(context)
                    .asBitmap()
                    .load(res)
                    .into(maskView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private View spaceView;
    /**
     * Swaps this view's mask for a caller-owned ImageView. From then on, setVideoPath,
     * initializePlayer and onRenderedFirstFrame show and hide that view instead. spaceView is also
     * hidden on the first frame.
     */
    public void setVideoPathAndMashView(String videoPath, ImageView imgIcon,View spaceView) {
        this.maskView = imgIcon;
        this.spaceView = spaceView;
        setVideoPath(videoPath);
    }

    public void setVideoPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // The timestamp onRenderedFirstFrame subtracts to measure startup time. It is reset even
        // when no player exists yet, so the measurement then includes the wait until
        // initializePlayer.
        startTime = System.currentTimeMillis();
        this.videoPath = videoPath;
        // Without a player the path is only stored; initializePlayer prepares it later.
        if (player != null) {
            maskView.setVisibility(View.VISIBLE);
            MediaSource videoSource = mMediaSourceProviderProxy.getMediaSourceByUri(Uri.parse(videoPath));
            player.prepare(videoSource);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
        if (player != null) {
            // ExoPlayer volume is a gain from 0 to 1, so silence mutes without pausing.
            player.setVolume(silent ? 0 : 1);
        }
    }

    private void updateProgress() {
        // Returning here also skips the rescheduling below, so progress polling runs only while a
        // listener is set.
        if (null == mOnVideoProgressListener) return;
        long duration = 0L;
        long position = 0L;
        long bufferedPosition = 0L;
        if (player != null) {
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                timeline.getWindow(player.getCurrentWindowIndex(), window);
                int periodIndex = window.firstPeriodIndex;

                while (periodIndex <= window.lastPeriodIndex
                ) {
                    timeline.getPeriod(periodIndex, period);
                    periodIndex++;
                }

                // The duration comes from the current window only, converted from microseconds to
                // milliseconds below. An empty timeline leaves duration at 0.
                duration += window.durationUs;
            }
            long periodUs = 0;
            duration = C.usToMs(duration + periodUs);
            periodUs = C.usToMs(periodUs);
            position = periodUs + player.getCurrentPosition();
            bufferedPosition = periodUs + player.getBufferedPosition();
        }

        if (mOnVideoProgressListener != null) {
            mOnVideoProgressListener.onVideoProgress(duration, bufferedPosition, position);
        }


        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Polling stops while idle or ended and resumes when a later state change calls this
        // method again.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            return;
        }
        long delayMs;
        // When paused or buffering, a plain one-second poll is enough.
        if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
            delayMs = 1000L;
            float playbackSpeed = player.getPlaybackParameters().speed;
            if (playbackSpeed <= 0.1f) {
                delayMs = 1000L;
            } else if (playbackSpeed <= 5.0f) {
                // The next tick is aligned to the next whole media interval. At speed 1 and
                // position 1250 ms the period is 1000, so the delay is 750. At speed 2 and
                // position 1900 the delay is 100, which is under 1000/5, so it becomes 1100, then
                // 550 in real time. At speed 0.25, round(4) gives a 250 ms media period.
                long mediaTimeUpdatePeriodMs = 1000 / Math.max(1, Math.round(1 / playbackSpeed));
                long mediaTimeDelayMs = mediaTimeUpdatePeriodMs - (position % mediaTimeUpdatePeriodMs);
                if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
                    mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
                }
                if (playbackSpeed == 1.0f) {
                    delayMs = mediaTimeDelayMs;
                } else {
                    delayMs = (long) (mediaTimeDelayMs / playbackSpeed);
                }
            } else {
                // Above 5x speed the ticks are a fixed 200 ms instead of being aligned.
                delayMs = 200;
            }
        } else {
            delayMs = 1000L;
        }
        postDelayed(updateProgressAction, delayMs);
    }

/*====================================
 * 对外接口
 *===================================*/

    public void initializePlayer() {
        initializePlayer(true);
    }

    public void releasePlayer() {
        releasePlayer(true);
    }


    /**
     * The flag only decides whether isVideoPlaying is touched. The public overload always passes
     * true.
     */
    private void initializePlayer(boolean clrScreen) {

        if (clrScreen) {
            isVideoPlaying = true;
        }

        // An existing player is reused, so calling this again only re-prepares the current path.
        if (player == null) {
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            // Keeps at least 15 s and at most 50 s buffered. Playback starts after 1.5 s of
            // buffer, or after 5 s following a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(15000,
                            50000,
                            1500,
                            5000)
                    .createDefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getContext())
                    , trackSelector,
                    loadControl);

            // Loops the single video endlessly.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);

            player.setPlayWhenReady(playWhenReady);
            float volume = isSilent ? 0 : 1;
            player.setVolume(volume);

            player.addVideoListener(this);
            player.addListener(this);
            if (mPlayerEventListener != null) {
                // Registered only when the player is created, so a listener set later would not
                // reach the current player.
                player.addListener(mPlayerEventListener);
            }
            playerView.setPlayer(player);
        }

        // The mask is shown again before every prepare. It stays visible until
        // onRenderedFirstFrame for the new source.
        if (!TextUtils.isEmpty(videoPath)) {
            maskView.setVisibility(View.VISIBLE);
            MediaSource videoSource = mMediaSourceProviderProxy.getMediaSourceByUri(Uri.parse(videoPath));
            player.prepare(videoSource);
        }
    }



    private void releasePlayer(boolean clrScreen) {
        if (clrScreen) {
            isVideoPlaying = false;
        }
        if (player != null) {
            player.release();
            // Clearing the reference is what makes the next initializePlayer build a new instance.
            // retryStart depends on this order: release, then initialize.
            player = null;
            trackSelector = null;
        }
    }

    public void onDestroy() {
        releasePlayer();
    }

    public void retryStart() {
        releasePlayer();
        initializePlayer();
    }

    /**
     * Static, so every instance's adaptive track selection shares one bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Runs for the first frame after each prepare. Hiding the mask here avoids a blank surface
     * before video output arrives.
     */
    @Override
    public void onRenderedFirstFrame() {

        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
        if (spaceView!= null) {
            spaceView.setVisibility(View.GONE);
        }

        // The map is reused across reports and cleared so each event carries only play_time.
        if (playMap == null) {
            playMap = new HashMap<>();
        } else {
            playMap.clear();
        }
        long current = System.currentTimeMillis();
        long startTime = this.startTime;
        // Only startups slower than 800 ms are reported. The value is in seconds with one decimal,
        // so 1234 ms becomes "1.2".
        if (current - startTime > 800) {
            if (df == null) {
                df = new DecimalFormat("0.0");
            }
            float formatPlayTime = (current - startTime) / 1000f;
            playMap.put("play_time", df.format(formatPlayTime));
            StatisticalManager.getInstance().sendEvent(mContext, UmengEvent.getInstance().getType(), "dev_video_playtime", playMap);
        }
    }

    /**
     * The mode is passed straight to PlayerView, so it must be one of its resize mode constants.
     */
    public void setResizeMode(int mode) {
        if (playerView != null) {
            playerView.setResizeMode(mode);
        }
    }


    private DecimalFormat df;
    private long startTime;
    private HashMap<String, String> playMap;


/*================================================
 * 接口回调
 *===============================================*/

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "onTimelineChanged: " + isLoading);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        updateProgress();
    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateProgress();
        Log.d(TAG, "onTimelineChanged: " + playbackState);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        updateProgress();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "onTimelineChanged: " + trackGroups + "   " + trackSelections);
    }

    @Override
    public void onSeekProcessed() {
    }

    /**
     * Errors are only logged here. Playback is not restarted, and retryStart is the public way to
     * rebuild the player.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        error.printStackTrace();
        try {
            String errorMsg = "";
            // Each getter throws for an error of another type, so the type picks the one to ask.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                errorMsg = "SourceException-->" + error.getSourceException().toString();
            } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                errorMsg = "RendererException-->" + error.getRendererException().toString();
            } else if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                errorMsg = "UnexpectedException-->" + error.getUnexpectedException().toString();
            }
            Log.d(TAG, "onPlayerError: " + errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void setOnVideoProgressListener(OnVideoProgressListener onVideoProgressListener) {
        mOnVideoProgressListener = onVideoProgressListener;
    }

    /**
     * Implemented by callers that show a progress bar. Every value arrives in milliseconds, and
     * the values are 0 when no player exists.
     */
    public interface OnVideoProgressListener {

    /**
     * Called when the progress position of video changed.
     *
     * @param duration            milliseconds
     * @param bufferedPosition    milliseconds
     * @param position            milliseconds
     */
        void onVideoProgress(long duration,
                                 long bufferedPosition,
                                 long position);

}


    private Player.EventListener mPlayerEventListener;




}
