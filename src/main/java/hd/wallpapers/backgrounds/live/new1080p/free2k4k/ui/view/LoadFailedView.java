package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Shown in place of a store list whose data could not be loaded. Its reload button asks the
 * listener to load again.
 */
public class LoadFailedView extends LinearLayout {

    private LoadFailedListener mLoadFailedListener;

    public LoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_load_failed, this);
        findViewById(R.id.load_failed_tv_reload).setOnClickListener(v -> {
            if (mLoadFailedListener != null) {
                mLoadFailedListener.reload();
            }
        });
    }

    public void setLoadFailedListener(LoadFailedListener loadFailedListener) {
        mLoadFailedListener = loadFailedListener;
    }

    public interface LoadFailedListener {
        void reload();
    }
}
