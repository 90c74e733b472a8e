package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.prisanex.wplibrary.utils.AppUtils;
import com.prisanex.wplibrary.utils.ConvertUtils;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;

/**
 * Asks a user who rated under five stars what to do better. Send hands the text, addressed to the
 * support address, to the user's mail app, when one is installed, and closes the dialog.
 */
public class FeedbackBetterDialog extends BaseDialog {

    public FeedbackBetterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_better_layout);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        if (p != null) {
            // As wide as the rating dialog: the screen width minus dip2px(mContext, 60).
            p.width = AppUtils.getPhoneScreenWidth(mContext) - ConvertUtils.dip2px(mContext, 60);
            window.setAttributes(p);
        }

        final EditText contentView = findViewById(R.id.et_feedback_content);
        findViewById(R.id.fr_feedback_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mContext.getString(R.string.support_email_address)));
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        mContext.getString(R.string.feedback_subject_txt, mContext.getString(R.string.app_name)));
                intent.putExtra(Intent.EXTRA_TEXT, contentView.getText().toString());
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
                dismiss();
            }
        });
    }
}
