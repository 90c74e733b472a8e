// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry here serves at
// that API. Decoding and showing video is a device's: see SimpleExoPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a file (file:///android_asset/... from the app's assets, any other path from storage) or
 * an http(s) URL.
 */
public final class DefaultDataSource implements DataSource {

    private static final String ASSET_PATH_PREFIX = "/android_asset/";
    private static final int TIMEOUT_MS = 8000;

    private final Context context;
    private final String userAgent;
    private InputStream inputStream;
    private HttpURLConnection connection;

    public DefaultDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith(ASSET_PATH_PREFIX)) {
                inputStream = context.getAssets().open(path.substring(ASSET_PATH_PREFIX.length()));
            } else {
                inputStream = new FileInputStream(path);
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                throw new IOException("Response code: " + responseCode + " for " + uri);
            }
            inputStream = connection.getInputStream();
        } else {
            // Schemes other than file and http(s), such as content, fail here, while ExoPlayer's
            // DefaultDataSource also opens content URIs.
            throw new IOException("Unsupported scheme: " + uri);
        }
        // Always LENGTH_UNSET here, while ExoPlayer returns the length when it is known.
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = inputStream.read(buffer, offset, readLength);
        return read == -1 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
