/*
 * Builds on BaseDialog's untitled, transparent window and wires the two buttons of its layout, and
 * both buttons close the dialog first.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Asked when the user leaves an effect screen without saving: leaving closes the host activity,
 * the other button keeps the user on it.
 */
public class ParticleExitNotSaveEffectDialog extends BaseDialog {

    public ParticleExitNotSaveEffectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_particle_exit_not_save_layout);

        findViewById(R.id.tv_not_save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_not_save_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before its activity finishes, so its window is no longer
                // attached when the activity goes.
                dismiss();
                // With a context that is not an Activity, the exit button only closes the dialog.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}
