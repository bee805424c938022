/*
 * Checks connectivity when the view is created, then requests getallpromotions for the stored
 * mobile number. A "Done" answer is passed whole to TitleCreator, and each TitleParent it returns
 * becomes a promotion_row in a LinearLayout. Any other answer sets the empty text to the failure
 * label, and a network error shows a toast. Both callbacks do nothing once the fragment is no
 * longer visible, since the request can outlive the view.
 */
package com.draranor.elitefood.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.Model.TitleCreator;
import com.draranor.elitefood.Model.TitleParent;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.app.AppController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The partners' offers to the member: offer text, partner logo and promotion image of each, as
 * TitleCreator reads them from the getallpromotions answer.
 */
public class Promotions extends Fragment {

    /**
     * Rows are added straight into this layout rather than a recycling list, so every promotion is
     * inflated at once.
     */
    LinearLayout promotionsList;
    /**
     * Holds the offline or failure message; it is shown only while no rows have been added.
     */
    TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promotions_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getText(R.string.Promotions));
        promotionsList = view.findViewById(R.id.promotionsList);
        emptyText = view.findViewById(R.id.promotionsEmpty);
        Bundle extras = getArguments();
        if (extras != null && "dash".equalsIgnoreCase(extras.getString("from"))) {
            ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
        }
        // When offline, the message replaces the empty text and no request is sent; nothing here
        // retries when the connection returns.
        if (!new InternetDetect(getActivity()).isConnectingToInternet()) {
            emptyText.setText(R.string.noInternetConnection);
            return;
        }
        String url = Config.getURL(getActivity()) + "opname=getallpromotions&mobnum="
                + getActivity().getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE).getString("mobilenumber", "");
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer may arrive after the member has left this screen; it is dropped then,
                // so that no detached views or a missing activity are touched.
                if (!isVisible()) {
                    return;
                }
                try {
                    // Only a "Done" Response is rendered; a parse error and any other Response
                    // both fall through to the failure label.
                    if (new JSONObject(response).getString("Response").equalsIgnoreCase("Done")) {
                        ShowPromotions(response);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emptyText.setText(R.string.failedLabel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isVisible()) {
                    // Reported as a toast, so emptyText keeps the text it already had.
                    Toast.makeText(getActivity(), getText(R.string.failedLabel) + " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    private void ShowPromotions(String response) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing first keeps a second answer from adding duplicate rows.
        promotionsList.removeAllViews();
        // TitleCreator receives the full response string, and each item supplies the offer text,
        // partner logo URL and promotion image URL.
        for (TitleParent promotion : TitleCreator.get(getActivity(), response).getAll()) {
            View row = inflater.inflate(R.layout.promotion_row, promotionsList, false);
            ((TextView) row.findViewById(R.id.partnerOffer)).setText(promotion.getTitle());
            ((NetworkImageView) row.findViewById(R.id.partnerImg)).setImageUrl(promotion.getBrandlogoUrl(), AppController.getInstance().getImageLoader());
            ((NetworkImageView) row.findViewById(R.id.promotionImg)).setImageUrl(promotion.getPromotionsUrl(), AppController.getInstance().getImageLoader());
            promotionsList.addView(row);
        }
        // When no items come back, the empty text stays visible with whatever it already held.
        emptyText.setVisibility(promotionsList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
