package com.prisanex.wplibrary.service.wallpaper;

import static org.junit.Assert.assertEquals;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AmberLiveWallpaperServiceTest.RealMediaBitmaps.class)
public class AmberLiveWallpaperServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void drawsTheStoredPictureAndPansWithTheLauncher() throws Exception {
        // The wallpaper's surface is the screen.
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // Three screens wide: red, green, blue.
        Bitmap picture = Bitmap.createBitmap(3 * w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(w, 0, 2 * w, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(2 * w, 0, 3 * w, h, paint);
        File file = folder.newFile("wp.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AmberWallpaperApplication.get().getAppComponent().provideSharePreference().setCurrentWpUri(Uri.fromFile(file).toString());

        WallpaperService.Engine engine = Robolectric.setupService(AmberLiveWallpaperService.class).onCreateEngine();
        Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        BitmapHolder holder = new BitmapHolder(screen);
        engine.onSurfaceCreated(holder);
        // It starts in the middle of the picture.
        assertEquals(Color.GREEN, screen.getPixel(w / 2, h / 2));

        // The launcher goes from its middle page to its last one.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -w, 0);
        engine.onOffsetsChanged(1f, 0, 0.5f, 0, -2 * w, 0);
        // The engine draws each step on its own surface, which Robolectric cannot show; a new
        // surface shows where the picture has moved to.
        engine.onSurfaceDestroyed(holder);
        engine.onSurfaceCreated(holder);
        assertEquals(Color.BLUE, screen.getPixel(w / 2, h / 2));
    }

    /**
     * Robolectric's MediaStore answers any picture with a blank 100x100 bitmap; this lets
     * Android's own MediaStore read the file.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    /** A surface whose canvas draws on a bitmap of the screen's size. */
    private static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Bitmap bitmap;

        BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
