/*
 * A settings screen that any Context can open through launchActivity, which starts it with a plain
 * explicit Intent. onCreate sets the layout and wires three rows in initView: back closes the
 * screen, feedback opens the five-star rating dialog and about opens the about screen. The window
 * is switched to full screen only after the content view has been set.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisanex.wplibrary.mvp.BaseActivity;
import com.prisanex.wplibrary.utils.WindowScreenUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about.WpAboutActivity;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog.Evaluation5StarDialog;

public class SettingActivity extends BaseActivity {

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_setting);
        initView();
        WindowScreenUtils.setActivity4FullScreen(this);
    }

    private void initView() {
        // The back arrow only finishes this activity, so the user returns to whatever screen
        // launched it.
        findViewById(R.id.iv_setting_detail_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        findViewById(R.id.wp_setting_feedback_layout).setOnClickListener(view -> new Evaluation5StarDialog(this).show());
        findViewById(R.id.wp_setting_about_layout).setOnClickListener(view -> WpAboutActivity.launchActivity(this));
    }

}
