/*
 * Lists the app's brands from a JSON answer, showing a copy cached in shared preferences at once
 * and then refreshing it from the server. onViewCreated builds the request URL from the configured
 * base and the stored locale, parses any cached answer and posts a first FetchBrands call.
 * FetchBrands either sends a single-attempt GET or, when offline, reparses the cache and offers
 * Wi-Fi settings. A successful answer replaces the cache and is parsed when its hash differs from
 * the last parsed answer or after a swipe refresh. JsonParsing rebuilds the adapter's list, and a
 * shimmer placeholder covers each load.
 */
package com.draranor.elitefood.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.draranor.elitefood.Adapters.OurBrandsAdapterRecycler;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.Model.OurBrand;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.app.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OurBrands extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private List<OurBrand> ourBrandList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    boolean isInternetPresent = false;
    InternetDetect cd;
    RequestQueue requestQueue;
    CoordinatorLayout coordinatorLayout;
    private String url;
    LinearLayout noInternetLayout;
    SharedPreferences sp;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    ShimmerFrameLayout brandsShimmer;
    /**
     * String.hashCode of the last answer given to JsonParsing; it starts at 0 before any parse.
     */
    int brandssHashCode = 0;
    /**
     * Set by onRefresh and never cleared here, so after the first swipe refresh every later answer
     * is parsed even when it is unchanged.
     */
    boolean forceRefresh = false;
    Context context;

    public OurBrands()
    {

    }
    /**
     * context is used for the layout manager, the default preferences and toasts. onViewCreated
     * sets it to the activity, as the no-argument constructor that the system recreates the
     * fragment through leaves it null.
     */
    @SuppressLint("ValidFragment")
    public OurBrands(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brands_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The locale defaults to "en" when the preference is absent.
        String localetoBe = "en";
        if (sharedPreferences.contains("Locale")) {
            localetoBe = sharedPreferences.getString("Locale", "en");
        }
        //initializing web service links
        url = Config.getURL(getActivity()) + "opname=getallbrands&local=" + localetoBe;
        noInternetLayout = view.findViewById(R.id.noInternetLayout);
        brandsShimmer = view.findViewById(R.id.brandsShimmer);
        recyclerView = view.findViewById(R.id.mainRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // A fresh list for each view; the adapter created below captures this instance.
        ourBrandList = new ArrayList<>();

        coordinatorLayout = view.findViewById(R.id.coord_layout);

        //Set Swipe refresher
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);  //fetch data from the server when user refreshes list View

        requestQueue = AppController.getInstance().getRequestQueue();
        // Posting defers FetchBrands until after onViewCreated returns, by which time cd and the
        // adapter below are assigned; calling it directly here would find cd still null.
        swipeRefreshLayout.post(new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                      FetchBrands();
                                                                  }
                                                              }
        );



        cd = new InternetDetect(getActivity().getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        //link the view with external Adapter
        adapter = new OurBrandsAdapterRecycler(ourBrandList, getActivity().getApplicationContext());
        recyclerView.setAdapter(adapter);

        getActivity().setTitle(getText(R.string.OurBrands));

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("from")) {
            if (bundle.getString("from").equalsIgnoreCase("dash")) {
                ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
            }
        }

        // The cached answer is shown before the network reply arrives. When the key is absent the
        // no-internet layout is shown, and the posted FetchBrands hides it again if the device is
        // online.
        try {
            if (sp.contains("OurBrands")) {
                if (sp.getString("OurBrands", "").length() > 0) {
                    JsonParsing(sp.getString("OurBrands", ""));
                }
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads brands from the server when connected, or redisplays the cached answer when offline.
     */
    void FetchBrands() {
        Log.d("YOUR Brands URL IS ", url);
        // Spaces become %20, and the field keeps the encoded form for later calls.
        url = url.replaceAll(" ", "%20");
        isInternetPresent = cd.isConnectingToInternet();

        if (!isInternetPresent) {
            // The spinner is stopped at once, because loading is shown by the shimmer rather than
            // by the refresh indicator.
            swipeRefreshLayout.setRefreshing(false);
            try {
                // Offline, the cached answer is parsed again if it is non-empty, and the Wi-Fi
                // settings shortcut is offered.
                if (sp.contains("OurBrands")) {
                    if (sp.getString("OurBrands", "").length() > 0) {
                        JsonParsing(sp.getString("OurBrands", ""));
                    }
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection !", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Connect now", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            EnableList();
        } else {
            noInternetLayout.setVisibility(View.GONE);
            // The spinner is cleared here too; during the request only the shimmer from
            // DisableList, when a refresh started it, shows progress.
            swipeRefreshLayout.setRefreshing(false);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    String returner = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        returner = object.getString("Response");

                    } catch (final JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Unlike the branches screen, "Done" must match case exactly; a JSON
                        // failure leaves returner null and leads to the toast.
                        if ("Done".equals(returner)) {
                            // The cache is rewritten on every successful answer, even when the
                            // list is not reparsed.
                            sp.edit().putString("OurBrands", response).apply();
                            // Example: the cached answer parsed in onViewCreated sets the hash, so
                            // an identical network answer has the same hash and is skipped unless
                            // forceRefresh is set.
                            if (response.hashCode() != brandssHashCode || forceRefresh) {
                                JsonParsing(response);
                            }

                        } else {
                            Toast.makeText(context, "URL is broken .. Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                    EnableList();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only restores the list, and the brands already shown stay.
                    EnableList();
                }

            });
            // A retry count of zero means a single attempt with Volley's default timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);

        }
    }

    private void JsonParsing(String response) {
        // Parses the brands JSON into the adapter's list
        // Clears Old List
        JSONArray array = null;
        JSONObject jsonObject;
        // The list is cleared on every parse, so each answer replaces the previous list rather
        // than adding to it.
        if (ourBrandList != null) {
            ourBrandList.clear();
        }
                // The hash is recorded before parsing, so an answer that fails to parse still
                // counts as seen.
                brandssHashCode = response.hashCode();
        // Fetching data from JSON ..
        try {

            JSONObject jsonObject2 = new JSONObject("" + response);
            array = jsonObject2.getJSONArray("Value");
        } catch (JSONException e) {
            e.printStackTrace();
            // An answer without a brand array lists no brands.
            array = new JSONArray();
        }

        Log.d("Array Length", "" + array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each row has its own try, so a row missing a key is skipped and the remaining rows
            // are still added.
            try {
                jsonObject = array.getJSONObject(i);

                String img = jsonObject.getString("Img");
                String branches = jsonObject.getString("Branches");
                String name = jsonObject.getString("Name");
                String numOfBranches = jsonObject.getString("NumOfBranches");
                String branchesApiLink = jsonObject.getString("BranchesAPILink");
                String aboutBrand = jsonObject.getString("AboutBrand");
                // Every row needs a Content object with all seven keys, and the whole object is
                // also kept as JSON text.
                String about = jsonObject.getJSONObject("Content").getString("about");
                String email = jsonObject.getJSONObject("Content").getString("email");
                String facebook = jsonObject.getJSONObject("Content").getString("facebook");
                String twitter = jsonObject.getJSONObject("Content").getString("twitter");
                String instagram = jsonObject.getJSONObject("Content").getString("instagram");
                String snapchat = jsonObject.getJSONObject("Content").getString("snapchat");
                String hotline = jsonObject.getJSONObject("Content").getString("hotline");
                String contentJson = jsonObject.getJSONObject("Content").toString();
                //Adding item to List
                OurBrand ourBrands = new OurBrand(
                        img,
                        branches,
                        name,
                        numOfBranches,
                        branchesApiLink,
                        aboutBrand,
                        about,
                        email,
                        facebook,
                        twitter,
                        instagram,
                        snapchat,
                        hotline,
                        contentJson);
                ourBrandList.add(ourBrands);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Notifying Adapter that the List is Updates
        adapter.notifyDataSetChanged();
        // Parsing ends the loading state, which also stops the shimmer after the cached parse in
        // onViewCreated.
        EnableList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // This forces the next answer to be parsed even if its hash matches.
        forceRefresh = true;
        // Refresh Data from Server
        DisableList();
        FetchBrands();

    }


    /**
     * Shows the shimmer and blocks clicks and focus; the refresh spinner is left as it is.
     */
    public void DisableList() {
        brandsShimmer.startShimmer();
        brandsShimmer.setVisibility(View.VISIBLE);
        recyclerView.setClickable(false);
        recyclerView.setFocusable(false);
    }

    /**
     * Hides the shimmer, stops the spinner and re-enables the list.
     */
    public void EnableList() {
        brandsShimmer.stopShimmer();
        brandsShimmer.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setFocusable(true);
        recyclerView.setClickable(true);
    }
}
