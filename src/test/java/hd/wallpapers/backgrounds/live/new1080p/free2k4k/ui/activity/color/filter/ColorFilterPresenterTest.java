package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.StoreServer;

/**
 * ColorFilterPresenter paging a colour's wallpapers from the store's stand-in, 24 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorFilterPresenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StoreServer store;
    private final List<String> answers = new ArrayList<>();
    private ColorFilterPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // 30 red wallpapers (more than a page) and 2 blue ones.
        StringBuilder wallpapers = new StringBuilder();
        for (int i = 1; i <= 32; i++) {
            wallpapers.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"category\":\"Abstract\",\"featured\":false,\"tags\":[],\"colors\":[\"")
                    .append(i <= 30 ? "ff0000" : "0000ff").append("\"]}");
        }
        Files.write(new File(folder.getRoot(), "catalogue.json").toPath(),
                ("{\"wallpapers\":[" + wallpapers + "],\"live\":[]}").getBytes(StandardCharsets.UTF_8));
        store = StoreServer.start(folder.getRoot());
        Context context = RuntimeEnvironment.getApplication();
        // A device has an Android ID; the store is asked with it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        presenter = new ColorFilterPresenter(context, new FilterFragmentContract.BaseView<AmberCategoryEntity>() {
            @Override
            public void refreshStoreList(List<AmberCategoryEntity> list) {
                answers.add(list.get(0).getId() + ".." + list.get(list.size() - 1).getId());
            }

            @Override
            public void noMoreData() {
                answers.add("no more");
            }

            @Override
            public void loadDataFailed() {
                answers.add("failed");
            }
        }, AmberWallpaperApplication.get().getAppComponent().provideAmberHttp());
    }

    @After
    public void tearDown() {
        if (store != null) {
            store.stop();
        }
    }

    @Test
    public void aColourComesPageByPageAndANewColourStartsAtItsFirstPage() throws Exception {
        presenter.loadColorStoreData("ff0000");
        await(1);
        presenter.loadColorMoreData("ff0000");
        await(2);
        presenter.loadColorMoreData("ff0000");
        await(3);
        presenter.loadColorStoreData("0000ff");
        await(4);
        presenter.loadColorMoreData("0000ff");
        await(5);

        assertEquals(Arrays.asList("1..24", "25..30", "no more", "31..32", "no more"), answers);
    }

    @Test
    public void anUnreachableStoreIsAFailedLoad() throws Exception {
        // The store goes away; its port stays the proxy, so the request goes to loopback only.
        String port = String.valueOf(store.getPort());
        store.stop();
        store = null;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        try {
            presenter.loadColorStoreData("ff0000");
            await(1);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(Arrays.asList("failed"), answers);
    }

    /** Runs the main looper until the view has had n answers, for at most 10 s. */
    private void await(int n) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (answers.size() < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
