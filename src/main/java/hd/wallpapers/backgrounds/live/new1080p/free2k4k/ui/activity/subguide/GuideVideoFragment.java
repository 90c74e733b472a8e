/*
 * Guide page that plays one bundled video over a background image. onCreateView looks up the
 * player and background views, then reads the index argument to pick the asset and drawable and
 * starts the player on it. onDestroy releases the player.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view.video.PurePlayerView;

public class GuideVideoFragment extends Fragment {

    private PurePlayerView purePlayerView;
    private ConstraintLayout mBgLayout;
    private String videoPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_video,null);
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        Bundle bundle = getArguments();
        // Index 1 picks the first video with guide_bg2; any other value, such as the 2 the adapter
        // passes, picks the second video with guide_bg4.
        int fragIndex = bundle.getInt("index");
        Log.d("xzq", "initData: index=="+fragIndex);
        if(fragIndex ==1){
            videoPath = "file:///android_asset/guide_video1.mp4";
            mBgLayout.setBackgroundResource(R.drawable.guide_bg2);
        }else{
            videoPath = "file:///android_asset/guide_video2.mp4";
            mBgLayout.setBackgroundResource(R.drawable.guide_bg4);
        }
        // initView has already looked up both views; the player is initialized before the path is
        // handed to it.
        if(purePlayerView!=null) {
            purePlayerView.initializePlayer();
            purePlayerView.setVideoPath(videoPath);
        }

    }

    private void initView(View view) {
        purePlayerView =   view.findViewById(R.id.guide_video);
        mBgLayout =  view.findViewById(R.id.guide_video_bg_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xzq", "videoFragment+onDestroy: ");
        // Releases the player started in initData, skipped when the view lookup found nothing.
        if(purePlayerView!=null){
            purePlayerView.releasePlayer();
        }
    }
}
