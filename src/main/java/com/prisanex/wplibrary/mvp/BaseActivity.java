package com.prisanex.wplibrary.mvp;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity, themed by the application's AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
