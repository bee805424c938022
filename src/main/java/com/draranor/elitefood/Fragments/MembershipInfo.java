/*
 * Shows the member's loyalty tier and points progress, drawing first from a cached server reply
 * and then from a fresh one. onViewCreated reads the JSON string stored under "membershipinfo" in
 * the "program_136" preferences, records its hashCode and renders it at once. If a connection
 * exists, it also queues getMemberShipInfo, which stores each successful reply in that same key.
 * JsonParsing pulls the tier and the two point counts from a reply and hands them to ShowLineBar,
 * which fills the labels, the circular chart and the segmented bar.
 */
package com.draranor.elitefood.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.ConnectionDetector;
import com.draranor.elitefood.app.AppController;
import com.txusballesteros.widgets.FitChart;

import java.util.ArrayList;
import java.util.Map;

import mobi.gspd.segmentedbarview.Segment;
import mobi.gspd.segmentedbarview.SegmentedBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipInfo extends Fragment {

    TextView currentTier, text_dialog, text_dialog2, currentpts, maxpts;
    ImageView cardimg;
    SegmentedBarView barView;
    FitChart fitChart;
    private SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences sp, dp;
    /**
     * Hash of the cached JSON string taken when the view is created, or 0 when nothing was cached.
     * A fresh server value is redrawn only when its hash differs from this one. It is not updated
     * after a fetch.
     */
    int availabelHashCode = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_membershipinfo, container, false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentTier = view.findViewById(R.id.currentTier);
        text_dialog = view.findViewById(R.id.text_dialog);
        text_dialog2 = view.findViewById(R.id.text_dialog2);

        currentpts = view.findViewById(R.id.currentpts);
        maxpts = view.findViewById(R.id.maxpts);

        cardimg = view.findViewById(R.id.cardimg);
        barView = view.findViewById(R.id.bar_view);
        fitChart = view.findViewById(R.id.fitchart);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        getActivity().setTitle(R.string.membershipinfo);


        dp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        // Dumps every stored preference to the log for inspection. Nothing else reads this map.
        Map<String, ?> keys = sp.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.i("Values in membership", entry.getKey() + ": " + entry.getValue().toString());
        }
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Posting defers both the spinner and the request to a later pass of the UI thread. By
            // then the cached copy below has already been drawn.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getMemberShipInfo();
                }
            });
        }
        //Disable swipe refresh
        swipeRefreshLayout.setEnabled(false);


        Bundle extras = getArguments();
        // When opened with from=dash, the host is cast to BaseDrawerActivity to show a back arrow,
        // so the host must be that type.
        if (extras != null) {
            if (extras.containsKey("from")) {
                if (extras.getString("from").equalsIgnoreCase("dash")) {
                    ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
                }

            }
        }
        // Renders the cached copy and sets availabelHashCode before any reply can arrive. Replies
        // are delivered later on the main thread, so this ordering always holds.
        try {
            if (sp.contains("membershipinfo") && sp.getString("membershipinfo", "").length() > 0) {
                availabelHashCode = sp.getString("membershipinfo", "").hashCode();
                JsonParsing(sp.getString("membershipinfo", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMemberShipInfo() {
        // Query string carries the stored mobile number, or "0" when none is saved.
        final String URL = Config.getURL(getActivity())
                + "opname=advanceaccountsummary&mobnum=" + sp.getString("mobilenumber", "0");
        Log.e("URL ", URL);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                // Replies can arrive after the fragment has left the screen. In that case no view
                // or toast is touched.
                if (isVisible()) {
                    swipeRefreshLayout.setRefreshing(false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Response").equalsIgnoreCase("Done")) {
                            // The cache is overwritten even when unchanged, so the next opening
                            // starts from the latest copy.
                            sp.edit().putString("membershipinfo", jsonObject.getString("Value")).apply();
                            // only redraw when the data differs from the cached copy
                            if (jsonObject.getString("Value").hashCode() != availabelHashCode) {
                                JsonParsing(jsonObject.getString("Value"));
                            }
                        } else {
                            // On any Response other than Done, Value is shown as the failure
                            // message.
                            Toast.makeText(getActivity().getApplicationContext(), getText(R.string.failedLabel) + jsonObject.getString("Value"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity().getApplicationContext(), getText(R.string.failedLabel) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (isVisible()) {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity().getApplicationContext(), getText(R.string.failedLabel) + " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * All three keys must be present. Earn and PointRequiredForNextTier arrive as strings and are
     * parsed to int. A non-numeric value throws NumberFormatException, which the catch swallows
     * without a toast. Whatever happens, the spinner is stopped at the end.
     */
    private void JsonParsing(String json) {
        try {
            JSONObject response = new JSONObject(json);

            if (response.has("CardTier") && response.has("PointRequiredForNextTier") && response.has("Earn")) {
                ShowLineBar(Integer.parseInt(response.getString("Earn")), response.getString("CardTier"), Integer.parseInt(response.getString("PointRequiredForNextTier")));
            } else {
                Toast.makeText(getActivity().getApplicationContext(), getText(R.string.failedLabel) + "-MI-VM", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * max_pts is the points total that marks the next tier, and wanted_pts is what is still
     * missing. For example, Earn 350 and PointRequiredForNextTier 1000 give wanted_pts 650, shown
     * as the gap to the next tier.
     */
    private void ShowLineBar(int current_pts, String CardName, int max_pts) {

        currentTier.setText(getText(R.string.your_current_tier) + " " + CardName);
        int wanted_pts = max_pts - current_pts;
        text_dialog.setText(getText(R.string.you_needPts_forNext) + " " + wanted_pts + " " + getText(R.string.reachnexttier));


        fitChart.setMinValue(0f);
        // The ring runs from 0 to the tier threshold, so 350 of 1000 fills it 35 percent.
        fitChart.setMaxValue((float) max_pts);
        fitChart.setValue((float) current_pts);

        currentpts.setText(String.valueOf(current_pts));
        maxpts.setText(String.valueOf(max_pts));

        // Names are matched case-insensitively. Platinum has no higher tier, so its text replaces
        // the gap message. Gold and every other name set a second line naming the next tier, and
        // any name other than Platinum or Gold gets the first card image.
        if (CardName.equalsIgnoreCase("Platinum")) {
            currentpts.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_three_color));
            maxpts.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_three_color));
            text_dialog.setText(getText(R.string.yourcurrenttierisplatinum));
            cardimg.setImageResource(R.drawable.ic_card_3);

        } else if (CardName.equalsIgnoreCase("Gold")) {
            text_dialog.setText(getText(R.string.yourcurrenttierisgold));
            text_dialog2.setText(getText(R.string.you_needPts_forNext) + " " + wanted_pts + " " + getText(R.string.reachnexttier) + " " + getText(R.string.Platinum));
            cardimg.setImageResource(R.drawable.ic_card_2);

        } else {
            text_dialog.setText(getText(R.string.yourcurrenttierissilver));
            text_dialog2.setText(getText(R.string.you_needPts_forNext) + " " + wanted_pts + " " + getText(R.string.reachnexttier) + " " + getText(R.string.gold));
            cardimg.setImageResource(R.drawable.ic_card_1);

        }
        // Only Gray, Gold and Platinum add a coloured segment spanning 0 to max_pts. Any other
        // name leaves the list empty, and the bar receives no segments.
        ArrayList<Segment> segments = new ArrayList<>();
        if (CardName.equalsIgnoreCase("Gray")) {
            segments.add(new Segment(0f, (float) max_pts, "Gray", ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_one_color)));
        } else if (CardName.equalsIgnoreCase("Gold")) {
            segments.add(new Segment(0f, (float) max_pts, "Gold", ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_two_color)));
        } else if (CardName.equalsIgnoreCase("Platinum")) {
            segments.add(new Segment(0f, (float) max_pts, "Platinum", ContextCompat.getColor(getActivity().getApplicationContext(), R.color.card_three_color)));
        }
        barView.setValue((float) current_pts);
        barView.setSegments(segments);
    }


}
