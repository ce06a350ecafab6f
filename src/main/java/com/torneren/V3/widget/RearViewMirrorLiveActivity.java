/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.torneren.V3.widget;

import android.support.v7.app.AppCompatActivity;

public class RearViewMirrorLiveActivity extends AppCompatActivity {
}
