/*
 * Plays a frame-by-frame animation on an ImageView from a typed array of drawable ids at a given
 * frame rate. getInstance keeps one shared container and overwrites its array id and rate on every
 * call, so createProgressDialogAnim uses whatever the latest call set. Each
 * FramesSequenceAnimation loops on a Handler, shows each frame once in order, stops itself after
 * the last frame and then notifies its listener. Frames are decoded into one reused bitmap, and
 * playback switches to plain resource loading if a decode fails.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import java.lang.ref.SoftReference;

public class AnimationsFrameContainer {

    // singleton instance
    private static AnimationsFrameContainer mInstance;
    // animation frames
    private int resId;
    // animation frame rate per second
    private int FPS = 40;
    /**
     * Context from the app component; used only to read the frame array.
     */
    private Context mContext;

    private AnimationsFrameContainer() {
        mContext = AmberWallpaperApplication.get().getAppComponent().provideContext();
    }

    /**
     * The shared instance keeps the values of the last call, so a caller should create its
     * animation right after its own getInstance, before another caller changes the array or rate.
     */
    public static AnimationsFrameContainer getInstance(int resId, int fps) {
        if (mInstance == null) {
            mInstance = new AnimationsFrameContainer();
        }
        // set animation
        mInstance.setResId(resId, fps);

        return mInstance;
    }

    private void setResId(int resId, int fps) {
        this.resId = resId;
        FPS = fps;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, getData(resId), FPS);
    }

    /**
     * Reads each entry of the typed array as a resource id, with 0 for entries that are not
     * resources. The array is recycled before returning, as TypedArray requires.
     */
    private int[] getData(int resId) {
        TypedArray array = mContext.getResources().obtainTypedArray(resId);
        int len = array.length();
        int[] intArray = new int[array.length()];

        for (int i = 0; i < len; i++) {
            intArray[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return intArray;
    }

    /**
     * frame sequence animation played on an ImageView
     */
    public class FramesSequenceAnimation {

        private int[] mFrames; // animation frames
        private int mIndex; // animation image index
        private boolean mShouldRun; // whether animation will run
        private boolean mIsRunning; // whether animation is running
        private SoftReference<ImageView> mSoftReferenceImageView; // soft reference to the target view
        private Handler mHandler;
        private int mDelayMillis;
        private OnAnimationStoppedListener mOnAnimationStoppedListener;
        private Bitmap mBitmap = null;
        private BitmapFactory.Options mBitmapOptions;

        /**
         * frames must hold at least one entry, and its first frame must load as a BitmapDrawable;
         * that bitmap's size and config shape the reuse bitmap.
         */
        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            // A no-argument Handler binds to the looper of the constructing thread, so every frame
            // tick runs on that thread.
            mHandler = new Handler();
            mFrames = frames;
            mIndex = -1;
            mSoftReferenceImageView = new SoftReference<>(imageView);
            mShouldRun = false;
            mIsRunning = false;
            // fps 40 gives 1000 / 40 = 25ms per frame; fps 0 throws ArithmeticException, and fps
            // above 1000 gives a 0ms delay.
            mDelayMillis = 1000 / fps;

            imageView.setImageResource(mFrames[0]);

            // reuse bitmap to create animation
            Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            Bitmap.Config config = bmp.getConfig();
            // Later decodes write into this bitmap through inBitmap instead of allocating a new
            // one each frame, which only works while each frame fits it.
            mBitmap = Bitmap.createBitmap(width, height, config);
            mBitmapOptions = new BitmapFactory.Options();
            // with reuse configuration to reuse bitmap
            mBitmapOptions.inBitmap = mBitmap;
            mBitmapOptions.inMutable = true;
            mBitmapOptions.inSampleSize = 1;
        }

        // get next image
        private int getNext() {
            // With 3 frames the index goes 0, 1, 2. Reaching 2 calls stop, but the third frame is
            // still returned and shown, and the next tick ends the loop. -1 is returned only when
            // called past the end.
            mIndex++;
            if (mIndex == mFrames.length - 1) {
                this.stop();
            }
            if (mIndex < mFrames.length) {
                return mFrames[mIndex];
            } else {
                return -1;
            }
        }

        // start playing animation, must call this method
        public synchronized void start() {
            // While a loop is already running this only re-arms mShouldRun, so start right after
            // stop keeps the pending loop going. Either way the frames play again from the first.
            mShouldRun = true;
            mIndex = -1;
            if (mIsRunning) {
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = mSoftReferenceImageView.get();
                    // This is the only place mIsRunning goes false and the listener fires: either
                    // after stop, or once the view has been garbage collected.
                    if (!mShouldRun || imageView == null) {
                        mIsRunning = false;
                        if (mOnAnimationStoppedListener != null) {
                            mOnAnimationStoppedListener.onAnimationStopped();
                        }
                        return;
                    }
                    // The next tick is scheduled before the frame work, so the loop keeps going
                    // even if the decode below throws.
                    mIsRunning = true;
                    // recursive call
                    mHandler.postDelayed(this, mDelayMillis);
                    // only advance frames while the view is shown
                    if (imageView.isShown()) {
                        // A hidden view keeps the loop ticking without moving the index, so
                        // playback resumes at the same frame once the view is visible again.
                        int imageRes = getNext();
                        if (mBitmap != null) {
                            Bitmap bitmap = null;

                            try {
                                bitmap = BitmapFactory.decodeResource(imageView.getResources(), imageRes, mBitmapOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Every successful decode writes into the same mBitmap, so the view
                            // always holds that one bitmap with new pixel content.
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                // reuse failed, fall back to plain resource loading
                                imageView.setImageResource(imageRes);
                                // After one failure, reuse is dropped for good and every later
                                // frame goes through setImageResource.
                                mBitmap.recycle();
                                mBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(imageRes);
                        }
                    }
                }
            };
            mHandler.post(runnable);
        }

        // stop playing
        synchronized void stop() {
            // Only clears the flag; the next pending tick sees it, ends the loop and calls the
            // listener, up to one frame delay later.
            mShouldRun = false;
        }

        public void setOnAnimStopListener(OnAnimationStoppedListener listener) {
            this.mOnAnimationStoppedListener = listener;
        }
    }

    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }
}
