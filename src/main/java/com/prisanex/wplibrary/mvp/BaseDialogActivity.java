package com.prisanex.wplibrary.mvp;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens shown as a dialog; the dialog look comes from the theme in the manifest.
 */
public class BaseDialogActivity extends AppCompatActivity {
}
