// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry here serves at
// that API. Decoding and showing video is a device's: see SimpleExoPlayer.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * Stand-in member: reads the start of the media, or throws where it cannot be read. (In
     * ExoPlayer the player hands the media to its extractors and decoders instead.)
     */
    void load() throws IOException;
}
