/*
 * Either button closes the dialog. The set button then calls whatever listener was last given to
 * setOnClickToSetWallpaper, which leaves it to the caller to decide how the wallpaper gets set.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Tells the user the touch effect works once the live wallpaper is set: the set button hands over
 * to the OnClickToSetWpListener, the other closes the dialog.
 */
public class SetEffectBeforeWallPaperDialog extends BaseDialog {

    public interface OnClickToSetWpListener {
        void onClick();
    }

    /**
     * May stay null; the set button then only closes the dialog.
     */
    private OnClickToSetWpListener mListener;

    public SetEffectBeforeWallPaperDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The click reads mListener when it happens, so this can be called before or after show(), and
     * a later call replaces the earlier listener.
     */
    public void setOnClickToSetWallpaper(OnClickToSetWpListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_effect_before_wallpaper_layout);

        findViewById(R.id.tv_set_effect_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_set_effect_set_wp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the dialog is already dismissed when the listener runs.
                dismiss();
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }
}
