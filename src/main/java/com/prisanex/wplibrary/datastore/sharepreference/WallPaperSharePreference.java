/*
 * Stores the wallpaper app's settings, counters, one-shot flags and user markers in one private
 * SharedPreferences file, with a getter and setter per key. Each write goes through a shared
 * Editor and apply(). The getters return fixed defaults for keys never written, so they can be
 * read before anything is set. A list of system picture names is kept as one Gson JSON string, and
 * each add or remove rewrites the whole string. User-created particle effect configs are kept in a
 * database table instead: saveUserCreateEffects serializes a config, encodes it through
 * Base64Utils and upserts it keyed by its hashCode, and readUserCreateEffects pages the rows and
 * reverses the encoding.
 */
package com.prisanex.wplibrary.datastore.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.dao.ParticleConfigEntityDao;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.entities.ParticleConfigEntity;
import com.prisanex.wplibrary.utils.Base64Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance builds its own Gson, Editor and executor in the constructor. Instances made with
 * the same file name read and write the same preference data, so a value one instance sets can be
 * read through another.
 */
public class WallPaperSharePreference {


    /**
     * Public values that callers can store with setCustomerType or setUserType. The getters fall
     * back to NOT_DECLARED, not to NEW or OLD, when nothing has been stored.
     */
    public static final String NEW = "new_customer";
    public static final String OLD = "old_customer";
    private static final String FIRST_CHECK_GDPR = "first_check_gdpr";
    private static final String IS_SHOW_ALBUM_PUSH_EVERY_DAY = "is_show_album_push_every_day";
    private static final String IS_OLD_USER_CHANGE_PIC_NAME = "IS_OLD_USER_CHANGE_PIC_NAME";
    private static final String NEED_REFRESH_TOUCH_TYPE = "need_refresh_touch_type";
    private static final String NEED_REFRESH_TOUCH_TYPE_SERVICE = "need_refresh_touch_type_service";
    private static final String IS_SHOW_TOUCH_EFFECTS_ANIM = "is_show_touch_effects_anim";
    private static final String IS_FIRST_USE_TOUCH_DIALOG = "is_first_use_touch_dialog";
    private static final String FIRST_USE_TOUCH_EFFECT_AND_SAVE = "first_use_touch_effect_and_save";
    /**
     * This is the preference file name, and the key strings below are the stored names. Renaming
     * either makes earlier values unreadable, and the getters then return their defaults.
     */
    private static final String SP_NAME = "wallpaper";
    private static final String FIRST_OPEN_APP_TIME = "first_open_app_time";
    private static final String OPEN_APP_COUNT = "open_app_count";
    private static final String CURRENT_WP_URI = "current_wp_uri";
    private static final String GDPR_CODE = "gdpr_code";
    private static final String WALL_REFERRER_PREFERENCE = "wall_referrer_preference";
    private static final String WP_DOWNLOAD_COUNT = "wp_download_count";
    private static final String LIVE_10M_EVENT = "live_10m_event";
    private static final String LIVE_12H_EVENT = "live_12h_event";
    private static final String LIVE_24H_EVENT = "live_24h_event";
    private static final String HAS_SET_SYSTEM_PIC_LIST = "has_set_system_pic_list";
    private static final String IS_SHOW_GUIDE_STAR_DIALOG = "is_show_guide_star";
    private static final String ONLY_2_SET_WALLPAPER = "only_2_set_wallpaper";
    private static final String SCROLL_CHANGE_OVERLAY = "scroll_change_overlay";
    private static final String IS_SELECT_TOUCH_EFFECT_BEFORE_SET_WP = "is_select_touch_effect_before_set_wp";
    private static final String TOUCH_STATE_SWITCH = "touch_state_switch";
    private static final String CURRENT_WP_EFFECT_CONFIG = "current_wp_effect_config";
    private static final String CUSTOMER_TYPE = "customer_type";
    private static final String HAS_FIRST_SETTED = "has_first_setted";
    private static final String USER_TYPE = "user_type";
    private static final String HAVE_FIRST_SET = "have_first_set";
    private static final String IS_SET_NUMBER_COUNT = "is_set_number_count";
    private static final String CURRENT_WP_URI_IS_SYSTEM_PIC = "current_wp_uri_is_system_pic";
    private static final String DAY_APP_SEND_USED = "day_app_send_used";
    private static final String WALL_PAPER_SERVICE_SEND_ACTIVE_USED = "wall_paper_service_send_active_used";
    private static final String WP_REPLACE_EVENT_SEND = "wp_replace_event_send";
    private static final String OLD_USER_CHECK_UPDATE_LOCAL = "old_user_check_update_local";
    private static final String ALBUM_SET_PUSH_INDEX = "album_set_push_index";
    private static final String TREAT_ALBUM_SHOULD_SHOW = "treat_album_should_show";
    private static final String NEW_USER_REQUEST_ALBUM_SET = "new_user_request_album_set";
    private static final String ALBUM_LOCAL_UPDATE_INDEX = "album_local_update_index";
    private static final String COLOR_PICK_TOAST_SHOW = "color_pick_toast_show";
    private static final String COLOR_PICK_ICON_CLICK = "color_pick_icon_click";
    private static final String COLOR_PICK_SWIPE_GUIDE = "color_pick_swipe_guide";
    /**
     * The stored key is the string value, spelled "hash", even though the constant name differs.
     */
    private static final String CURRENT_WP_HASE_CODE = "current_wp_hash_code";
    private static final String IS_VIP_USER = "is_vip_user";
    private static final String TREAT_ALBUM_SHOW_BEFORE_INDEX = "treat_album_show_before_index";
    private static final String IS_COLOR_FILTER_FIRST_USE = "is_color_filter_first_use";
    private static final String ALBUM_DETAIL_ANIM_SHOW_STATUS = "album_detail_anim_show_status";
    /**
     * Default for both getCustomerType and getUserType. It lets callers tell "never set" apart
     * from NEW or OLD.
     */
    private static final String NOT_DECLARED = "not_declared";
    private Context mContext;
    private final SharedPreferences sharedPreferences;
    /**
     * A single Editor is reused for every write. Each setter puts one key and calls apply(), which
     * updates the in-memory values at once, so a getter called right after sees the new value
     * while the disk write finishes in the background.
     */
    private final SharedPreferences.Editor editor;
    /**
     * Used by the particle effect methods. The picture-list methods create their own Gson.
     */
    private Gson mGson;
    private ExecutorService mService;

    public WallPaperSharePreference(Context context) {
        super();
        this.mContext = context;
        this.mGson = new Gson();
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A second getSharedPreferences call with the same name and mode returns the same
        // preferences object as the line above. Edits made through this editor are therefore
        // visible through sharedPreferences.
        editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        mService = Executors.newSingleThreadExecutor();
    }

    public void setFirstOpenAppTime(long time) {
        editor.putLong(FIRST_OPEN_APP_TIME, time).apply();
    }

    public long getFirstOpenAppTime() {
        // Returns 0 until setFirstOpenAppTime has been called.
        return sharedPreferences.getLong(FIRST_OPEN_APP_TIME, 0);
    }

    public int getOpenAppCount() {
        return sharedPreferences.getInt(OPEN_APP_COUNT, 0);
    }

    /**
     * Reads the current count and writes back count + 1. When the key is absent, getOpenAppCount
     * returns 0, so the first call stores 1 and the third stores 3.
     */
    public void addOpenAppCount() {
        int count = getOpenAppCount();
        editor.putInt(OPEN_APP_COUNT, count + 1).apply();
    }

    public void setFirstCheckGDPR(boolean first) {
        editor.putBoolean(FIRST_CHECK_GDPR, first).apply();
    }

    public boolean isFirstCheckGDPR() {
        // Returns true until setFirstCheckGDPR(false) is stored, so a fresh install reads as a
        // first check.
        return sharedPreferences.getBoolean(FIRST_CHECK_GDPR, true);
    }

    public void setGdprCode(int code) {
        editor.putInt(GDPR_CODE, code).apply();
    }

    public int getGdprCode() {
        // Returns -1 when no code has been stored, which stays apart from any code a caller
        // stores.
        return sharedPreferences.getInt(GDPR_CODE, -1);
    }

    public void setReferrer(String referrer) {
        editor.putString(WALL_REFERRER_PREFERENCE, referrer).apply();
    }

    public String getReferrer() {
        // Returns an empty string, not null, when no referrer has been saved.
        return sharedPreferences.getString(WALL_REFERRER_PREFERENCE, "");
    }

    /**
     * This class can only set the live-event flags to true; it has no call that clears them. Once
     * set, each getter returns true until the preference data is cleared elsewhere.
     */
    public void setLive10MEvent() {
        editor.putBoolean(LIVE_10M_EVENT, true).apply();
    }

    public boolean getLive10MEvent() {
        return sharedPreferences.getBoolean(LIVE_10M_EVENT, false);
    }

    public void setLive12HEvent() {
        editor.putBoolean(LIVE_12H_EVENT, true).apply();
    }

    public boolean getLive12HEvent() {
        return sharedPreferences.getBoolean(LIVE_12H_EVENT, false);
    }

    public void setLive24HEvent() {
        editor.putBoolean(LIVE_24H_EVENT, true).apply();
    }

    public boolean getLive24HEvent() {
        return sharedPreferences.getBoolean(LIVE_24H_EVENT, false);
    }

    /**
     * Reads the full list, appends picName only if it is absent, then rewrites the whole JSON
     * string. Example: stored ["a"], add "b" gives ["a","b"], and adding "a" again writes nothing.
     * Because of this check, add never creates duplicates.
     */
    public void addHasSetSystemPicList(String picName) {
        List<String> list = getHasSetSystemPicList();
        boolean contain = list.contains(picName);
        if (!contain) {
            list.add(picName);
            Gson gson = new Gson();
            String strListJson = gson.toJson(list);
            editor.putString(HAS_SET_SYSTEM_PIC_LIST, strListJson).apply();
        }
    }

    /**
     * Mirrors the add. It removes the matching entry and rewrites the JSON, and it writes nothing
     * when picName is not in the list.
     */
    public void removeHasSetSystemPicList(String picName) {
        List<String> list = getHasSetSystemPicList();
        boolean contain = list.contains(picName);
        if (contain) {
            list.remove(picName);
            Gson gson = new Gson();
            String strListJson = gson.toJson(list);
            editor.putString(HAS_SET_SYSTEM_PIC_LIST, strListJson).apply();
        }
    }

    public List<String> getHasSetSystemPicList() {
        // The key is null only when nothing was ever stored. In that case a new, empty, modifiable
        // list is returned, so the add method can append to it directly.
        String strListJson = sharedPreferences.getString(HAS_SET_SYSTEM_PIC_LIST, null);
        if (strListJson == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<String> element type, so Gson can parse
        // the JSON array into strings.
        List<String> strings = gson.fromJson(strListJson, new TypeToken<List<String>>() {
        }.getType());
        return strings;
    }

    public void setCurrentWpUri(String uri) {
        // The URI is trimmed before storing, so uri must not be null. Surrounding whitespace is
        // never persisted.
        editor.putString(CURRENT_WP_URI, uri.trim()).apply();
    }

    public String getCurrentWpUri() {
        // The default is an empty string, and the result is trimmed again, so callers get a
        // non-null value with no surrounding whitespace.
        return sharedPreferences.getString(CURRENT_WP_URI, "").trim();
    }

    public boolean getCurrentWpUriIsSystemPic() {
        return sharedPreferences.getBoolean(CURRENT_WP_URI_IS_SYSTEM_PIC, false);
    }

    public void setCurrentWpUriIsSystemPic(boolean is) {
        editor.putBoolean(CURRENT_WP_URI_IS_SYSTEM_PIC, is).apply();
    }

    public void removeCurrentWpUri() {
        // Removes only the URI key. The CURRENT_WP_URI_IS_SYSTEM_PIC flag keeps its last value and
        // has to be reset separately if it should follow.
        editor.remove(CURRENT_WP_URI).apply();
    }

    public int getWpDownloadCount() {
        return sharedPreferences.getInt(WP_DOWNLOAD_COUNT, 0);
    }

    public void setWpDownloadCount(int count) {
        editor.putInt(WP_DOWNLOAD_COUNT, count).apply();
    }

    public void setIsShowGuideStarDialog(boolean is) {
        editor.putBoolean(IS_SHOW_GUIDE_STAR_DIALOG, is).apply();
    }

    public boolean getIsShowGuideStarDialog() {
        return sharedPreferences.getBoolean(IS_SHOW_GUIDE_STAR_DIALOG, false);
    }

    public void setOnly2SetWallpaper(boolean only) {
        editor.putBoolean(ONLY_2_SET_WALLPAPER, only).apply();
    }

    public boolean getOnly2SetWallpaper() {
        // The default is true, unlike most flags here, so the first read before any set returns
        // true.
        return sharedPreferences.getBoolean(ONLY_2_SET_WALLPAPER, true);
    }

    public long getSendActiveUsedWpTodayTime() {
        // The send-time getters return 0 when nothing has been recorded. Callers compare against
        // these stored times themselves.
        return sharedPreferences.getLong(WALL_PAPER_SERVICE_SEND_ACTIVE_USED, 0);
    }

    public void setSendActiveUsedWpTodayTime(long time) {
        editor.putLong(WALL_PAPER_SERVICE_SEND_ACTIVE_USED, time).apply();

    }

    public long getSendActiveUsedAppTodayTime() {
        return sharedPreferences.getLong(DAY_APP_SEND_USED, 0);
    }

    public void setSendActiveUsedAppTodayTime(long time) {
        editor.putLong(DAY_APP_SEND_USED, time).apply();

    }

    public boolean isFirstTouchEffectShowDialog() {
        // Both of these first-use flags default to true until they are explicitly set to false.
        return sharedPreferences.getBoolean(IS_FIRST_USE_TOUCH_DIALOG, true);
    }

    public void setFirstTouchShowDialog(boolean is) {
        editor.putBoolean(IS_FIRST_USE_TOUCH_DIALOG, is).apply();
    }

    public boolean getFirstUseTouchEffectAndSave() {
        return sharedPreferences.getBoolean(FIRST_USE_TOUCH_EFFECT_AND_SAVE, true);
    }

    public void setFirstUseTouchEffectAndSave(boolean is) {
        editor.putBoolean(FIRST_USE_TOUCH_EFFECT_AND_SAVE, is).apply();
    }

    public boolean isShowedDetailTouchEffectsAnim() {
        return sharedPreferences.getBoolean(IS_SHOW_TOUCH_EFFECTS_ANIM, false);
    }

    public void setIsShowedDetailTouchEffectsAnim(boolean is) {
        editor.putBoolean(IS_SHOW_TOUCH_EFFECTS_ANIM, is).apply();
    }

    public boolean getNeedRefreshTouchType() {
        return sharedPreferences.getBoolean(NEED_REFRESH_TOUCH_TYPE, false);
    }

    public void setNeedRefreshTouchType(boolean is) {
        editor.putBoolean(NEED_REFRESH_TOUCH_TYPE, is).apply();
    }

    public boolean getNeedRefreshTouchTypeService() {
        return sharedPreferences.getBoolean(NEED_REFRESH_TOUCH_TYPE_SERVICE, false);
    }

    public void setNeedRefreshTouchTypeService(boolean is) {
        editor.putBoolean(NEED_REFRESH_TOUCH_TYPE_SERVICE, is).apply();
    }

    public boolean getEffectStateSwitch() {
        return sharedPreferences.getBoolean(TOUCH_STATE_SWITCH, false);
    }

    public void setEffectStateSwitch(boolean is) {
        editor.putBoolean(TOUCH_STATE_SWITCH, is).apply();
    }

    public String getCurrentWpEffectConfig() {
        // The default is null, not an empty string, so callers must handle null before parsing the
        // config.
        return sharedPreferences.getString(CURRENT_WP_EFFECT_CONFIG, null);
    }

    public void setCurrentWpEffectConfig(String config) {
        editor.putString(CURRENT_WP_EFFECT_CONFIG, config).apply();
    }

    public boolean isScrollChangeOverLay() {
        return sharedPreferences.getBoolean(SCROLL_CHANGE_OVERLAY, false);
    }

    /**
     * Takes no argument and only ever stores true. This class offers no way to reset the overlay
     * flag.
     */
    public void setScrollChangeOverlay() {
        editor.putBoolean(SCROLL_CHANGE_OVERLAY, true).apply();
    }

    public boolean getIsSelectTouchEffectBeforeSetWp() {
        return sharedPreferences.getBoolean(IS_SELECT_TOUCH_EFFECT_BEFORE_SET_WP, false);
    }

    public void setIsSelectTouchEffectBeforeSetWp(boolean is) {
        editor.putBoolean(IS_SELECT_TOUCH_EFFECT_BEFORE_SET_WP, is).apply();
    }

    public String getCustomerType() {
        return sharedPreferences.getString(CUSTOMER_TYPE, NOT_DECLARED);
    }

    public void setCustomerType(String type) {
        editor.putString(CUSTOMER_TYPE, type).apply();

    }

    public boolean getHasFirstSetted() {
        return sharedPreferences.getBoolean(HAS_FIRST_SETTED, false);
    }

    public void setHasFirstSetted(boolean hasFirstSetted) {
        editor.putBoolean(HAS_FIRST_SETTED, hasFirstSetted).apply();
    }

    public void setUserType(String userType) {
        editor.putString(USER_TYPE, userType).apply();

    }

    public String getUserType() {
        return sharedPreferences.getString(USER_TYPE, NOT_DECLARED);
    }

    public void setHaveFirstSet(boolean have) {
        editor.putBoolean(HAVE_FIRST_SET, have).apply();
    }

    public boolean getHaveFirstSet() {
        return sharedPreferences.getBoolean(HAVE_FIRST_SET, false);
    }

    public int getSetWallPaperNumberCount() {
        // Works the same way as the open count: it starts at 0, and each add call reads the value
        // and writes back one more.
        return sharedPreferences.getInt(IS_SET_NUMBER_COUNT, 0);
    }

    public void addSetWallPaperNumberCount() {
        int count = getSetWallPaperNumberCount();
        editor.putInt(IS_SET_NUMBER_COUNT, count + 1).apply();
    }

    public void setWallpaperReplaceSendEvent(boolean is) {
        editor.putBoolean(WP_REPLACE_EVENT_SEND, is).apply();

    }

    public boolean getWallpaperReplaceSendEvent() {
        return sharedPreferences.getBoolean(WP_REPLACE_EVENT_SEND, false);
    }

    public boolean getOldUserCheckUpdateLocal() {
        return sharedPreferences.getBoolean(OLD_USER_CHECK_UPDATE_LOCAL, false);
    }

    public void setOldUserCheckUpdateLocal(boolean is) {
        editor.putBoolean(OLD_USER_CHECK_UPDATE_LOCAL, is).apply();
    }

    public boolean isShowAlbumPushInEveryDay() {
        return sharedPreferences.getBoolean(IS_SHOW_ALBUM_PUSH_EVERY_DAY, false);
    }

    public void setShowAlbumPushInEveryDay(boolean is) {
        editor.putBoolean(IS_SHOW_ALBUM_PUSH_EVERY_DAY, is).apply();

    }

    public int getAlbumSetPushIndex() {
        // When no index has been stored, this returns 5.
        return sharedPreferences.getInt(ALBUM_SET_PUSH_INDEX, 5);
    }

    public void setAlbumSetPushIndex(int index) {
        editor.putInt(ALBUM_SET_PUSH_INDEX, index).apply();
    }

    public boolean getTreatAlbumAlbumShouldShow() {
        return sharedPreferences.getBoolean(TREAT_ALBUM_SHOULD_SHOW, false);
    }

    public void setTreatAlbumAlbumShouldShow(boolean is) {
        editor.putBoolean(TREAT_ALBUM_SHOULD_SHOW, is).apply();
    }

    public int getTreatAlbumAlbumBeforeIndex() {
        // Returns -1 until an index is stored, so a caller can tell "not set" apart from index 0.
        return sharedPreferences.getInt(TREAT_ALBUM_SHOW_BEFORE_INDEX, -1);
    }

    public void setTreatAlbumAlbumBeforeIndex(int index) {
        editor.putInt(TREAT_ALBUM_SHOW_BEFORE_INDEX, index).apply();
    }

    public boolean isNewUseRequestAlbumSet() {
        return sharedPreferences.getBoolean(NEW_USER_REQUEST_ALBUM_SET, false);
    }

    public void setNewUseRequestAlbumSet(boolean is) {
        editor.putBoolean(NEW_USER_REQUEST_ALBUM_SET, is).apply();
    }

    public int getAlbumLocalUpdateIndex() {
        return sharedPreferences.getInt(ALBUM_LOCAL_UPDATE_INDEX, 0);
    }

    public void setAlbumLocalUpdateIndex(int index) {
        editor.putInt(ALBUM_LOCAL_UPDATE_INDEX, index).apply();
    }

    public boolean getAlbumDetailAnimShowStatus() {
        return sharedPreferences.getBoolean(ALBUM_DETAIL_ANIM_SHOW_STATUS, false);
    }

    public void setAlbumDetailAnimShowStatus(boolean hasShow) {
        editor.putBoolean(ALBUM_DETAIL_ANIM_SHOW_STATUS, hasShow).apply();
    }

    public boolean getColorPickToastHasShow() {
        return sharedPreferences.getBoolean(COLOR_PICK_TOAST_SHOW, false);
    }

    public void setColorPickToastShow(boolean is) {
        editor.putBoolean(COLOR_PICK_TOAST_SHOW, is).apply();
    }

    public boolean getColorPickIconClick() {
        return sharedPreferences.getBoolean(COLOR_PICK_ICON_CLICK, false);
    }

    public void setColorPickIconClick(boolean is) {
        editor.putBoolean(COLOR_PICK_ICON_CLICK, is).apply();
    }

    public boolean getColorPickSwipeGuideShow() {
        return sharedPreferences.getBoolean(COLOR_PICK_SWIPE_GUIDE, false);
    }

    public void setColorPickSwipeGuideShow(boolean is) {
        editor.putBoolean(COLOR_PICK_SWIPE_GUIDE, is).apply();
    }

    public boolean isOldUserChangePicName() {
        return sharedPreferences.getBoolean(IS_OLD_USER_CHANGE_PIC_NAME, false);
    }

    public void setOldUserChangePicName(boolean is) {
        editor.putBoolean(IS_OLD_USER_CHANGE_PIC_NAME, is).apply();
    }

    public boolean isColorFilterPVFirstUseSend() {
        return sharedPreferences.getBoolean(IS_COLOR_FILTER_FIRST_USE, false);
    }

    public void setColorFilterPVFirstUseSend(boolean is) {
        editor.putBoolean(IS_COLOR_FILTER_FIRST_USE, is).apply();
    }

    public void saveUserCreateEffects(final ParticleAllNewConfig particleAllNewConfig) {
        // The DAO is fetched on the calling thread. The query and the write run inside the
        // Runnable handed to onAsyncSession.
        ParticleConfigEntityDao particleConfigEntityDao = AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools().particleConfigEntityDao();


        AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools().onAsyncSession(new Runnable() {
            @Override
            public void run() {
                // The row key is the decimal string of whatever ParticleAllNewConfig.hashCode
                // returns. Two configs with the same hash share one row, so saving the second
                // overwrites the first.
                String pid = particleAllNewConfig.hashCode() + "";
                String config = mGson.toJson(particleAllNewConfig, ParticleAllNewConfig.class);
                ParticleConfigEntity particleConfigEntity = new ParticleConfigEntity();

                // The stored config is the JSON after Base64Utils.setEncryption.
                // readUserCreateEffects applies setDecrypt, so the two calls must stay paired.
                particleConfigEntity.setConfig(Base64Utils.setEncryption(config));
                particleConfigEntity.setPid(pid);

                long currentTimeMillis = System.currentTimeMillis();

                // Looks up an existing row with the same pid. With greenDAO, unique() returns null
                // when there is no match and throws when more than one row matches.
                ParticleConfigEntity unique = particleConfigEntityDao.queryBuilder().where(ParticleConfigEntityDao.Properties.Pid.eq(particleAllNewConfig.hashCode() + "")).build().unique();

                if (unique != null) {
                    // An existing row keeps its createTime and gets a new updateTime, so a re-saved
                    // config moves to the front of readUserCreateEffects.
                    particleConfigEntity.setCreateTime(unique.getCreateTime());
                    particleConfigEntity.setUpdateTime(currentTimeMillis);
                    particleConfigEntityDao.updateInTx(particleConfigEntity);
                } else {
                    // A new row gets the same time for createTime and updateTime, so it sorts
                    // first in readUserCreateEffects until another config is saved.
                    particleConfigEntity.setCreateTime(currentTimeMillis);
                    particleConfigEntity.setUpdateTime(currentTimeMillis);
                    particleConfigEntityDao.insertInTx(particleConfigEntity);
                }
            }
        });


    }

    /**
     * The page number starts at 0, and the offset is page * pageCount. Example: page 2 with
     * pageCount 10 skips 20 rows and returns up to 10 configs, ordered by the most recent
     * updateTime first.
     */
    public List<ParticleAllNewConfig> readUserCreateEffects(int page, int pageCount) {
        ParticleConfigEntityDao particleConfigEntityDao = AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools().particleConfigEntityDao();
        List<ParticleAllNewConfig> data = new ArrayList<>();
        List<ParticleConfigEntity> particleConfigEntities = particleConfigEntityDao.queryBuilder().orderDesc(ParticleConfigEntityDao.Properties.UpdateTime).offset(page * pageCount).limit(pageCount).build().list();

        // The result is always a non-null list. If the page holds no rows, it stays empty.
        if (particleConfigEntities != null) {
            for (ParticleConfigEntity configEntity : particleConfigEntities) {
                // Each row is decoded with Base64Utils.setDecrypt, then parsed back into a
                // ParticleAllNewConfig. This reverses the two steps in saveUserCreateEffects.
                data.add(mGson.fromJson(Base64Utils.setDecrypt(configEntity.getConfig()), ParticleAllNewConfig.class));
            }
        }
        return data;
    }

    public int getCurrentWpHashCode() {
        // Returns 0 when no hash has been stored, which callers cannot tell apart from a stored
        // hash of 0.
        return sharedPreferences.getInt(CURRENT_WP_HASE_CODE, 0);
    }

    public void setCurrentWpHaseCode(int hashcode) {
        editor.putInt(CURRENT_WP_HASE_CODE, hashcode).apply();

    }

    public boolean isVipUser() {
        // Returns false until setIsVipUser(true) is stored.
        return sharedPreferences.getBoolean(IS_VIP_USER, false);
    }

    public void setIsVipUser(boolean isvip) {
        editor.putBoolean(IS_VIP_USER, isvip).apply();

    }
}
