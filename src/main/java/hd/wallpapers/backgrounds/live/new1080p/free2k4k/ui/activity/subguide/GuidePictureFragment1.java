/*
 * Shows the first picture page of the guide, where nine images pop into place one after another.
 * onCreateView inflates the layout, and initView binds the images, builds one scale-up animation
 * per image and starts all nine at once. Start offsets rising in 80 ms steps make the images
 * appear in sequence. Each animation's start callback makes its image visible, and fill-after
 * keeps the final full-size frame. The sequence plays each time the view is created; nothing here
 * replays it on visibility changes.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

public class GuidePictureFragment1 extends Fragment {


    /**
     * Each mImgN is animated by the imagN_anim with the same number, and that number, not the view
     * id, sets its place in the sequence.
     */
    private ImageView mImg1,mImg2,mImg3,mImg4,mImg5;
    private ImageView mImg6,mImg7,mImg8,mImg9;
    private Animation imag1_anim,imag2_anim,imag3_anim,imag4_anim,imag5_anim;
    private Animation imag6_anim,imag7_anim,imag8_anim,imag9_anim;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before the view is returned, because it binds the images and starts
        // their animations.
        View view = inflater.inflate(R.layout.fragment_guide_picture1,null);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View v){
        // Binding order differs from id order: mImg1 takes guide_img8 and plays first, while mImg9
        // takes guide_img5 and plays last.
        mImg1 = v.findViewById(R.id.guide_img8);
        mImg2 = v.findViewById(R.id.guide_img9);
        mImg3 = v.findViewById(R.id.guide_img6);
        mImg4 = v.findViewById(R.id.guide_img4);
        mImg5 = v.findViewById(R.id.guide_img1);
        mImg6 = v.findViewById(R.id.guide_img2);
        mImg7 = v.findViewById(R.id.guide_img3);
        mImg8 = v.findViewById(R.id.guide_img7);
        mImg9 = v.findViewById(R.id.guide_img5);

        // Scales both axes from 0 to full size; with the four-argument constructor the pivot is
        // the top-left corner, so the image grows out of that corner. It runs 280 ms after an 80
        // ms delay and ends at 360 ms.
        imag1_anim = new ScaleAnimation(0,1,0,1);
        imag1_anim.setDuration(280);
        imag1_anim.setStartOffset(80);
        imag1_anim.setFillAfter(true);
        imag1_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set only when the delayed animation actually begins. If the layout
                // hides an image, it stays hidden through its offset instead of showing before its
                // turn.
                mImg1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Second in line: the 160 ms offset starts it 80 ms into the first one's run, and it ends
        // at 440 ms.
        imag2_anim = new ScaleAnimation(0,1,0,1);
        imag2_anim.setDuration(280);
        imag2_anim.setStartOffset(160);
        imag2_anim.setFillAfter(true);
        imag2_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Offset 240 ms, ending at 520 ms; each step adds 80 ms to a 280 ms run, so neighbouring
        // animations overlap by 200 ms.
        imag3_anim = new ScaleAnimation(0,1,0,1);
        imag3_anim.setDuration(280);
        imag3_anim.setStartOffset(240);
        imag3_anim.setFillAfter(true);
        imag3_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Offset 320 ms, ending at 600 ms.
        imag4_anim = new ScaleAnimation(0,1,0,1);
        imag4_anim.setDuration(280);
        imag4_anim.setStartOffset(320);
        imag4_anim.setFillAfter(true);
        imag4_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Offset 400 ms, the middle of the nine, ending at 680 ms.
        imag5_anim = new ScaleAnimation(0,1,0,1);
        imag5_anim.setDuration(280);
        imag5_anim.setStartOffset(400);
        imag5_anim.setFillAfter(true);
        imag5_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg5.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Offset 480 ms, ending at 760 ms.
        imag6_anim = new ScaleAnimation(0,1,0,1);
        imag6_anim.setDuration(280);
        imag6_anim.setStartOffset(480);
        imag6_anim.setFillAfter(true);
        imag6_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg6.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Offset 560 ms, ending at 840 ms.
        imag7_anim = new ScaleAnimation(0,1,0,1);
        imag7_anim.setDuration(280);
        imag7_anim.setStartOffset(560);
        imag7_anim.setFillAfter(true);
        imag7_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg7.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Offset 640 ms, ending at 920 ms.
        imag8_anim = new ScaleAnimation(0,1,0,1);
        imag8_anim.setDuration(280);
        imag8_anim.setStartOffset(640);
        imag8_anim.setFillAfter(true);
        imag8_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg8.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Last in line: it starts at 720 ms and ends at 1000 ms, so the whole sequence lasts one
        // second.
        imag9_anim = new ScaleAnimation(0,1,0,1);
        imag9_anim.setDuration(280);
        imag9_anim.setStartOffset(720);
        imag9_anim.setFillAfter(true);
        imag9_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImg9.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All nine are started in the same call, and the offsets alone create the stagger. The
        // animations do not chain through their listeners, so changing one offset or duration
        // moves only that image's timing.
        mImg1.startAnimation(imag1_anim);
        mImg2.startAnimation(imag2_anim);
        mImg3.startAnimation(imag3_anim);
        mImg4.startAnimation(imag4_anim);
        mImg5.startAnimation(imag5_anim);
        mImg6.startAnimation(imag6_anim);
        mImg7.startAnimation(imag7_anim);
        mImg8.startAnimation(imag8_anim);
        mImg9.startAnimation(imag9_anim);

    }
}
