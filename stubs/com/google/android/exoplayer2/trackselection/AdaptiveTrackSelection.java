// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry here serves at
// that API. Decoding and showing video is a device's: see SimpleExoPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
