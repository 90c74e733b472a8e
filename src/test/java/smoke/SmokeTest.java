package smoke;
import static org.junit.Assert.*;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
  @Test public void res() {
    assertEquals("HD Wallpapers", RuntimeEnvironment.getApplication().getString(hd.wallpapers.backgrounds.live.new1080p.free2k4k.R.string.app_name));
    assertNotNull(new android.support.v7.widget.AppCompatTextView(RuntimeEnvironment.getApplication()));
  }
}
