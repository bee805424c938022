/*
 * Sends a replacecard request for the stored mobile number and current card number when the
 * confirm button is tapped. The Volley answer either stores the returned card number and closes
 * the screen, or shows the failure and enables the button again. The preferences field is read
 * when the request is built and written on success, so onCreate must have run before
 * RequestNewCard.
 */
package com.draranor.elitefood.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.app.AppController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for a new card in place of the member's current one. The new number is kept as
 * "CardNumber", so the next Dashboard view draws its QR code.
 */
public class ReplaceCard extends AppCompatActivity {

    /**
     * Opened in onCreate; it holds "mobilenumber" and "CardNumber". Both are read for the request,
     * and "CardNumber" is overwritten on success.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replace_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.replaceCard);
        sp = getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE);
        findViewById(R.id.confirmReplaceBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new InternetDetect(ReplaceCard.this).isConnectingToInternet()) {
                    // Disabling the button first keeps a second tap from sending another replace
                    // request while one is pending; every failure path below enables it again.
                    v.setEnabled(false);
                    RequestNewCard();
                } else {
                    Toast.makeText(ReplaceCard.this, getText(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void RequestNewCard() {
        // The query names the operation, the member's mobile number and the card being replaced.
        String url = Config.getURL(this) + "opname=replacecard&mobnum=" + sp.getString("mobilenumber", "")
                + "&cardno=" + sp.getString("CardNumber", "");
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a Response of "Done", in any letter case, counts as success; Value then
                    // holds the new card number, and otherwise the server's reason shown in the
                    // failure toast.
                    if (jsonObject.getString("Response").equalsIgnoreCase("Done")) {
                        sp.edit().putString("CardNumber", jsonObject.getString("Value")).apply();
                        Toast.makeText(ReplaceCard.this, getText(R.string.cardReplaced), Toast.LENGTH_LONG).show();
                        finish();
                        // Returning here skips enabling the button, since the screen is closing.
                        return;
                    }
                    Toast.makeText(ReplaceCard.this, getText(R.string.failedLabel) + " " + jsonObject.getString("Value"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // A malformed answer or a missing key lands here and shows the parser's
                    // message, then falls through to enable the button.
                    Toast.makeText(ReplaceCard.this, getText(R.string.failedLabel) + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                findViewById(R.id.confirmReplaceBtn).setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors come here; the button is enabled so the member can try
                // again.
                Toast.makeText(ReplaceCard.this, getText(R.string.failedLabel) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                findViewById(R.id.confirmReplaceBtn).setEnabled(true);
            }
        }));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
