/*
 * Supplies the album set detail screen's dependencies to Dagger from the view instance passed to
 * the constructor. That one object serves as the BaseView, as the Activity through a cast, and as
 * the source of the album set bean, so it must be an AlbumSetDetailActivity or the casts throw
 * ClassCastException. The bean is built from the launching intent's extras plus one pair of
 * string-array resources, chosen by matching the title. Each provider is @ActivityScoped, so a
 * component of that scope calls it once and reuses the result.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import android.app.Activity;

import com.prisanex.wplibrary.scope.ActivityScoped;

import dagger.Provides;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

@dagger.Module
public class AlbumSetDetailModule {
    /**
     * The only state here; every provider reads from this one instance.
     */
    private AlbumSetDetailContract.BaseView mBaseView;

    public AlbumSetDetailModule(AlbumSetDetailContract.BaseView mBaseView) {
        this.mBaseView = mBaseView;
    }

    @ActivityScoped
    @Provides
    public AlbumSetDetailContract.BaseView providesBase() {
        // Returns the instance given to the constructor rather than building a new one.
        return mBaseView;
    }

    @ActivityScoped
    @Provides
    public Activity provideActivity() {
        return (AlbumSetDetailActivity) mBaseView;
    }

    @ActivityScoped
    @Provides
    public AlbumSetDetailBean provideAlbumSetDetailBean() {
        // Every value comes from the intent that launched the activity, which must carry
        // "album_set_title": a null title reaches title.isEmpty() below and throws
        // NullPointerException.
        AlbumSetDetailActivity albumSetDetailActivity = (AlbumSetDetailActivity) mBaseView;
        String title = albumSetDetailActivity.getIntent().getStringExtra("album_set_title");
        String detailDescTxt = albumSetDetailActivity.getIntent().getStringExtra("album_set_desc");
        String headUri = albumSetDetailActivity.getIntent().getStringExtra("album_set_head_uri");
        // A missing store index falls back to 0. The adapter later passes this value unchanged to
        // the detail screen, together with the tapped image's index.
        int currentAlbumSetIndex = albumSetDetailActivity.getIntent().getIntExtra("album_set_store_index", 0);
        // The order of this array decides which url/desc resource pair each title maps to, through
        // the index compared in each branch below.
        String[] titles = albumSetDetailActivity.getResources().getStringArray(R.array.array_album_set_title);
        // An empty bean is returned instead of null here and at every later exit, so callers
        // always get an object to read from.
        if (titles == null) {
            return new AlbumSetDetailBean();
        }
        if (titles.length == 0 || title.isEmpty()) {
            return new AlbumSetDetailBean();
        }
        // Both arrays stay null when no branch matches, and the checks after the chain turn that
        // case into the empty bean.
        String[] strUri = null;
        String[] strImgDesc = null;
        // Pick the image uris and descriptions matching the album set title
        if (title.equals(albumSetDetailActivity.getString(R.string.treat_trick_day_title))) {
            // The special title is compared before the titles array, so if the array also holds
            // that title, this branch still wins.
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.treat_train_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.treat_train_desc);
        } else if (title.equals(titles[0])) {
            // Comparisons run in order and stop at the first match. A title equal to titles[2] is
            // chosen only after the special title, titles[0] and titles[1] have failed, and
            // duplicate titles map to the earliest index. Indexes are read only as far as needed:
            // a title matching titles[k] needs at least k + 1 entries, while a title matching none
            // needs all 50, or the lookup throws ArrayIndexOutOfBoundsException.
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.ancient_cities_url);
            // Each url array and its desc array are paired by position: the adapter's image i uses
            // url i, and its row count comes from the desc array. Every url array therefore needs
            // at least as many entries as its desc array.
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.ancient_cities_desc);
        } else if (title.equals(titles[1])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fatal_predators_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fatal_predators_desc);
        } else if (title.equals(titles[2])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.extreme_sports_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.extreme_sports_desc);
        } else if (title.equals(titles[3])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.great_landmarks_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.great_landmarks_desc);
        } else if (title.equals(titles[4])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.i_china_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.i_china_desc);
        } else if (title.equals(titles[5])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.discovering_universe_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.discovering_universe_desc);
        } else if (title.equals(titles[6])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.dog_by_dog_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.dog_by_dog_desc);
        } else if (title.equals(titles[7])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.nine_lives_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.nine_lives_desc);
        } else if (title.equals(titles[8])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.source_of_life_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.source_of_life_desc);
        } else if (title.equals(titles[9])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fairies_of_spring_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fairies_of_spring_desc);
        } else if (title.equals(titles[10])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.treasure_in_stone_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.treasure_in_stone_desc);
        } else if (title.equals(titles[11])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.snow_mountain_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.snow_mountain_desc);
        } else if (title.equals(titles[12])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.angels_tears_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.angels_tears_desc);
        } else if (title.equals(titles[13])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.great_barrier_reef_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.great_barrier_reef_desc);
        } else if (title.equals(titles[14])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.train_and_rail_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.train_and_rail_desc);
        } else if (title.equals(titles[15])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.chrysanthemum_and_sword_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.chrysanthemum_and_sword_desc);
        } else if (title.equals(titles[16])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.land_of_mystery_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.land_of_mystery_desc);
        } else if (title.equals(titles[17])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.landscape_wonders_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.landscape_wonders_desc);
        } else if (title.equals(titles[18])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.proud_foodies_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.proud_foodies_desc);
        } else if (title.equals(titles[19])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.kiss_the_sea_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.kiss_the_sea_desc);
        } else if (title.equals(titles[20])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.performance_art_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.performance_art_desc);
        } else if (title.equals(titles[21])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.blood_and_iron_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.blood_and_iron_desc);
        } else if (title.equals(titles[22])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.beauty_of_blossom_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.beauty_of_blossom_desc);
        } else if (title.equals(titles[23])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.imaginary_fantasia_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.imaginary_fantasia_desc);
        } else if (title.equals(titles[24])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.i_love_you_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.i_love_you_desc);
        } else if (title.equals(titles[25])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.natural_phenomenon_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.natural_phenomenon_desc);
        } else if (title.equals(titles[26])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.rainforest_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.rainforest_desc);
        } else if (title.equals(titles[27])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fashion_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fashion_desc);
        } else if (title.equals(titles[28])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fall_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fall_desc);
        } else if (title.equals(titles[29])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.dreamcatcher_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.dreamcatcher_desc);
        } else if (title.equals(titles[30])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.european_renaissance_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.european_renaissance_desc);
        } else if (title.equals(titles[31])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fairy_tales_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fairy_tales_desc);
        } else if (title.equals(titles[32])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.african_maasai_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.african_maasai_desc);
        } else if (title.equals(titles[33])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.balls_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.balls_desc);
        } else if (title.equals(titles[34])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.future_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.future_desc);
        } else if (title.equals(titles[35])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.underwater_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.underwater_desc);
        } else if (title.equals(titles[36])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.natural_paradise_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.natural_paradise_desc);
        } else if (title.equals(titles[37])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.festivals_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.festivals_desc);
        } else if (title.equals(titles[38])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.luxury_brands_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.luxury_brands_desc);
        } else if (title.equals(titles[39])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.children_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.children_desc);
        } else if (title.equals(titles[40])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.ethnic_group_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.ethnic_group_desc);
        } else if (title.equals(titles[41])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.car_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.car_desc);
        } else if (title.equals(titles[42])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.grand_canyon_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.grand_canyon_desc);
        } else if (title.equals(titles[43])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.indian_mythology_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.indian_mythology_desc);
        } else if (title.equals(titles[44])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fruit_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fruit_desc);
        } else if (title.equals(titles[45])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fish_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fish_desc);
        } else if (title.equals(titles[46])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.dance_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.dance_desc);
        } else if (title.equals(titles[47])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.bear_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.bear_desc);
        } else if (title.equals(titles[48])) {
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.fire_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.fire_desc);
        } else if (title.equals(titles[49])) {
            // titles[49] is the last index compared; a title matching nothing leaves both arrays
            // null and falls through to the empty bean.
            strUri = albumSetDetailActivity.getResources().getStringArray(R.array.sunset_url);
            strImgDesc = albumSetDetailActivity.getResources().getStringArray(R.array.sunset_desc);
        }
        // Either array missing or empty gives the empty bean, so the screen never gets uris
        // without descriptions or descriptions without uris.
        if (strUri == null || strUri.length == 0) {
            return new AlbumSetDetailBean();
        }
        if (strImgDesc == null || strImgDesc.length == 0) {
            return new AlbumSetDetailBean();
        }
        // A filled bean is built only here. The stored title is the matched one, while the head
        // uri and description are copied from the extras as they are, which may be null when those
        // extras were not sent.
        AlbumSetDetailBean albumSetDetailBean = new AlbumSetDetailBean();
        albumSetDetailBean.setAlbumDetailTitle(title);
        albumSetDetailBean.setAlbumHeadUri(headUri);
        albumSetDetailBean.setAlbumDetailDescTxt(detailDescTxt);
        albumSetDetailBean.setAlbumImgDescs(strImgDesc);
        albumSetDetailBean.setAlbumImgUris(strUri);
        // For example, a launch whose title equals titles[0], with store index 3, yields a bean
        // holding the ancient_cities url and desc arrays and index 3.
        albumSetDetailBean.setCurrentAlbumSetIndex(currentAlbumSetIndex);
        return albumSetDetailBean;
    }
}
