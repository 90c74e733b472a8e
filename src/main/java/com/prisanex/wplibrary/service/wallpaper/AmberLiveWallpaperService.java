/*
 * Runs a live wallpaper that shows a bitmap whose content URI is kept in shared preferences,
 * redrawing it about once a second while visible. Each engine loads the stored image when it is
 * built and posts a self-rescheduling draw runnable on its own Handler. It feeds horizontal scroll
 * deltas from offset callbacks into AmberLiveWallpaperView and stops the loop when hidden or
 * destroyed. The service and its engines share two flags set by onStartCommand. isChangeWallPaper
 * makes the next visible draw reload the image from the stored URI. isStarted lets a destroyed
 * surface clear that URI once another wallpaper is active. The draw loop also sends a once-per-day
 * activity event.
 */
package com.prisanex.wplibrary.service.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.service.TickerService;
import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.FacebookEventTool;

import java.io.IOException;
import java.util.HashMap;

public class AmberLiveWallpaperService extends WallpaperService {
    /**
     * Delay in milliseconds between two frames of the draw loop.
     */
    private static final long REFRESH_GAP_TIME = 1000;
    private Context mContext;
    /**
     * Read and cleared inside drawView. The first engine to draw while visible applies a requested
     * wallpaper change and clears the flag for all engines.
     */
    private boolean isChangeWallPaper = false;
    /**
     * True only after onStartCommand; onSurfaceDestroyed clears stored wallpaper data only while
     * it is set.
     */
    private boolean isStarted = false;
    private int screenPageCount = -1;
    private WallPaperSharePreference preference;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    }

    @Override
    public Engine onCreateEngine() {
        return new AmberLiveWallpaperEngine();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        isChangeWallPaper = true;
        isStarted = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isStarted) {
            isStarted = false;
        }
    }


    /**
     * Each engine owns its Handler and runnable, so several engines keep separate draw loops while
     * sharing the service's flags and preference object.
     */
    private class AmberLiveWallpaperEngine extends Engine {
        private Handler handler;
        private Runnable viewDrawRunnable;
        private final SurfaceHolder surfaceHolder;
        private Bitmap overlay;
        private int lastXPixel;
        private AmberLiveWallpaperView liveWallpaperView;

        AmberLiveWallpaperEngine() {
            lastXPixel = -1;
            surfaceHolder = getSurfaceHolder();
            liveWallpaperView = new AmberLiveWallpaperView(getBaseContext());
            // If no URI is stored or loading throws IOException, initView is skipped and the view
            // starts without a bitmap.
            String wallPaperUri = AmberWallpaperApplication.get().getAppComponent().provideSharePreference().getCurrentWpUri();
            if (!TextUtils.isEmpty(wallPaperUri)) {
                try {
                    Bitmap currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(wallPaperUri));
                    liveWallpaperView.initView(surfaceHolder, currentBitmap);
                } catch (IOException e) {
                }
            }

            // Starts the draw loop at once; visibility and surface callbacks then start and stop
            // it.
            lastXPixel = -1;
            handler = new Handler();
            initRunnable();
            handler.post(viewDrawRunnable);
            // Turns on onOffsetsChanged callbacks so horizontal home-screen scrolling reaches the
            // view.
            setOffsetNotificationsEnabled(true);
        }

        private void initRunnable() {
            viewDrawRunnable = new Runnable() {
                @Override
                public void run() {
                    drawView();
                }
            };
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
            }
            super.onTouchEvent(event);
        }

        private void drawView() {
            if (liveWallpaperView != null) {
                // Removing any queued copy first keeps at most one pending draw per engine, even
                // when surface callbacks also call drawView directly.
                handler.removeCallbacks(viewDrawRunnable);
                // Passes -1 as the format together with the view's current size, reusing the
                // view's surfaceChanged path to repaint.
                liveWallpaperView.surfaceChanged(surfaceHolder, -1, liveWallpaperView.getWidth(), liveWallpaperView.getHeight());

                if (isVisible()) {
                    // Rescheduling only while visible makes the loop stop on its own once hidden.
                    // onVisibilityChanged posts it again when the wallpaper reappears.
                    handler.postDelayed(viewDrawRunnable, REFRESH_GAP_TIME);
                    if (isChangeWallPaper) {
                        String wallPaperUri = AmberWallpaperApplication.get().getAppComponent().provideSharePreference().getCurrentWpUri();
                        if (!TextUtils.isEmpty(wallPaperUri)) {
                            try {
                                liveWallpaperView.loadNextWallpaperBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(wallPaperUri)));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        isChangeWallPaper = false;
                        // Resetting the baseline makes the next offset event only record a
                        // position, so the new image is not shifted by an old delta.
                        lastXPixel = -1;
                    }
                    sendActivityEvent();
                }
            }
        }

        /**
         * Sends at most once per day, as judged by AppUtils.isNewDay on the stored timestamp. The
         * timestamp is written before sending, so later draws the same day skip the whole block.
         */
        private void sendActivityEvent() {
            if (preference != null) {
                long lastTime = preference.getSendActiveUsedWpTodayTime();
                if (AppUtils.isNewDay(lastTime)) {
                    preference.setSendActiveUsedWpTodayTime(System.currentTimeMillis());
                    // A zero timestamp means no earlier send was stored, so the album push flag is
                    // reset only from the second active day on.
                    if (lastTime !=0) {
                        preference.setShowAlbumPushInEveryDay(false);
                    }

                    HashMap<String, String> param = new HashMap<>();
                    // Counts whole days since the start of the install day, truncated. For
                    // example, 3.5 days' worth of milliseconds divided by 86,400,000 gives 3.
                    param.put("day_to_firstopen", String.valueOf((int) ((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(mContext)) / (1000 * 60 * 60 * 24))));
                    StatisticalManager.getInstance().sendAllEvent(mContext, "day_active_used", param);
                    TickerService.startTickerService(mContext);
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            // Draws once straight away, before the view receives surfaceCreated.
            drawView();
            if (liveWallpaperView != null) {
                liveWallpaperView.surfaceCreated(surfaceHolder);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            drawView();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // The first offset after creation or a wallpaper change only sets the baseline, and
            // later ones pass the difference. For example, moving from -100 to -300 px sends 200
            // to updateXPixel.
            if (lastXPixel == -1) {
                lastXPixel = xPixelOffset;
            } else {
                if (liveWallpaperView != null) {
                    liveWallpaperView.updateXPixel(surfaceHolder, lastXPixel - xPixelOffset);
                }
                lastXPixel = xPixelOffset;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (handler != null) {
                if (visible) {
                    handler.post(viewDrawRunnable);
                } else {
                    handler.removeCallbacks(viewDrawRunnable);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (handler != null) {
                handler.removeCallbacks(viewDrawRunnable);
            }
            if (liveWallpaperView != null) {
                liveWallpaperView.surfaceDestroyed(holder);
            }


            // Acts only when this app's wallpaper is no longer the active one and the service has
            // had a start command. It then drops the stored URI and records is_used as false for
            // Firebase and for the Facebook tool.
            if (!isWallpaperUsed(getApplicationContext()) && isStarted) {
                AmberWallpaperApplication.get().getAppComponent().provideSharePreference().removeCurrentWpUri();
                FirebaseEvent.getInstance(mContext).updateUserProperty("is_used", String.valueOf(false));
                HashMap<String, String> param = new HashMap<>();
                param.put("is_used", String.valueOf(false));
                FacebookEventTool.initUserDeviceId(mContext, param);


            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (handler != null) {
                handler.removeCallbacks(viewDrawRunnable);
            }
        }
    }

    /**
     * Holds an image id and the x and y displacement values given to its constructor.
     */
    private class Image {
        private int id;
        private float xDespl;
        private float yDespl;

        public Image(int image, float xRandom, float yRandom) {
            this.id = image;
            this.xDespl = xRandom;
            this.yDespl = yRandom;

        }
    }

    /**
     * Compares the package of the active live wallpaper with this app's package. It returns false
     * for a static wallpaper (null WallpaperInfo), for empty package names and on any exception.
     */
    public static boolean isWallpaperUsed(Context context) {
        try {
            WallpaperManager wpMgr = WallpaperManager.getInstance(context.getApplicationContext());
            WallpaperInfo wpInfo = wpMgr.getWallpaperInfo();
            if (wpInfo != null) {
                String wallpaperPackageName = wpInfo.getPackageName();
                String appPackageName = context.getPackageName();
                if (!TextUtils.isEmpty(wallpaperPackageName) && !TextUtils.isEmpty(appPackageName)) {
                    return wallpaperPackageName.equals(appPackageName);
                }
            }
        } catch (final Exception exp) {
            exp.printStackTrace();
        }
        return false;
    }
}
