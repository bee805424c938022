/*
 * Offers three order options as tappable layouts. When the device has a connection, each tap
 * records the choice in the default preferences and opens TermsAboutPP on an ordering web link.
 * The link for each option comes from the "program_136" preferences when a value is stored there
 * and otherwise from Config. onViewCreated sets the title and wires the three click listeners, and
 * when the fragment is opened from the dashboard it asks the host to show a back button. onClick
 * then does the routing.
 */
package com.draranor.elitefood.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draranor.elitefood.Activities.TermsAboutPP;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.InternetDetect;

public class Pickup_Order extends Fragment implements View.OnClickListener {

    LinearLayout SH_layout, FG_layout, P_layout;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    SharedPreferences dp, sp;
    String localcode = "1";
    InternetDetect cd;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pickup_order_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getText(R.string.ordernow));
        // Holds stored overrides for the three order links under the keys Order1Link, Order2Link
        // and Order3Link.
        sp = getActivity().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        SH_layout = view.findViewById(R.id.SH_layout);

        P_layout = view.findViewById(R.id.P_layout);
        FG_layout = view.findViewById(R.id.FG_layout);

        SH_layout.setOnClickListener(this);
        P_layout.setOnClickListener(this);
        FG_layout.setOnClickListener(this);

        cd = new InternetDetect(getActivity());
        dp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Bundle extras = getArguments();

        // Arguments are optional; only a "from" value equal to "dash", ignoring case, turns on the
        // back button, and the host must be a BaseDrawerActivity for that cast to succeed.
        if (extras != null) {
            if (extras.containsKey("from") && extras.getString("from").equalsIgnoreCase("dash"))
                ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
        }
    }

    @Override
    public void onClick(View v) {

        // check for Internet status
        if (new InternetDetect(getActivity()).isConnectingToInternet()) {


            switch (v.getId()) {

                case R.id.SH_layout:

                    // Marks in the default preferences that this option was picked, before the
                    // link opens.
                    dp.edit().putBoolean("sh_order", true).apply();
                    String Order1Link = Config.Order1Link;
                    // A stored Order1Link wins over the Config default; the other two cases follow
                    // the same pattern with their own keys.
                    if (sp.contains("Order1Link"))
                        Order1Link = sp.getString("Order1Link", Config.Order1Link);
                    Intent shalill = new Intent(getActivity(), TermsAboutPP.class);
                    // TermsAboutPP receives target "url" together with the link and a title
                    // resource for the screen it opens.
                    shalill.putExtra("target", "url");
                    shalill.putExtra("url", Order1Link);
                    shalill.putExtra("title", getText(R.string.sandco));
                    startActivity(shalill);
                    break;

                case R.id.P_layout:

                    dp.edit().putBoolean("pt_order", true).apply();
                    String Order2Link = Config.Order2Link;
                    if (sp.contains("Order2Link"))
                        Order2Link = sp.getString("Order2Link", Config.Order2Link);
                    Intent psi = new Intent(getActivity(), TermsAboutPP.class);
                    psi.putExtra("target", "url");
                    psi.putExtra("url", Order2Link);
                    psi.putExtra("title", getText(R.string.TSC));
                    startActivity(psi);
                    break;
                case R.id.FG_layout:

                    dp.edit().putBoolean("fg_order", true).apply();
                    String Order3Link = Config.Order3Link;
                    if (sp.contains("Order3Link"))
                        Order3Link = sp.getString("Order3Link", Config.Order3Link);
                    Intent fgi = new Intent(getActivity(), TermsAboutPP.class);
                    fgi.putExtra("target", "url");
                    fgi.putExtra("url", Order3Link);
                    fgi.putExtra("title", getText(R.string.AlfornoCo));
                    startActivity(fgi);
                    break;
            }
        } else {
            Toast.makeText(getActivity(), getText(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();

        }
    }
}
