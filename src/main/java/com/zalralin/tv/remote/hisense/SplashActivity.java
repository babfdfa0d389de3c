/*
 * Shows the splash layout, then after 3000 ms a Handler on the creating thread runs a DispatchTask
 * built with this activity and code 27.
 */
package com.zalralin.tv.remote.hisense;

import app.task.DispatchTask;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public DataHolder appData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appData = (DataHolder) getApplication();

        Handler handler = new Handler();
        handler.postDelayed(new DispatchTask(this, 27), 3000);
    }
}
