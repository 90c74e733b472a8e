/*
 * Shows the second picture page of the guide, where five images scale and fade in one after
 * another. The views and five animation sets are prepared when the view is created, but nothing
 * plays until startAnim is called. hasStartAnim lets startAnim run once per cycle. resetAnim hides
 * the images and clears the flag, so the next startAnim replays the sequence.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

public class GuidePictureFragment2 extends Fragment {


    private ImageView mGuideImg10;
    private ImageView mGuideImg11;
    private ImageView mGuideImg12;
    private ImageView mGuideImg13;
    private ImageView mGuideImg14;
    private AnimationSet animationSet1;
    private AnimationSet animationSet2;
    private AnimationSet animationSet3;
    private AnimationSet animationSet4;
    private AnimationSet animationSet5;
    private boolean hasStartAnim; //用于判断是否已开始动画

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_picture2,null);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("devlog","GuidePictureFragment2+onCreate: ");
    }

    private void initView(View view){
        mGuideImg10 = view.findViewById(R.id.guide_img10);
        mGuideImg11 = view.findViewById(R.id.guide_img11);
        mGuideImg12 = view.findViewById(R.id.guide_img12);
        mGuideImg13 = view.findViewById(R.id.guide_img13);
        mGuideImg14 = view.findViewById(R.id.guide_img14);

        animationSet1 = createAnimationSet(1);
        animationSet2 = createAnimationSet(2);
        animationSet3 = createAnimationSet(3);
        animationSet4 = createAnimationSet(4);
        animationSet5 = createAnimationSet(5);
    }

    private AnimationSet createAnimationSet(int index){
        // Passing true makes the set share one interpolator across its scale and alpha children,
        // so both progress together.
        AnimationSet set = new AnimationSet(true);
        Animation scaleAnim = new ScaleAnimation(0f,1f,0f,1f);
        // The delay grows by 40 ms per index: set 1 waits 40 ms, and set 5 waits 200 ms and, with
        // a 280 ms run, finishes at 480 ms.
        scaleAnim.setStartOffset(index*40);
        scaleAnim.setDuration(280);
        Animation alphaAnim = new AlphaAnimation(0f,1f);
        alphaAnim.setDuration(280);
        alphaAnim.setStartOffset(index*40);
        set.addAnimation(scaleAnim);
        set.addAnimation(alphaAnim);
        return set;
    }

    /**
     * Must be called after onCreateView, since it uses the bound images without a null check. A
     * second call before resetAnim does nothing.
     */
    public void startAnim(){
        if(!hasStartAnim){
            mGuideImg10.startAnimation(animationSet1);
            mGuideImg11.startAnimation(animationSet2);
            mGuideImg12.startAnimation(animationSet3);
            mGuideImg13.startAnimation(animationSet4);
            mGuideImg14.startAnimation(animationSet5);

            mGuideImg10.setVisibility(View.VISIBLE);
            mGuideImg11.setVisibility(View.VISIBLE);
            mGuideImg12.setVisibility(View.VISIBLE);
            mGuideImg13.setVisibility(View.VISIBLE);
            mGuideImg14.setVisibility(View.VISIBLE);
            hasStartAnim = true;
        }
    }

    public void resetAnim(){
        if(hasStartAnim){
            // If the view was never created the images are null, so the flag stays set and nothing
            // is hidden.
            if(mGuideImg10 != null){
                hasStartAnim = false;
                mGuideImg10.setVisibility(View.INVISIBLE);
                mGuideImg11.setVisibility(View.INVISIBLE);
                mGuideImg12.setVisibility(View.INVISIBLE);
                mGuideImg13.setVisibility(View.INVISIBLE);
                mGuideImg14.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("devlog","Fragmentpicture2+onDestroy: ");
    }
}
