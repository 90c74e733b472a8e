package host;

import android.app.Application;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import store.StoreServer;

/**
 * The program's host here: Robolectric plays the device. It starts the store's stand-in, creates
 * the application that the manifest names and reports it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws IOException {
        // The store's stand-in serves the store's hosts while the application runs.
        StoreServer store = StoreServer.start(new File("stubs/store-data"));
        System.out.println("Store stand-in on 127.0.0.1:" + store.getPort());
        Result result;
        try {
            result = JUnitCore.runClasses(Start.class);
        } finally {
            store.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // No native libGDX library exists for this JVM.
        GdxNativesLoader.disableNativesLoading = true;
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Started " + application.getClass().getName() + " (" + application.getPackageName() + ")");
    }
}
