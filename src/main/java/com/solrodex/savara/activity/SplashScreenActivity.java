package com.solrodex.savara.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrodex.savara.SaiCommunityApplication;

/**
 * The launcher: opens the login when no user is stored, else the user's projects.
 */
public class SplashScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userid = getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE)
                .getString("userid", null);
        startActivity(new Intent(this, userid == null ? LoginActivity.class : MainActivity.class));
        finish();
    }
}
