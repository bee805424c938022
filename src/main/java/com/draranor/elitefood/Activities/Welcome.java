/*
 * Decides on launch between sign-in and the main screen, using PrefManager's first-launch flag and
 * a stored mobile number. A returning member never sees this layout. Otherwise the sign-in button
 * stores the trimmed number, clears the first-launch flag and opens the main screen.
 */
package com.draranor.elitefood.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.PrefManager;

/**
 * The launcher: asks for the member's mobile number. A returning member goes straight on to the
 * main screen; an unknown number is signed out again by the Dashboard's answer.
 */
public class Welcome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PrefManager prefManager = new PrefManager(this);
        final SharedPreferences sp = getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE);
        // Both conditions must hold: a stored number while the first-launch flag is still set, or
        // a cleared flag with no number, shows the sign-in form again.
        if (!prefManager.isFirstTimeLaunch() && sp.contains("mobilenumber")) {
            OpenHome();
            // Returning before setContentView means the layout is never inflated for a returning
            // member.
            return;
        }
        setContentView(R.layout.welcome);
        final EditText mobileInput = findViewById(R.id.mobileInput);
        findViewById(R.id.signInBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString().trim();
                // Input of only spaces trims to empty and is rejected with a toast; nothing is
                // stored.
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(Welcome.this, getText(R.string.enterMobileNumber), Toast.LENGTH_SHORT).show();
                    return;
                }
                sp.edit().putString("mobilenumber", mobile).apply();
                prefManager.setFirstTimeLaunch(false);
                OpenHome();
            }
        });
    }

    private void OpenHome() {
        startActivity(new Intent(this, BaseDrawerActivity.class));
        // finish removes this screen from the task, so Back from the main screen does not come
        // here.
        finish();
    }
}
