package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

/**
 * Base of the app's dialogs: no title, and a transparent window so the layout's own background
 * shapes the dialog. mContext is the context the dialog was made with, usually the host activity.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Subclasses call this before their setContentView, since the title feature can only be
     * dropped before the content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
