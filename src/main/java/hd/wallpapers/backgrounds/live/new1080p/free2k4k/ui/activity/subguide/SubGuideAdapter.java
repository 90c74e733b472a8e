/*
 * Supplies the five guide pages to a pager in a fixed order: picture, video, picture, video,
 * subscribe. All fragments are created eagerly in the constructor. The two video pages are told
 * apart by an index argument of 1 or 2, and positions map straight onto the list.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubGuideAdapter extends FragmentPagerAdapter {

    /**
     * List order is the page order, and getPictureFragment2 depends on it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    private GuidePictureFragment1 guidePictureFragment1;
    private GuideVideoFragment videoFragment1;
    private GuidePictureFragment2 guidePictureFragment2;
    private GuideVideoFragment videoFragment2;
    private GuideSubscribeFragment subscribeFragment;

    public SubGuideAdapter(FragmentManager fm) {
        super(fm);
        guidePictureFragment1 = new GuidePictureFragment1();
        videoFragment1 = new GuideVideoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("index",1);
        videoFragment1.setArguments(bundle1);

        guidePictureFragment2 = new GuidePictureFragment2();
        videoFragment2 = new GuideVideoFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("index",2);
        videoFragment2.setArguments(bundle2);

        subscribeFragment = new GuideSubscribeFragment();

        mFragmentList.add(guidePictureFragment1);
        mFragmentList.add(videoFragment1);

        mFragmentList.add(guidePictureFragment2);
        mFragmentList.add(videoFragment2);
        mFragmentList.add(subscribeFragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built instance; position must lie in 0 to 4, since any other value
        // throws from the list.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // No page has a title.
        return null;
    }


    public GuidePictureFragment2 getPictureFragment2() {
        // Casts position 2, which holds guidePictureFragment2 because of the add order; reordering
        // the pages in the constructor would make this cast fail.
        return (GuidePictureFragment2) mFragmentList.get(2);
    }
}
