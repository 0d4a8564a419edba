package com.obnotec.KUV100.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obnotec.KUV100.database.DataBaseHelper;

import java.io.IOException;

/**
 * Launcher: copies the prebuilt database on first use and opens the Dashboard with "Splash" set,
 * which lets it offer registration on the first run.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new DataBaseHelper(this).createDataBase();
        } catch (IOException e) {
            Log.d("splash", "e : " + e.getMessage());
        }
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("Splash", true);
        startActivity(intent);
        finish();
    }
}
