package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import java.io.File;

/**
 * The app's own wallpaper pictures on the device: the previews and album pictures in the download
 * folder, which carry no ".jpg" and which the picture index therefore leaves out. Each row has an
 * id, the file name and its path (DATA), as the MediaStore rows of the other loader.
 */
public class MyWallPaperPicLoader extends AsyncTaskLoader<Cursor> {

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    private Cursor mCursor;

    public MyWallPaperPicLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        File[] files = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getDownloadFilesByFilter();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                cursor.addRow(new Object[]{i, files[i].getName(), files[i].getAbsolutePath()});
            }
        }
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
