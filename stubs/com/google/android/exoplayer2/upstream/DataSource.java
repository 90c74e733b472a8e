// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry here serves at
// that API. Decoding and showing video is a device's: see SimpleExoPlayer.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
