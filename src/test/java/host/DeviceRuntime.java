package host;

import org.junit.runner.notification.RunListener;

/**
 * Part of the host: a device's runtime always holds a default handler for uncaught exceptions,
 * and crash reporters (Bugly) hand a crash on to it; where there is none, Bugly ends the process,
 * here the whole JVM. This one reports a crash as the JVM does. Surefire installs it as a listener
 * before the first test; host.Start installs it itself.
 */
public class DeviceRuntime extends RunListener {

    public DeviceRuntime() {
        install();
    }

    static void install() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            });
        }
    }
}
