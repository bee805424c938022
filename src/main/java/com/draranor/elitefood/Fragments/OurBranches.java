/*
 * Shows a brand's branches as a list and as map markers, built from a JSON array of branch
 * objects. The array first comes from the fragment arguments and is parsed when the view is
 * created. A swipe refresh clears the list and reloads from the branch-location URL, falling back
 * to the argument JSON when offline. JsonParsing fills the adapter's list and three parallel
 * arrays, then starts the MapView, whose onMapReady callback reads those arrays to place markers
 * and fit the camera. DisableList and EnableList bracket each load.
 */
package com.draranor.elitefood.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.draranor.elitefood.Adapters.OurBranchesAdapterRecycler;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.Model.OurBranche;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.app.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener and as the map-ready callback handed to the MapView in
 * JsonParsing.
 */
public class OurBranches extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMapReadyCallback {


    public MapView mapView;
    /**
     * The adapter holds the instance assigned in onViewCreated, so clear and add on this list are
     * what the RecyclerView shows once notifyDataSetChanged is called.
     */
    private List<OurBranche> ourBrancheList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    boolean isInternetPresent = false;
    InternetDetect cd;
    RequestQueue requestQueue;
    CoordinatorLayout coordinatorLayout;
    /**
     * url starts as the branch-location string, and after the first fetch it holds the form with
     * spaces encoded.
     */
    String url = null, jsonString = null,ourBranchesLocations;
    LinearLayout noInternetLayout;
    SharedPreferences sp;
    double lat, lng;
    /**
     * Parallel arrays filled by JsonParsing, where index i is the same branch in all three;
     * onMapReady reads them.
     */
    String[]latitude , longitude ,branchName;
    CameraUpdate cu;
    /**
     * arrayLength is the size of the last parsed array and bounds the marker loop, while retry
     * counts JsonParsing retries and is never reset.
     */
    int arrayLength , retry=0;
    Activity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    Activity hostActivity;
    public OurBranches()
    {

    }

    /**
     * Sets hostActivity, jsonString and ourBranchesLocations, and keeps the last two in the
     * arguments, from which onViewCreated takes them again after the system has recreated the
     * fragment through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public OurBranches(Activity context, String jsonResult,String BranchLocation){

        jsonString = jsonResult;
        ourBranchesLocations = BranchLocation;
        hostActivity= context;
        Bundle args = new Bundle();
        args.putString("jsonResult", jsonResult);
        args.putString("BranchLocation", BranchLocation);
        setArguments(args);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.branches_layout , container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity = getActivity();
        jsonString = getArguments().getString("jsonResult");
        ourBranchesLocations = getArguments().getString("BranchLocation");
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);

        //Set Elements
        noInternetLayout = view.findViewById(R.id.noInternetLayout);
        recyclerView = view.findViewById(R.id.mainRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setHasFixedSize(true);
        // A fresh list each time the view is created; the adapter built below captures this
        // instance.
        ourBrancheList = new ArrayList<>();

        //Map Init
        mapView = view.findViewById(R.id.mapView);

        //initializing web service links
        noInternetLayout = view.findViewById(R.id.noInternetLayout);
        sp = hostActivity.getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        // FetchBrands requests this URL; nothing else in this class sets it.
        url = ourBranchesLocations;
        coordinatorLayout = view.findViewById(R.id.coord_layout);

        //Set Swipe refresher
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);  //fetch data from the server when user refreshes list View

        requestQueue = AppController.getInstance().getRequestQueue();

        cd = new InternetDetect(getActivity().getApplicationContext());
        // Only an initial reading, because FetchBrands checks connectivity again on every call.
        isInternetPresent = cd.isConnectingToInternet();

        //link the view with external Adapter
        adapter = new OurBranchesAdapterRecycler(ourBrancheList,hostActivity, mapView);
        recyclerView.setAdapter(adapter);

        getActivity().setTitle(getText(R.string.OurBrands));

        Bundle bundle = getArguments();
        // The back button shows only when the arguments carry "from" equal to "dash", ignoring
        // case.
        if (bundle != null && bundle.containsKey("from")) {
            if (bundle.getString("from").equalsIgnoreCase("dash")) {
                ((BaseDrawerActivity)getActivity()).ShowBackButton(true);
            }
        }

        // On creation only the argument JSON is shown, and no request is made until a swipe
        // refresh calls FetchBrands.
        if (jsonString!=null) {
            JsonParsing(jsonString);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // flag becomes true once a marker is added, so it is true exactly when arrayLength is
        // above zero; building bounds from an empty builder fails.
        boolean flag =false;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only the branches of the last parse are marked.
        googleMap.clear();
        for (int i =0; i< (arrayLength) ; i++)
        {

            // Coordinates are kept as JSON strings and only turned into numbers here.
            lat = Double.parseDouble(latitude[i]);
            lng = Double.parseDouble(longitude[i]);
            LatLng point = new LatLng(lat, lng);


            // Map adding and Map Camera Animation
            Marker marker1 = googleMap.addMarker(new MarkerOptions().position(point).title(branchName[i]));
            builder.include(marker1.getPosition());
            flag=true;
        }
        if(flag) {
             // The bounds are fitted to the screen size with a padding of 30dp in pixels, rounded
             // by the +0.5 cast; at density 2.0 that gives (int)(60.5) = 60 px, at 3.0 it gives 90
             // px.
             cu = CameraUpdateFactory.newLatLngBounds(builder.build(), this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels, (int) (30 * this.getResources().getDisplayMetrics().density + 0.5F));
            googleMap.animateCamera(cu);
        }

    }

    /**
     * Reloads the branches, either from the URL when connected or from the argument JSON when not,
     * with the list disabled while a request is pending.
     */
    void FetchBrands() {

        noInternetLayout.setVisibility(View.GONE);

        Log.d("YOUR Branches URL IS ", url);
        // Spaces become %20, so "a b" is requested as "a%20b", and the field keeps the encoded
        // form for later calls.
        url = url.replaceAll(" ", "%20");
        DisableList();

        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent)
        {
            DisableList();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
            {

                @Override
                public void onResponse(String response) {
                    String returner = null, branches = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        // "Response" is required, but a missing "Value" gives an empty string,
                        // which JsonParsing cannot read as an array and so sends down its retry
                        // path.
                        returner = object.getString("Response");
                        branches = object.optString("Value");

                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    finally {
                        // The finally block also runs after a JSON failure, leaving returner null
                        // and showing the toast; "Done" is matched ignoring case.
                        if ("Done".equalsIgnoreCase(returner)) {
                            JsonParsing(branches);

                            // The whole answer is stored under the encoded request URL as key.
                            sp.edit().putString(url,response).apply();
                        } else {
                            Toast.makeText(hostActivity.getApplicationContext(), "Url is broken .. Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                    EnableList();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only stops the spinner, so the list stays as onRefresh left
                    // it, which is empty.
                    EnableList();
                }

            });

            AppController.getInstance().addToRequestQueue(stringRequest);
        }   else {
            EnableList();
            // Offline, the argument JSON is parsed again, because onRefresh has already cleared
            // the list.
            if (jsonString !=null ) {
                try {
                    if (jsonString.length() > 0) {
                        JsonParsing(jsonString);
                    }
                    // LENGTH_INDEFINITE keeps the bar up until it is dismissed, and its action
                    // opens the Wi-Fi settings screen.
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection !", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Connect now", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    snackbar.show();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no argument JSON there is nothing to show, so the no-internet layout takes
                // over.
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void JsonParsing(String response) {
    // Parses the branches JSON into the adapter's list and the map arrays


    // Fetching data from JSON ..
        try {

            System.out.println(response);

            // The input must be a bare JSON array of branch objects, not an object that wraps one.
            JSONArray array = new JSONArray(response );
            arrayLength = array.length();
            // The arrays are sized before the loop, so when a row fails partway the later slots
            // stay null while arrayLength still counts them.
            latitude = new String[arrayLength];
            longitude = new String[arrayLength];
            branchName = new String[arrayLength];
            // looping through all the JSON objects in the array
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject;
                // Fetching Items
                jsonObject = array.getJSONObject(i);
                latitude[i] = jsonObject.getString("Latitude");
                longitude[i] = jsonObject.getString("Longitude");
                branchName[i] = jsonObject.getString("BranchTitle");
                // Each row must hold every key read here, and OpeningHours.Today.Open must be a
                // boolean; the whole OpeningHours object is also kept as a string.
                OurBranche branch = new OurBranche(
                        jsonObject.getString("ID"),
                        jsonObject.getString("Name"),
                        jsonObject.getString("BranchTitle"),
                        jsonObject.getString("Address"),
                        jsonObject.getString("Img"),
                        jsonObject.getString("PointsConversion"),
                        jsonObject.getString("Latitude"),
                        jsonObject.getString("Longitude"),
                        jsonObject.getString("Distance"),
                        jsonObject.getJSONObject("OpeningHours").getJSONObject("Today").getBoolean("Open"),
                        jsonObject.getString("OpeningHours"));

                // Adding item to List
                ourBrancheList.add(branch);
            }
            // The map is started only when there are rows, with no saved state passed in;
            // getMapAsync later calls onMapReady, which reads the arrays filled above.
            if (arrayLength > 0) {
                //Init Map
                mapView.onCreate(null);
                mapView.getMapAsync(this);
                mapView.onResume();
            } else {
                // Nothing in this class makes the map visible again after it is hidden.
                mapView.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Retries reparse jsonString, not the failed response, in place of the rows already
            // added. retry is never reset, so at most three retries happen over the fragment's
            // lifetime, after which only the toast is shown.
            if (retry < 3) {
                Log.e("retry", String.valueOf(retry));
                retry += 1 ;
                // The list is cleared first so the reparse does not add rows on top of those added
                // before the failure.
                ourBrancheList.clear();
                JsonParsing(jsonString);

            } else {
                Toast.makeText(getContext(), getText(R.string.pleaseReloadthisPage).toString(), Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }

        // Notifying Adapter that the List is Updates
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView needs the fragment's destroy forwarded to it, and it is null only if the
        // view was never created.
        if (mapView != null) {
            mapView.onDestroy();
        }

    }

    @Override
    public void onRefresh() {

        // Clears Old List
        if (ourBrancheList != null)
        {
            // The list is emptied and shown empty before the reload, because JsonParsing only
            // appends.
            ourBrancheList.clear();
            adapter.notifyDataSetChanged();
        }

        // Refresh Data from Server
        FetchBrands();

    }


    /**
     * Shows the refresh spinner and blocks clicks and focus on the list while a load is pending.
     */
    public void DisableList()
    {
        recyclerView.setClickable(false);
        recyclerView.setFocusable(false);
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Undoes DisableList, and is called on success, on failure and on the offline path.
     */
    public void EnableList()
    {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setFocusable(true);
        recyclerView.setClickable(true);
    }
}
