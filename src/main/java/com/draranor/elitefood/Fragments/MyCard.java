/*
 * Shows the customer's card: a stored barcode image, the card number split into groups, a card
 * picture and colour chosen by card type, and a PIN that can be shown, hidden or changed.
 * onViewCreated binds the views and opens the "program_136" preferences. It then calls setCard,
 * which draws the barcode, wires the buttons and calls SetColors, and finally fetches the current
 * PIN with RefreshPIN. Those preferences are the shared state: card number, mobile number, barcode
 * and card type are only read, while the PIN is cached under "VerifyPin" by the fetch and by a
 * successful change. Network calls go through Volley's shared queue with retries turned off.
 */
package com.draranor.elitefood.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draranor.elitefood.Activities.ReplaceCard;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.CodesGenerators;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.app.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCard extends Fragment implements View.OnClickListener {

    InternetDetect cd;
    TextView CardNo, barcodeTV;
    ImageView myqr;
    ImageView cardimg;
    Button changePin;
    static SharedPreferences.Editor edit;
    SharedPreferences sp, dp;
    ProgressDialog pd;
    /**
     * Built once in onViewCreated from the stored card number; because Java string concatenation
     * turns null into "null", a missing number becomes that text in the query.
     */
    String getPINURL;
    Button togglePinBtn;
    TextView pinTV, replaceCard;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mycard_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        cardimg = v.findViewById(R.id.cardimg);
        myqr = v.findViewById(R.id.barcode);
        CardNo = v.findViewById(R.id.cardNoTV);
        replaceCard=v.findViewById(R.id.replaceCard);
        barcodeTV = v.findViewById(R.id.barcodeTV);
        changePin = v.findViewById(R.id.editPinBtn);
        togglePinBtn = v.findViewById(R.id.togglePinBtn);
        pinTV = v.findViewById(R.id.pinTV);
        // The same progress dialog is reused by the PIN change flow, which swaps in its own
        // message before showing it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Generating QR Code now...");
        pd.setCancelable(false);
        pinTV.setText("* * * *");
        cd = new InternetDetect(getContext());
        dp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // This private preferences file is the source for card number, mobile number, barcode,
        // card type and the cached PIN.
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        edit = sp.edit();
        getActivity().setTitle(getText(R.string.My_Card));

        // setCard also formats and sets the card number, but the formatting below runs afterwards
        // and overwrites it. The screen ends with single spaces, e.g. "1234567890123456" becomes
        // "1234 5678 9012 3456".
        setCard();

        String cardNumber = sp.getString("CardNumber", null);
        String mobileNumber = sp.getString("mobilenumber", null);
        getPINURL = Config.getURL(getActivity()) + "opname=getcustomerpin&cardno=" + cardNumber;
        RefreshPIN();
        String cardno = sp.getString("CardNumber", null);
        try {
            // A number shorter than 12 characters throws before the assignment, so cardno keeps
            // its raw value; a null number reaches setText as null.
            cardno = cardno.substring(0, 4) + " " + cardno.substring(4, 8) + " " + cardno.substring(8, 12) + " " + cardno.substring(12, cardno.length());
        }catch (IndexOutOfBoundsException|NullPointerException e){
            e.printStackTrace();
        }
        CardNo.setText(cardno);
        barcodeTV.setText(mobileNumber);

        // Only when opened with "from" equal to "dash" (any case) does the host show its back
        // button; the cast requires the host to be a BaseDrawerActivity.
        Bundle b=getArguments();
        if(b!=null){
            if(b.containsKey("from")){
                if(b.getString("from").equalsIgnoreCase("dash")) {
                    ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
                }
            }
        }
    }

    /**
     * Fetches the current PIN with a GET and caches it under "VerifyPin" for the show button. When
     * offline nothing is sent and any earlier cached PIN stays in use.
     */
    private void RefreshPIN() {
        if (cd.isConnectingToInternet()) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    getPINURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any reply other than "Done" leaves the cached PIN untouched; malformed
                        // JSON is only logged.
                        if (jsonObject.getString("Response").equals("Done")) {
                            sp.edit().putString("VerifyPin", jsonObject.getString("Value")).apply();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pd.hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error Response :: ", error.getMessage() + " ");
                }
            });
            // Zero retries with the default timeout, so one failed attempt just logs the error.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        }
    }

    private void setCard() {
        // The barcode is stored as base64 under "BARCARDNUMBERKEY39" followed by the mobile
        // number. Both entries must exist, or the barcode view and card number are left as they
        // are here.
        if (sp.contains("mobilenumber") && sp.contains("BARCARDNUMBERKEY39" + sp.getString("mobilenumber", "-"))) {
            String base64Barcode = sp.getString("BARCARDNUMBERKEY39" + sp.getString("mobilenumber", "-"), "BARCARDNUMBERKEY");
            String cardNumber = sp.getString("CardNumber", null);
            Bitmap barcode = new CodesGenerators(getActivity()).decodeBase64(base64Barcode);
            myqr.setImageBitmap(barcode);
            try {
                // Two spaces between groups here; this text is later replaced by the single-spaced
                // version from onViewCreated.
                cardNumber = cardNumber.substring(0, 4) + "  " + cardNumber.substring(4, 8) + "  " + cardNumber.substring(8, 12) + "  " + cardNumber.substring(12, cardNumber.length());
            }catch (IndexOutOfBoundsException|NullPointerException e){
                e.printStackTrace();
            }
            CardNo.setText(cardNumber);
        }

        replaceCard.setOnClickListener(this);
        togglePinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads its state from the label itself: the mask text means hidden,
                // anything else means shown.
                if (pinTV.getText().toString().equals("* * * *")) {
                    // With no cached PIN the default "****" is spaced into the same "* * * *" as
                    // the mask.
                    String yourPin = sp.getString("VerifyPin", "****");
                    changePin.setVisibility(View.VISIBLE);
                    togglePinBtn.setText(getText(R.string.hidemyPin));
                    try {
                        // Spaces the four digits, e.g. "4821" becomes "4 8 2 1"; a shorter PIN
                        // throws and is shown unspaced.
                        yourPin = yourPin.substring(0, 1) + " " + yourPin.substring(1, 2) + " " + yourPin.substring(2, 3) + " " + yourPin.substring(3, 4);
                    }catch (IndexOutOfBoundsException|NullPointerException e){
                        e.printStackTrace();
                    }
                    pinTV.setText(yourPin);
                } else {
                    changePin.setVisibility(View.GONE);
                    togglePinBtn.setText(getText(R.string.showPin));
                    pinTV.setText("* * * *");
                }

            }
        });

        SetColors();

        changePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the dialog opens and again when Verify is
                // pressed.
                if (cd.isConnectingToInternet()) {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.mobile_dialog);
                    dialog.setTitle(getString(R.string.updatePin));
                    final TextView pinInput = dialog.findViewById(R.id.pin_input);
                    Button verifyBtn = dialog.findViewById(R.id.verifybtn);
                    verifyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cd.isConnectingToInternet()) {
                                // Accepts exactly four characters not starting with 0, because the
                                // pattern matches any text beginning with "0". "0000" and "0123"
                                // are rejected, "1023" is accepted. On rejection the method
                                // returns before dismissing, so the dialog stays open for another
                                // try.
                                if (TextUtils.isEmpty(pinInput.getText().toString()) || pinInput.getText().length() != 4 || pinInput.getText().toString().equals("0000") || pinInput.getText().toString().matches("(0|00|000).*")) {
                                    Toast.makeText(getContext(), getString(R.string.enterfourdigits), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The old PIN comes from the cache filled by RefreshPIN or an
                                    // earlier change, and is null if neither has stored one.
                                    String oldPin = sp.getString("VerifyPin", null);
                                    String mobileNumber = sp.getString("mobilenumber", null);
                                    String newPin = pinInput.getText().toString();
                                    // The PINs travel in the request body, not in the address.
                                    String changePinURL = Config.getURL(getActivity()) + "opname=changepin&mobnum=" + mobileNumber;
                                    // The answer may come after the user has left this screen.
                                    final Context context = getContext();
                                    pd.setMessage(getString(R.string.sendingUpdateRequest));
                                    pd.setCancelable(false);
                                    pd.show();
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            changePinURL, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                Log.d("JSON RESPONSE :: ", response + " ");
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getString("Response").equals("Done")) {
                                                    // commit writes synchronously, so the read on the
                                                    // next line sees the new PIN. The dialog's field
                                                    // still holds the typed text after it has been
                                                    // dismissed.
                                                    sp.edit().putString("VerifyPin", pinInput.getText().toString()).commit();
                                                    // After a change the label no longer equals the
                                                    // mask, so the next toggle tap hides it.
                                                    pinTV.setText(context.getText(R.string.YourCardPinIs) + " " + sp.getString("VerifyPin", "****"));
                                                } else {
                                                    Toast.makeText(context, context.getString(R.string.failedLabel)+"! " + jsonObject.getString("Value"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(context, context.getString(R.string.failedLabel)+"! " + context.getString(R.string.unkownError), Toast.LENGTH_SHORT).show();
                                            }
                                            // The progress dialog is hidden on every reply path,
                                            // success, server failure or bad JSON, and on network
                                            // error below.
                                            pd.hide();
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.d("Error Response :: ", error.getMessage() + " ");
                                            Toast.makeText(context, context.getString(R.string.failedLabel)+"! " + context.getString(R.string.unkownError), Toast.LENGTH_SHORT).show();
                                            pd.hide();
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("NewPIN", newPin);
                                            params.put("oldpin", oldPin);
                                            return params;
                                        }
                                    };
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                                            0,
                                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    AppController.getInstance().addToRequestQueue(stringRequest);
                                }
                            } else {
                                Toast.makeText(getContext(), getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                            }
                            // Reached after the request is queued or when offline, so the dialog
                            // closes without waiting for the server's answer.
                            dialog.dismiss();
                        }
                    });
                    Button cancelBtn = dialog.findViewById(R.id.cancelbtn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void SetColors() {
        // Card type is compared case-insensitively: "platinum" gets the third design, "gold" the
        // second, and anything else, including a missing value, the first.
        if (sp.getString("cardType", "").toLowerCase().equals("platinum")) {
            cardimg.setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_card_3));
            CardNo.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_three_color));
        } else if (sp.getString("cardType", "").toLowerCase().equals("gold")) {
            cardimg.setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_card_2));
            CardNo.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_two_color));
        } else {
            cardimg.setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_card_1));
            CardNo.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_one_color));
        }
    }

    @Override
    public void onClick(View view) {
        // Registered only on the replace-card text, so every call here opens the ReplaceCard
        // screen regardless of which view was clicked.
        getActivity().startActivity(new Intent(getActivity(), ReplaceCard.class));
    }
}
