/*
 * Hosts the color wallpaper flow in one container. It starts with the color pick fragment and
 * moves to the filter results and the color selector through the contract methods the fragments
 * call. Each hand-off packs the chosen color string and a progress value into the target
 * fragment's arguments, which that fragment reads when its view is built or when it is shown
 * again. The pick fragment is swapped out for the filter by a replace, while filter and selector
 * are then toggled with hide and show so both keep their state. An EventBus event marks a
 * successful wallpaper set, reported with a toast on the next resume, and analytics events record
 * each page view and a one-time first use.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.UseParticleInColorEvent;
import com.prisanex.wplibrary.utils.WindowScreenUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter.ColorFilterFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.pick.ColorPickFragment;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.select.ColorSelectorFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorPickFilterActivity extends AppCompatActivity implements ColorPickFilterContract.BaseView {

    /**
     * Intent extra key for the entrance string; the value "guide" is the one that makes the caller
     * wait for a result.
     */
    public static final String COLOR_PICK_GUIDE_ENTRANCE = "color_pick_guide_entrance";
    private ColorFilterFragment colorFilterFragment;
    private ColorPickFragment colorPickFragment;
    private ColorSelectorFragment colorSelectorFragment;
    private FragmentManager supportFragmentManager;
    private String entrance;
    private boolean isSetEffectAndSetWpSuccessful = false;
    private WallPaperSharePreference wallPaperSharePreference;


    /**
     * Request code used only for the "guide" entrance; finish then sets RESULT_OK so that caller's
     * onActivityResult receives it.
     */
    public static final int COLOR_REQUEST_CODE = 5234;

    /**
     * entrance must be non-null, since equals is called on it here and again in finish; any value
     * other than "guide" starts the screen without a result.
     */
    public static void startColorPickActivity(Activity context, String entrance) {
        Intent intent = new Intent(context, ColorPickFilterActivity.class);
        intent.putExtra(COLOR_PICK_GUIDE_ENTRANCE, entrance);
        if (entrance.equals("guide")) {
            context.startActivityForResult(intent, COLOR_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_pick_filter);
        WindowScreenUtils.setActivity4FullScreen(this, 0);
        entrance = getIntent().getStringExtra(COLOR_PICK_GUIDE_ENTRANCE);
        colorFilterFragment = new ColorFilterFragment();
        colorPickFragment = new ColorPickFragment();
        colorSelectorFragment = new ColorSelectorFragment();
        supportFragmentManager = getSupportFragmentManager();
        isSetEffectAndSetWpSuccessful = false;
        // Only a fresh start adds the pick fragment; adding it again after recreation would put a
        // second copy over the restored one.
        if (savedInstanceState == null) {
            initColorPickFragment();
        } else {
            // Recreated: the manager has put back the fragments it held, so the fields take those.
            for (Fragment fragment : supportFragmentManager.getFragments()) {
                if (fragment instanceof ColorFilterFragment) {
                    colorFilterFragment = (ColorFilterFragment) fragment;
                } else if (fragment instanceof ColorPickFragment) {
                    colorPickFragment = (ColorPickFragment) fragment;
                } else if (fragment instanceof ColorSelectorFragment) {
                    colorSelectorFragment = (ColorSelectorFragment) fragment;
                }
            }
        }

        wallPaperSharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        // The preference flag is written before the event is sent, so the first-use event goes out
        // once per stored preference, not once per launch.
        if (!wallPaperSharePreference.isColorFilterPVFirstUseSend()) {
            wallPaperSharePreference.setColorFilterPVFirstUseSend(true);
            HashMap<String, String> colorPV = new HashMap<>();
            colorPV.put("entrance", entrance);
            StatisticalManager.getInstance().sendAllEvent(this, "color_filter_first_use", colorPV);
        }
        // Registered for the activity's whole life, up to onDestroy, so the success event is
        // caught even while another screen is on top.
        EventBus.getDefault().register(this);
        StatisticalManager.getInstance().sendAllEvent(this, "color_filter_pv");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        if (entrance.equals("guide")) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseParticleInColorEvent(UseParticleInColorEvent event) {
        isSetEffectAndSetWpSuccessful = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before the toast makes each success event produce a single toast.
        if (isSetEffectAndSetWpSuccessful) {
            isSetEffectAndSetWpSuccessful = false;
            Toast.makeText(this, getString(R.string.set_wallpaper_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void changeToColorFilterFragment(String userPickColor, int currentProgress) {
        Bundle bundle = new Bundle();
        bundle.putString(ColorFilterFragment.USER_PICK_COLOR, userPickColor);
        bundle.putInt(ColorFilterFragment.USER_PICK_COLOR_PROGRESS, currentProgress);
        colorFilterFragment.setArguments(bundle);
        supportFragmentManager.beginTransaction().replace(R.id.fr_color_pick_filter_layout, colorFilterFragment).commitAllowingStateLoss();
    }

    @Override
    public void initColorPickFragment() {
        supportFragmentManager.beginTransaction().add(R.id.fr_color_pick_filter_layout, colorPickFragment).commitAllowingStateLoss();
    }

    @Override
    public void changeToColorAgainPickFragment(String userPickColor, int currentProgress) {
        Bundle bundle = new Bundle();
        bundle.putString(ColorFilterFragment.USER_PICK_COLOR, userPickColor);
        bundle.putInt(ColorFilterFragment.USER_PICK_COLOR_PROGRESS, currentProgress);
        colorSelectorFragment.setArguments(bundle);
        if (colorSelectorFragment.isAdded()) {
            supportFragmentManager.beginTransaction().hide(colorFilterFragment).show(colorSelectorFragment).commitAllowingStateLoss();
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .hide(colorFilterFragment)
                    .add(R.id.fr_color_pick_filter_layout, colorSelectorFragment)
                    .show(colorSelectorFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void selectColorAgain(String userPickColor, int currentProgress) {
        Bundle bundle = new Bundle();
        bundle.putString(ColorFilterFragment.USER_PICK_COLOR, userPickColor);
        bundle.putInt(ColorFilterFragment.USER_PICK_COLOR_PROGRESS, currentProgress);
        colorFilterFragment.setArguments(bundle);
        supportFragmentManager.beginTransaction().hide(colorSelectorFragment).show(colorFilterFragment).commit();
    }
}
