/*
 * Shows the signed-in customer's loyalty dashboard: name, card tier, points, SAR and redeemed
 * balances, a promotions banner pager with dot indicators, and shortcut cards. On view creation it
 * first restores cached values from the "program_136" preferences, such as name, tier colours and
 * the banner list, so the screen is filled at once. It then builds the dashboard URL, and
 * LoadDashBoard either fetches it with Volley or, when offline, reads Volley's cache entry for
 * that same URL. JsonParsing pushes a response into the views and writes it back into the same
 * preferences, which init and later launches read. A shimmer placeholder covers the balances
 * between StartShimmering and StopShimmering, and card clicks are routed to the hosting
 * BaseDrawerActivity or to WebViewWithBack.
 */
package com.draranor.elitefood.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.draranor.elitefood.Activities.WebViewWithBack;
import com.draranor.elitefood.Activities.Welcome;
import com.draranor.elitefood.Adapters.PromotionsSliderAdapter;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.Model.PromotionSlider_Object;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.CodesGenerators;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.ConnectionDetector;
import com.draranor.elitefood.Utils.CurrentLocation;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.Utils.PrefManager;
import com.draranor.elitefood.Utils.ShowUpdateDialog;
import com.draranor.elitefood.app.AppController;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe-refresh callback, although onViewCreated disables swiping so refresh
 * normally comes from the menu. It also acts as the single click handler for every card and
 * balance row registered in init.
 */
public class Dashboard extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * cardBtnImg shows the tier icon chosen from the stored card tier; logo is bound to the
     * magicBtn view and opens the barcode dialog.
     */
    ImageView cardBtnImg, logo;
    private ImageView newRibbon;
    /**
     * sp is the app-private "program_136" store holding customer data and the cached dashboard; dp
     * is the default preferences holding Locale, the ribbon flag and ProgramID. Both are assigned
     * in init, so any code reading them must run after init.
     */
    SharedPreferences sp, dp;
    /**
     * Placeholder that is shown instead of actualbalanceLayout while data loads.
     */
    ShimmerFrameLayout container;

    PromotionsSliderAdapter adapter;
    CurrentLocation gps;

    private ViewPager mPager;
    String cust_mob;
    /**
     * url is built once in onViewCreated and serves both as the request URL and as the Volley
     * cache key; cardnumber and cardtype are filled by JsonParsing.
     */
    String url, cardnumber, cardtype;

    LinearLayout pointsBalanceTVLayout, sarBalanceTVLayout, redPointsTVLayout;
    private LinearLayout dotsLayout;
    RelativeLayout headerOverview;
    LinearLayout actualbalanceLayout;

    /**
     * Written by GetLocation; the pair 0,0 is treated as "no fix yet" and triggers another
     * attempt.
     */
    private double lat = 0, lng = 0;
    /**
     * Balances are kept as the strings the server sends; the "0" defaults let the balance dialogs
     * pick their "start earning" text before any load succeeds.
     */
    String pointsbalance = "0", SARbalance = "0", redeemedPtsBalance = "0";
    TextView pointsBalanceTV, SARBalanceTV, redPtsBalanceTV;

    boolean cardVisible = false;
    private TextView[] dots;

    /**
     * Shared by the slider adapter and the dot indicators; it is cleared and refilled in place
     * instead of being replaced.
     */
    private List<PromotionSlider_Object> promotionList = new ArrayList<>();
    /**
     * Hash of the ContentsList JSON last turned into banners. Example: init shows a cached list
     * and LoadBanners stores its hash; if the server then returns the identical JSON string, the
     * hashes match and JsonParsing skips rebuilding the pager.
     */
    int bannersHashCode = 0;

    TextView name, card_type;
    /**
     * "1" is sent for English and "2" for any other stored locale; it stays "1" when no Locale key
     * exists.
     */
    String localcode = "1";
    boolean havelocation = false;

    CardView promo_card,
            bookonline_card,
            ourmenu_card,
            brand_card,
            earn_card,
            mycard_card,
            pickup_card,
            whatsapp_card,
            contactUs;

    /**
     * One editor on sp, reused by JsonParsing for the keys it commits synchronously.
     */
    SharedPreferences.Editor edit;


    private Handler handler = new Handler();
    private Runnable Update = null;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Inflates the layout without attaching it; every view lookup is deferred to init, which
     * onViewCreated calls.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init must run before anything below, because it assigns sp, dp and every view field used
        // here.
        getActivity().setTitle(getText(R.string.Home));

        init(view);

        // The registration id comes from a separate preferences file and is only logged.
        String regId = getActivity().getSharedPreferences("my_firebase_id", Context.MODE_PRIVATE).getString("regId", null);
        Log.e(DilatingDotsProgressBar.TAG, "Firebase reg id: " + regId);

        String appVersion = "";
        if (dp.contains("Locale")) {
            String localecode = dp.getString("Locale", "");
            localcode = localecode.equals("en") ? "1" : "2";
        }

        // The version name is later sent with its dots removed, e.g. "2.1.3" becomes "213"; if the
        // lookup fails, an empty value is sent.
        try {
            PackageInfo pInfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = pInfo.versionName + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        cust_mob = sp.getString("mobilenumber", "");
        // Example result: the configured prefix followed by "opname=dashboard&mobnum=<stored
        // mobile>&localcode=1&appversion=213&os=android". Because the offline path looks up the
        // cache by this exact string, changing how it is built changes which cached entry is
        // found.
        url = Config.getURL(getActivity()) + "opname=dashboard" + "&mobnum=" + cust_mob + "&localcode=" + localcode + "&appversion=" + ( appVersion.replaceAll("\\.", "")) + "&os=android";


        //Generate QR CODE OF CARD NUMBER - START
        if (sp.contains("BARCARDNUMBERKEY39")) {

            String CardNumberImgKEY = sp.getString("BARCARDNUMBERKEY39", null);
            Bitmap decodedByte = new CodesGenerators(getActivity()).decodeBase64(CardNumberImgKEY);


        }

        // The QR image for the card number is generated in the background only when the key
        // "CARDNUMBERKEY" plus the card number is absent from sp.
        if (sp.contains("CardNumber")) {
            if (!sp.contains("CARDNUMBERKEY" + sp.getString("CardNumber", "-")))
                new CodesGenerators(getActivity(), sp, 500, 500, "QR", sp.getString("CardNumber", "0")).execute();
        }

        // Same rule for the 900x250 barcode of the mobile number, keyed by "BARCARDNUMBERKEY39"
        // plus the mobile number.
        if (sp.contains("mobilenumber")) {
            if (!sp.contains("BARCARDNUMBERKEY39" + sp.getString("mobilenumber", "-")))
                new CodesGenerators(getActivity(), sp, 900, 250, "BAR", sp.getString("mobilenumber", "0")).execute();
        }

        // Opens the dialog in barcode mode (all null arguments) only when the barcode key for the
        // current mobile number already exists; otherwise the tap does nothing.
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (sp.contains("mobilenumber")) {
                    if (sp.contains("BARCARDNUMBERKEY39" + sp.getString("mobilenumber", "-"))) {
                        ShowInfoDialog(null, null, null, null);
                    }
                }
            }
        });
        //Generate QR CODE OF CARD NUMBER - END


        super.onViewCreated(view, savedInstanceState);


        // Cached name and tier are shown straight away so the header is filled before the network
        // answer arrives.
        name.setText(sp.getString("FullName", ""));
        card_type.setText(sp.getString("cardType", ""));
        swipeRefreshLayout.setEnabled(false);
        LoadDashBoard();


        // The flag defaults to true and is cleared on first display, so the ribbon appears on the
        // first view only, unless the pickup card clears it sooner.
        if (dp.getBoolean("showNewRibbon", true)) {
            dp.edit().putBoolean("showNewRibbon", false).apply();
            newRibbon.setVisibility(View.VISIBLE);
        } else {
            newRibbon.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the views, opens both preference stores, registers the click handlers, restores the
     * banner list and tier colours from cache, and turns on the options menu.
     */
    private void init(View view) {
        mPager = view.findViewById(R.id.pager);
        dp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);

        container = view.findViewById(R.id.shimmer_view_container);

        actualbalanceLayout = view.findViewById(R.id.actualbalanceLayout);
        edit = sp.edit();
        name = view.findViewById(R.id.name);
        card_type = view.findViewById(R.id.card_type);

        pointsBalanceTV = view.findViewById(R.id.pointsBalanceTV);
        SARBalanceTV = view.findViewById(R.id.SARBalanceTV);
        redPtsBalanceTV = view.findViewById(R.id.redPointsBalanceTV);

        headerOverview = view.findViewById(R.id.headerOverview);
        dotsLayout = view.findViewById(R.id.layoutDots);
        pointsBalanceTVLayout = view.findViewById(R.id.pointsBalanceTVLayout);
        sarBalanceTVLayout = view.findViewById(R.id.sarBalanceTVLayout);
        redPointsTVLayout = view.findViewById(R.id.redPointsTVLayout);

        promo_card = view.findViewById(R.id.promo_card);
        bookonline_card = view.findViewById(R.id.bookonline_card);
        ourmenu_card = view.findViewById(R.id.ourmenu_card);
        brand_card = view.findViewById(R.id.brand_card);
        earn_card = view.findViewById(R.id.transaction);
        cardBtnImg = view.findViewById(R.id.cardBtnImg);
        mycard_card = view.findViewById(R.id.mycard_card);

        newRibbon = view.findViewById(R.id.newRibbon);

        pickup_card = view.findViewById(R.id.pickup_card);
        whatsapp_card = view.findViewById(R.id.whatsapp_card);
        contactUs = view.findViewById(R.id.contactUs);

        logo = view.findViewById(R.id.magicBtn);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        promo_card.setOnClickListener(this);
        bookonline_card.setOnClickListener(this);
        ourmenu_card.setOnClickListener(this);
        brand_card.setOnClickListener(this);
        earn_card.setOnClickListener(this);
        mycard_card.setOnClickListener(this);
        pickup_card.setOnClickListener(this);
        whatsapp_card.setOnClickListener(this);
        contactUs.setOnClickListener(this);
        pointsBalanceTVLayout.setOnClickListener(this);
        sarBalanceTVLayout.setOnClickListener(this);
        redPointsTVLayout.setOnClickListener(this);


        // With promotionList still empty this only clears the dot layout; LoadBanners redraws the
        // dots once there are banners.
        addBottomDots(0);
        mPager.addOnPageChangeListener(viewPagerPageChangeListener);


        gps = new CurrentLocation(getActivity());

        try {
            // Each cached element is read as a string and parsed again as an object. If any
            // element lacks ImageLink, Title or SpecialPromotionText, the catch logs the error and
            // LoadBanners is skipped, so no cached banners appear.
            if (sp.contains("ContentsList") && sp.getString("ContentsList", "").length() > 0) {

                Log.e("HashCode <->", sp.getString("ContentsList", "").hashCode() + " - ");

                JSONArray jArray = new JSONArray(sp.getString("ContentsList", ""));
                if (jArray.length() > 0) {
                    promotionList.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject se = new JSONObject(jArray.getString(i));
                        PromotionSlider_Object _p = new PromotionSlider_Object(se.getString("ImageLink"), se.getString("Title"), se.getString("SpecialPromotionText"));
                        promotionList.add(_p);
                    }

                    LoadBanners();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tier mapping, ignoring case: "Platinum" uses the third colour and icon, "Gold" the
        // second, and any other non-empty value, e.g. "Silver", the first. JsonParsing applies the
        // same mapping after fresh data arrives.
        try {
            if (sp.contains("cardtier") && sp.getString("cardtier", "").length() > 0) {
                String card = sp.getString("cardtier", "-");
                if (card.equalsIgnoreCase("Platinum")) {
                    headerOverview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.card_three_color));
                    cardBtnImg.setImageResource(R.drawable.ic_card_3);
                } else if (card.equalsIgnoreCase("Gold")) {
                    headerOverview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.card_two_color));
                    cardBtnImg.setImageResource(R.drawable.ic_card_2);
                } else {
                    headerOverview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.card_one_color));
                    cardBtnImg.setImageResource(R.drawable.ic_card_1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Required for onPrepareOptionsMenu and onOptionsItemSelected to receive the refresh item.
        setHasOptionsMenu(true);

    }


    /**
     * Starts GetLocation only when CurrentLocation reports that a location can be obtained;
     * otherwise nothing happens.
     */
    private void Get_Current_Location() {

        CurrentLocation l = new CurrentLocation(getActivity());
        boolean d = l.canGetLocation();
        if (d) {
            new GetLocation().execute();
        }

    }

    /**
     * Reads coordinates from the gps instance created in init. onPostExecute calls
     * Get_Current_Location again whenever both values are 0, so it keeps retrying until a nonzero
     * fix arrives or canGetLocation turns false.
     */
    private class GetLocation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            lat = gps.getLatitude();
            lng = gps.getLongitude();
            havelocation = true;

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (havelocation) {
                System.out.println("Lat = " + lat + " ... Lng = " + lng);
                if (lat == 0 && lng == 0) {
                    Get_Current_Location();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Runs a full reload and hides the pull spinner at once; the shimmer then shows the loading
     * state instead.
     */
    @Override
    public void onRefresh() {
        LoadDashBoard();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears any refresh spinner, shows the shimmer, then takes the cache path when offline or the
     * network path otherwise.
     */
    private void LoadDashBoard() {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        Log.e("URL IS ", url);
        StartShimmering();

        // Offline: a cached body for this exact URL is decoded as UTF-8 and parsed directly,
        // without checking its Response field. On a cache miss the shimmer simply stops and the
        // previously shown values remain.
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                //  Cache hit; read and parse the data from the cache
                try {
                    String data = new String(entry.data, "UTF-8");
                    JsonParsing(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            StopShimmering();
        } else {


            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json_root = new JSONObject(response);
                        String respo = json_root.getString("Response");

                        Log.e("respo IS ", respo);

                        // "Done" is parsed. A value containing "update", matched
                        // case-insensitively (e.g. "UpdateRequired"), shows the update dialog and
                        // returns early, which skips the StopShimmering call below. Any other
                        // value shows a blocking alert.
                        if (respo.equalsIgnoreCase("Done")) {

                            JsonParsing(response);


                        } else {
                            if (respo.toLowerCase().contains("update")) {

                                ShowUpdateDialog.ShowUpdateDialog(getActivity(), respo, json_root.getString("Message"), json_root.getString("Value"));
                                return;
                            } else {

                                // The alert cannot be dismissed except through OK, and OK logs the
                                // user out; its message falls back to unkownError when the body
                                // has no Message.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(respo)
                                        .setIcon(null)
                                        .setCancelable(false)
                                        .setMessage(json_root.has("Message") ? json_root.getString("Message") : getText(R.string.unkownError))
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                                LogoutNow();

                                            }
                                        })
                                        .show();


                            }
                        }


                        StopShimmering();

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            adapter = new PromotionsSliderAdapter(getActivity().getApplicationContext(), promotionList);

                        } else {
                            adapter = new PromotionsSliderAdapter(getActivity().getApplicationContext(), promotionList);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        StopShimmering();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        Toast.makeText(getActivity(), error.getMessage() + " ", Toast.LENGTH_LONG).show();
                        StopShimmering();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Adding request to request queue
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(request);


        }

    }


    /**
     * Expects Value.CustomerInfo together with a Value.ContentsList array. A missing required key
     * throws JSONException, which is caught at the end, so every step after the failing key is
     * skipped, including the tier colours and StopShimmering. The steps run in this order:
     * customer info, balances, preferences, banners, contact links, header colours.
     */
    private void JsonParsing(String response) {
        try {
            JSONObject json_root = new JSONObject(response);
            JSONObject j = json_root.getJSONObject("Value");
            JSONObject c = j.getJSONObject("CustomerInfo");
            cardnumber = c.getString("CardNumber");
            card_type.setText(c.getString("CardTier"));
            name.setText(c.getString("FullName"));

            cardtype = c.getString("CardTier");

            // CardNumber and VerifyPin are committed synchronously through the shared editor; the
            // other keys use separate apply calls.
            edit.putString("CardNumber", cardnumber);
            edit.putString("VerifyPin", c.getString("CardPIN"));
            edit.commit();


            pointsbalance = c.getString("CurrentBalancePoints");
            SARbalance = c.getString("CurrentBalanceSAR");
            redeemedPtsBalance = c.getString("TotalRedeemedPoints");


            // Spaces pad the values inside their rows.
            pointsBalanceTV.setText(" " + pointsbalance + " ");
            SARBalanceTV.setText(" " + SARbalance + " ");
            redPtsBalanceTV.setText(" " + redeemedPtsBalance + " ");

            // CardTier is stored twice: "cardtier" drives the header colours and "cardType" is the
            // text shown in onViewCreated.
            sp.edit().putString("FullName", c.getString("FullName")).apply();
            sp.edit().putString("cardtier", c.getString("CardTier")).apply();
            sp.edit().putString("cardType", c.getString("CardTier")).apply();

            // An empty array leaves the stored list and the current banners untouched; only a
            // non-empty array replaces the cache and may rebuild the pager.
            JSONArray jArray = j.getJSONArray("ContentsList");
            if (jArray.length() > 0) {
                sp.edit().putString("ContentsList", jArray.toString()).apply();
                if (bannersHashCode != j.getJSONArray("ContentsList").toString().hashCode()) {
                    Log.e("HashCode >->", j.getJSONArray("ContentsList").toString().hashCode() + " - ");
                    promotionList.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject se = new JSONObject(jArray.getString(i));
                        PromotionSlider_Object _p = new PromotionSlider_Object(se.getString("ImageLink"), se.getString("Title"), se.getString("SpecialPromotionText"));
                        promotionList.add(_p);
                    }
                    LoadBanners();
                }

            }

            // contactDetails is optional, and each known key is copied into a "contactus_"
            // preference; note that the server key "wattsapp" is stored as "contactus_whatsapp".
            if (j.has("contactDetails")) {
                JSONObject contactobject = j.getJSONObject("contactDetails");
                if (contactobject.has("email")) {
                    sp.edit().putString("contactus_email", contactobject.getString("email")).apply();
                }
                if (contactobject.has("facebook")) {
                    sp.edit().putString("contactus_facebook", contactobject.getString("facebook")).apply();
                }
                if (contactobject.has("hotline")) {
                    sp.edit().putString("contactus_hotline", contactobject.getString("hotline")).apply();
                }
                if (contactobject.has("instagram")) {
                    sp.edit().putString("contactus_instagram", contactobject.getString("instagram")).apply();
                }
                if (contactobject.has("twitter")) {
                    sp.edit().putString("contactus_twitter", contactobject.getString("twitter")).apply();
                }
                if (contactobject.has("wattsapp")) {
                    sp.edit().putString("contactus_whatsapp", contactobject.getString("wattsapp")).apply();
                }
                if (contactobject.has("website")) {
                    sp.edit().putString("contactus_website", contactobject.getString("website")).apply();
                }
                if (contactobject.has("faq")) {
                    sp.edit().putString("contactus_faq", contactobject.getString("faq")).apply();
                }
                if (contactobject.has("surveyexternallink")) {
                    // Split on "_n_", and stored only when there are at least three parts; any
                    // parts beyond three are ignored. Example: "a_n_b_n_c" stores a, b and c as
                    // Order1Link to Order3Link, while "a_n_b" stores nothing.
                    String[] orderLinksArray = contactobject.getString("surveyexternallink").split("_n_");
                    if (orderLinksArray.length > 2) {
                        sp.edit().putString("Order1Link", orderLinksArray[0]).apply();
                        sp.edit().putString("Order2Link", orderLinksArray[1]).apply();
                        sp.edit().putString("Order3Link", orderLinksArray[2]).apply();
                    }
                }
            }


            try {
                if (sp.contains("cardtier") && sp.getString("cardtier", "").length() > 0) {
                    String card = sp.getString("cardtier", "-");
                    if (card.equalsIgnoreCase("Platinum")) {
                        headerOverview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.card_three_color));
                        cardBtnImg.setImageResource(R.drawable.ic_card_3);
                    } else if (card.equalsIgnoreCase("Gold")) {
                        headerOverview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.card_two_color));
                        cardBtnImg.setImageResource(R.drawable.ic_card_2);
                    } else {
                        headerOverview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.card_one_color));
                        cardBtnImg.setImageResource(R.drawable.ic_card_1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            StopShimmering();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Records the hash of the stored ContentsList string rather than of promotionList, then builds
     * a new adapter, resets the dots to page 0 and attaches the adapter. An empty list only shows
     * a "No slider" toast.
     */
    private void LoadBanners() {
        try {
            bannersHashCode = sp.getString("ContentsList", "").hashCode();


            if (promotionList.size() > 0) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    adapter = new PromotionsSliderAdapter(getActivity().getApplicationContext(), promotionList);

                } else {
                    adapter = new PromotionsSliderAdapter(getActivity().getApplicationContext(), promotionList);

                }
                addBottomDots(0);
                mPager.addOnPageChangeListener(viewPagerPageChangeListener);
                mPager.setAdapter(adapter);

            } else {
                Toast.makeText(getActivity().getApplicationContext(), "No slider", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * clear() wipes every key in "program_136", so the removals before it are covered as well. It
     * also drops the dp entry named by the stored ProgramID, flags first launch, and starts
     * Welcome in a fresh task before finishing the host activity.
     */
    private void LogoutNow() {
        PrefManager pref = new PrefManager(getActivity());
        SharedPreferences sp;
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.remove("mobilenumber");
        editor.remove("isLaunch");
        editor.remove("DeviceID");
        editor.remove("refreshedToken");
        editor.clear();
        editor.apply();
        String client_id = dp.getString("ProgramID", "");
        dp.edit().remove(client_id).apply();
        Intent intent = new Intent(getActivity(), Welcome.class);
        pref.setFirstTimeLaunch(true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();

    }


    /**
     * Only page selection matters: each one redraws the dots with the selected page highlighted.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Rebuilds every dot on each call, one per promotion. When the list is non-empty, currentPage
     * must be below its size. Example: 3 banners at position 1 gives three grey dots with the
     * second one drawn in the active colour.
     */
    private void addBottomDots(int currentPage) {

        dots = new TextView[promotionList.size()];

        int colorsActive = ContextCompat.getColor(getContext(), R.color.grey_active);
        int colorsInactive = ContextCompat.getColor(getContext(), R.color.grey);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getActivity());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(colorsInactive);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)

            dots[currentPage].setTextColor(colorsActive);
    }


    /**
     * Tints the refresh icon white; the menu must contain action_refresh because the item is used
     * without a null check.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_refresh);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_refresh);
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        item.setIcon(drawable);
    }

    /**
     * Refresh goes through LoadDashBoard only when InternetDetect reports a connection; when
     * offline it shows a toast, so the cache path is never reached from this menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            InternetDetect i = new InternetDetect(getContext());
            if (i.isConnectingToInternet()) {

                LoadDashBoard();
            } else {
                Toast.makeText(getContext(), getText(R.string.noInternetConnection).toString(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Assumes the host is a BaseDrawerActivity and passes it a shortcut name. Note that
     * ourmenu_card maps to "MembershipInfo" and the card with id transaction, held in earn_card,
     * maps to "Transactions".
     */
    @Override
    public void onClick(View view) {
        BaseDrawerActivity b = (BaseDrawerActivity) getActivity();
        switch (view.getId()) {
            case R.id.promo_card:


                b.ShowShortcut("Promotions");
                break;


            case R.id.bookonline_card:
                // Book online requires a connection; the WhatsApp card below opens its page
                // without any check.
                InternetDetect i = new InternetDetect(getActivity().getApplicationContext());
                if (i.isConnectingToInternet()) {

                    Intent intent = new Intent(getActivity().getApplicationContext(), WebViewWithBack.class);
                    intent.putExtra("Title", getText(R.string.BookOnline));
                    intent.putExtra("target", "bookonline");
                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Connection Required", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ourmenu_card:


                b.ShowShortcut("MembershipInfo");
                break;
            case R.id.brand_card:

                b.ShowShortcut("Brands");
                break;
            case R.id.transaction:

                b.ShowShortcut("Transactions");
                break;
            case R.id.mycard_card:
                b.ShowShortcut("MyCard");

                break;
            case R.id.pickup_card:
                // Choosing pickup also hides the new ribbon permanently by clearing the flag.
                dp.edit().putBoolean("showNewRibbon", false).apply();
                newRibbon.setVisibility(View.GONE);

                b.ShowShortcut("OrderNow");

                break;
            case R.id.whatsapp_card:

                Intent intentWhatsapp = new Intent(getActivity().getApplicationContext(), WebViewWithBack.class);
                intentWhatsapp.putExtra("Title", getText(R.string.WhatsappServices));
                intentWhatsapp.putExtra("target", "whatsapp");
                startActivity(intentWhatsapp);

                break;
            case R.id.contactUs:
                b.ShowShortcut("ContactUs");
                break;

            // The hint text is chosen by an exact comparison with "0", so a value such as "0.00"
            // is treated as a nonzero balance.
            case R.id.pointsBalanceTVLayout:

                ShowInfoDialog(getText(R.string.yourcurrentBalance).toString(), pointsbalance, pointsbalance + " " + getText(R.string.points).toString(), pointsbalance.equalsIgnoreCase("0") ? getText(R.string.StartSpendingTodayandgetpoints).toString() : getText(R.string.Earnmorepoints).toString());

                break;

            case R.id.redPointsTVLayout:

                ShowInfoDialog(getText(R.string.RedeemedPts).toString(), redeemedPtsBalance, redeemedPtsBalance + " " + getText(R.string.points).toString(), redeemedPtsBalance.equalsIgnoreCase("0") ? getText(R.string.RedeemedPtsWillAppearHere).toString() : getText(R.string.youhaveredeemedthesepts).toString());

                break;

            case R.id.sarBalanceTVLayout:

                ShowInfoDialog(getText(R.string.yourcurrentBalance).toString(), SARbalance, SARbalance + " " + getText(R.string.SAR).toString(), SARbalance.equalsIgnoreCase("0") ? getText(R.string.EarnSomepointstouseredeem).toString() : getText(R.string.spendAtanyOfOurBranch).toString());
                break;

            default:
                break;
        }
    }

    /**
     * A null title selects barcode mode, which can be closed by touching outside; any other title
     * selects balance mode, which closes only through its OK button.
     */
    private void ShowInfoDialog(String strTitle, String strBalanceValue, String strBalancepts, String strBalancetxt) {

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.custom_dialog_img_label);
        LinearLayout pointsdescLayout = dialog.findViewById(R.id.pointsdescLayout);
        ImageView qrCodeImg = dialog.findViewById(R.id.qrCodeImg);
        TextView tvtitle = dialog.findViewById(R.id.title_label),
                tvBal = dialog.findViewById(R.id.balanceTV),
                tvbalancetxt = dialog.findViewById(R.id.big_txt_msg_tv),
                tvbottommsg = dialog.findViewById(R.id.msg_tv);

        if (strTitle == null) {
            pointsdescLayout.setVisibility(View.GONE);
            qrCodeImg.setVisibility(View.VISIBLE);

            dialog.setCanceledOnTouchOutside(true);


            // The barcode is decoded from the base64 string stored under the mobile-specific key;
            // when that key is missing the image view stays empty.
            if (sp.contains("BARCARDNUMBERKEY39" + sp.getString("mobilenumber", "-"))) {

                String CardNumberImgKEY = sp.getString("BARCARDNUMBERKEY39" + sp.getString("mobilenumber", "-"), null);
                Bitmap decodedByte = new CodesGenerators(getActivity()).decodeBase64(CardNumberImgKEY);

                qrCodeImg.setScaleType(ImageView.ScaleType.FIT_XY);
                qrCodeImg.setImageBitmap(decodedByte);
            }


        } else {
            pointsdescLayout.setVisibility(View.VISIBLE);
            qrCodeImg.setVisibility(View.GONE);

            dialog.setCanceledOnTouchOutside(false);

            tvtitle.setText(strTitle);
            tvBal.setText(strBalanceValue);
            tvbalancetxt.setText(strBalancepts);
            tvbottommsg.setText(strBalancetxt);


            Button btnOkay = dialog.findViewById(R.id.btn_ok);

            btnOkay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        }


        dialog.show();
    }

    /**
     * Shows the placeholder and hides the real balances; StopShimmering is the only call that
     * reverses this.
     */
    void StartShimmering() {
        container.startShimmer();
        container.setVisibility(View.VISIBLE);
        actualbalanceLayout.setVisibility(View.GONE);
    }

    void StopShimmering() {
        container.stopShimmer();
        container.setVisibility(View.GONE);
        actualbalanceLayout.setVisibility(View.VISIBLE);
    }
}
