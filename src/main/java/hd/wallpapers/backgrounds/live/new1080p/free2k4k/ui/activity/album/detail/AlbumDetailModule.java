/*
 * Supplies the album detail screen's activity and its list of album beans, each bean pairing a
 * resource array of picture urls with a matching array of descriptions. The list length comes from
 * a count stored in preferences: the first N of fifty fixed albums are included, in the order of
 * the if-chain. If a preference flag is set, one extra album is then inserted at a stored
 * position, shifting the later albums up by one. Both provisions carry the activity scope, so
 * within one activity component the list is built once and the same list is handed to every
 * injection.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import android.app.Activity;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Provides;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

import java.util.ArrayList;

@dagger.Module
public class AlbumDetailModule {

    /**
     * Set once from the constructor; every resource lookup below goes through this activity, so
     * the module is tied to that one activity instance.
     */
    private AlbumDetailActivity albumDetailActivity;

    /**
     * Both provisions depend on the live activity; constructed with null, provideActivity returns
     * null and the list provider fails on getResources.
     */
    public AlbumDetailModule(AlbumDetailActivity albumDetailActivity) {
        this.albumDetailActivity = albumDetailActivity;
    }

    @ActivityScoped
    @Provides
    protected Activity provideActivity() {
        // Exposes the same activity as a plain Activity, so consumers that ask only for an
        // Activity get this screen.
        return albumDetailActivity;
    }

    @ActivityScoped
    @Provides
    protected ArrayList<AlbumDetailBean> provideAlbumDetailBeanList() {
        // Preferences are read from the application's own component rather than injected here, so
        // the application must already be set up when this method runs.
        WallPaperSharePreference sharePreference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        // The count decides how many albums the list holds. Zero or a negative count skips the
        // loop, giving an empty list unless the extra album is added below; 50 covers every
        // branch.
        int index = sharePreference.getAlbumSetPushIndex();

        ArrayList<AlbumDetailBean> beans = new ArrayList<>();

        // Position i in the list maps to the i-th branch below, so the list order is fixed by the
        // chain, not by the preference.
        for (int i = 0; i < index; i++) {
            AlbumDetailBean albumBean = new AlbumDetailBean();
            // Both arrays start null and stay null for any i of 50 or more, because no branch
            // matches.
            String[] uriArrays = null;
            String[] descArrays = null;
            // Each branch loads the url array and the desc array of the same album. Keeping them
            // paired matters because the adapter counts items by the desc array and indexes the
            // url array, so a shorter url array breaks binding.
            if (i == 0) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.ancient_cities_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.ancient_cities_desc);
            } else if (i == 1) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fatal_predators_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fatal_predators_desc);
            } else if (i == 2) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.extreme_sports_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.extreme_sports_desc);
            } else if (i == 3) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.great_landmarks_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.great_landmarks_desc);
            } else if (i == 4) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.i_china_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.i_china_desc);
            } else if (i == 5) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.discovering_universe_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.discovering_universe_desc);
            } else if (i == 6) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.dog_by_dog_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.dog_by_dog_desc);
            } else if (i == 7) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.nine_lives_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.nine_lives_desc);
            } else if (i == 8) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.source_of_life_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.source_of_life_desc);
            } else if (i == 9) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fairies_of_spring_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fairies_of_spring_desc);
            } else if (i == 10) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.treasure_in_stone_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.treasure_in_stone_desc);
            } else if (i == 11) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.snow_mountain_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.snow_mountain_desc);
            } else if (i == 12) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.angels_tears_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.angels_tears_desc);
            } else if (i == 13) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.great_barrier_reef_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.great_barrier_reef_desc);
            } else if (i == 14) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.train_and_rail_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.train_and_rail_desc);
            } else if (i == 15) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.chrysanthemum_and_sword_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.chrysanthemum_and_sword_desc);
            } else if (i == 16) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.land_of_mystery_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.land_of_mystery_desc);
            } else if (i == 17) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.landscape_wonders_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.landscape_wonders_desc);
            } else if (i == 18) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.proud_foodies_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.proud_foodies_desc);
            } else if (i == 19) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.kiss_the_sea_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.kiss_the_sea_desc);
            } else if (i == 20) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.performance_art_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.performance_art_desc);
            } else if (i == 21) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.blood_and_iron_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.blood_and_iron_desc);
            } else if (i == 22) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.beauty_of_blossom_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.beauty_of_blossom_desc);
            } else if (i == 23) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.imaginary_fantasia_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.imaginary_fantasia_desc);
            } else if (i == 24) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.i_love_you_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.i_love_you_desc);
            } else if (i == 25) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.natural_phenomenon_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.natural_phenomenon_desc);
            } else if (i == 26) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.rainforest_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.rainforest_desc);
            } else if (i == 27) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fashion_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fashion_desc);
            } else if (i == 28) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fall_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fall_desc);
            } else if (i == 29) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.dreamcatcher_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.dreamcatcher_desc);
            } else if (i == 30) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.european_renaissance_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.european_renaissance_desc);
            } else if (i == 31) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fairy_tales_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fairy_tales_desc);
            } else if (i == 32) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.african_maasai_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.african_maasai_desc);
            } else if (i == 33) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.balls_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.balls_desc);
            } else if (i == 34) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.future_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.future_desc);
            } else if (i == 35) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.underwater_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.underwater_desc);
            } else if (i == 36) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.natural_paradise_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.natural_paradise_desc);
            } else if (i == 37) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.festivals_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.festivals_desc);
            } else if (i == 38) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.luxury_brands_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.luxury_brands_desc);
            } else if (i == 39) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.children_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.children_desc);
            } else if (i == 40) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.ethnic_group_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.ethnic_group_desc);
            } else if (i == 41) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.car_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.car_desc);
            } else if (i == 42) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.grand_canyon_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.grand_canyon_desc);
            } else if (i == 43) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.indian_mythology_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.indian_mythology_desc);
            } else if (i == 44) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fruit_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fruit_desc);
            } else if (i == 45) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fish_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fish_desc);
            } else if (i == 46) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.dance_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.dance_desc);
            } else if (i == 47) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.bear_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.bear_desc);
            } else if (i == 48) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.fire_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.fire_desc);
            } else if (i == 49) {
                uriArrays = albumDetailActivity.getResources().getStringArray(R.array.sunset_url);
                descArrays = albumDetailActivity.getResources().getStringArray(R.array.sunset_desc);
            }

            // The bean is added on every pass, null arrays included, so before the insertion the
            // list holds exactly max(count, 0) beans.
            albumBean.setUriArrays(uriArrays);
            albumBean.setDescArrays(descArrays);
            beans.add(albumBean);
        }

        // Read after the loop so the insert position is measured against the finished list.
        boolean shouldShow = sharePreference.getTreatAlbumAlbumShouldShow();

        // Insert the extra album at the position stored in preferences
        if (shouldShow) {
            int treatIndex = sharePreference.getTreatAlbumAlbumBeforeIndex();
            AlbumDetailBean detailBean = new AlbumDetailBean();
            // The extra album uses its own paired url and desc arrays, following the same pairing
            // rule as the chain.
            String[] uriSrrays = albumDetailActivity.getResources().getStringArray(R.array.treat_train_url);
            String[] descArrays = albumDetailActivity.getResources().getStringArray(R.array.treat_train_desc);

            detailBean.setUriArrays(uriSrrays);
            detailBean.setDescArrays(descArrays);

            // ArrayList.add at an index shifts the bean there and all later ones up by one; the
            // index must lie from 0 to the list size, or add throws IndexOutOfBoundsException.
            // Example: count 3 gives ancient cities, fatal predators, extreme sports, and a stored
            // index of 1 yields ancient cities, the extra album, fatal predators, extreme sports.
            beans.add(treatIndex, detailBean);
        }

        // When the extra album was inserted, the list holds one more bean than the stored count.
        return beans;
    }
}
