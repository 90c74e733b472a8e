package com.prisanex.wplibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.ParticlePreviewConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.StoreServer;

/**
 * The store API through AmberHttp and AmberApiUtils, against the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AmberHttpTest {

    private StoreServer store;
    private Context context;
    private AmberHttp http;

    @Before
    public void setUp() throws Exception {
        store = StoreServer.start(new File("stubs/store-data"));
        context = RuntimeEnvironment.getApplication();
        // A device has an Android ID; the store is asked with it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        http = AmberWallpaperApplication.get().getAppComponent().provideAmberHttp();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void categoryIndexGivesTheCategoriesAPageAtATime() {
        JsonObject result = index(0);
        List<String> titles = new ArrayList<>(result.keySet());
        assertEquals(Arrays.asList("Nature", "City", "Abstract"), titles);
        // Read as CategoryStorePresenter reads it.
        List<AmberCategoryEntity> nature = new Gson().fromJson(result.get("Nature"),
                new TypeToken<List<AmberCategoryEntity>>() {}.getType());
        assertEquals("101", nature.get(0).getId());
        assertEquals(Arrays.asList("forest", "green"), nature.get(0).getTags());
        assertTrue(nature.get(0).getPreview_image_url().get(AmberApiUtils.getPicW(context, true)).endsWith("/252x252/101.jpg"));
        assertTrue(nature.get(0).getPreview_image_url().get(AmberApiUtils.getPicW(context, false)).endsWith("/101.jpg"));
        assertTrue(nature.get(0).getPromotion_image_url().endsWith("/full/101.jpg"));

        assertEquals(0, index(1).size());
    }

    @Test
    public void listsComePaged() {
        assertEquals(Arrays.asList("102"), ids(http.getCategoryDetail("nature", page(1, 1), JsonObject.class).blockingFirst()));
        assertEquals(Arrays.asList("101", "103", "105"),
                ids(http.getCategoryDetail("featured", AmberApiUtils.getCommonParams(context, 0, false), JsonObject.class).blockingFirst()));
        assertEquals(Arrays.asList("105"),
                ids(http.getColorPickListData("ff0000", AmberApiUtils.getCommonParams(context, 0, false), JsonObject.class).blockingFirst()));

        List<ParticlePreviewConfigBean.DataBean> lwps = http.getParticlePreviewConfigList(
                AmberApiUtils.getParticlePreviewParams(context, 0), ParticlePreviewConfigBean.class).blockingFirst().getData();
        assertEquals(2, lwps.size());
        ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean config = lwps.get(1).getExtra().getConfig();
        assertEquals(1002, lwps.get(1).getId());
        assertEquals(Arrays.asList("Overlay_Glow_ZXD.p", "Overlay_Drizzle_SZ.p"), config.getOverlayParticleNames());
        assertEquals("Sticker_Lantern.p", config.getStickyOutputInfos().get(0).getStickyName());
        assertEquals(32, config.getImgHashCode().length());
        assertEquals(160, config.getPictureConfig().getBottom());
        assertTrue(config.isIsPreviewNoTouch());
        assertTrue(http.getParticlePreviewConfigList(AmberApiUtils.getParticlePreviewParams(context, 1),
                ParticlePreviewConfigBean.class).blockingFirst().getData().isEmpty());
    }

    private JsonObject index(int page) {
        String json = http.getCategoryIndex2("/1/category/index", AmberApiUtils.getCommonParams(context, page, true)).blockingFirst();
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("result");
    }

    private static Map<String, String> page(int offset, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("o", String.valueOf(offset));
        params.put("p", String.valueOf(count));
        return params;
    }

    private static List<String> ids(JsonObject answer) {
        List<String> ids = new ArrayList<>();
        for (JsonElement entity : answer.getAsJsonArray("data")) {
            ids.add(entity.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
