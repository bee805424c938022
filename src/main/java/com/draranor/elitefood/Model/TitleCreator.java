/*
 * Parses a JSON string into TitleParent rows and keeps one shared instance for the process. The
 * constructor reads the "Value" array and makes one TitleParent per entry from PartnerOffer,
 * PartnerImg and PromotionImg. get returns the shared instance and getAll returns its list.
 */
package com.draranor.elitefood.Model;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.draranor.elitefood.Utils.InternetDetect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleCreator {
    SwipeRefreshLayout _swipeRefreshLayout;
    CoordinatorLayout _coordinatorLayout;
    static TitleCreator titleCreator;
    private static String url;
    Context _context;
    List<TitleParent> titleParents;
    RequestQueue requestQueue;
    InternetDetect cd;
    boolean isInternetPresent = false;

    public TitleCreator(Context context, String json) {
        _context = context;
        titleParents = new ArrayList<>();

        JSONArray array = null;
        try {
            JSONObject obj = new JSONObject(String.valueOf(json));
            array = obj.getJSONArray("Value");
        } catch (JSONException e) {
            e.printStackTrace();
            // A source without a Value array gives no rows.
            array = new JSONArray();
        }
        Log.d("Array Length", array.length() + "");
        // A malformed entry, or one missing PartnerImg or PromotionImg, is skipped after its stack
        // trace is printed, and the rest still load.
        for (int i = 0; i < array.length(); i++) {
            JSONObject branchObject = null;
            try {
                branchObject = array.getJSONObject(i);
                String partner_offer = branchObject.getString("PartnerOffer");
                // A JSON null PartnerOffer is replaced by a fixed placeholder title, and the row
                // is still kept.
                if (branchObject.isNull("PartnerOffer")) {
                    partner_offer = "Alex Please update the API";
                }
                TitleParent titleParent = new TitleParent(partner_offer, branchObject.getString("PartnerImg"), branchObject.getString("PromotionImg"));
                titleParents.add(titleParent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public static TitleCreator get(Context context, String source) {


        // Only the first call builds the instance; later calls return it unchanged and ignore
        // their context and source.
        if (titleCreator == null) {
            titleCreator = new TitleCreator(context, source);
        }
        return titleCreator;
    }

    public List<TitleParent> getAll() {
        return titleParents;
    }


}
