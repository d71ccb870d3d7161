package com.teltator.moretags.model;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the tag browser's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
