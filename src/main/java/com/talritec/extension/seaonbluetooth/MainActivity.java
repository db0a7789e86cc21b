/*
 * Bare activity whose onCreate only calls the superclass; it sets no layout.
 */
package com.talritec.extension.seaonbluetooth;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
