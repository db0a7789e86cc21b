/*
 * Minimal host activity: on creation it calls the superclass and then uses the activity_main
 * layout as its whole screen.
 */
package com.talritec.extension.permission;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talritec.extension.permissionextension.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
