/*
 * Fills eight TextViews from preferences keyed "contactus_" plus a name and hides those that stay
 * empty. Every tap goes through one onClick, which switches on the view id and acts on the text
 * already shown. A long press on the hotline copies it. When the arguments say it was opened from
 * the Dashboard, it asks the host for the back arrow.
 */
package com.draranor.elitefood.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draranor.elitefood.Activities.TermsAboutPP;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.CommonFunctions;
import com.draranor.elitefood.Utils.Config;

/**
 * The programme's contact details, as the Dashboard stored them from its last answer, each with
 * its action: dial (a long press copies the number), e-mail, WhatsApp, web pages and social
 * networks.
 */
public class ContactUs extends Fragment implements View.OnClickListener {

    /**
     * Read only in onViewCreated; onClick uses the displayed text, not preferences.
     */
    SharedPreferences sp;
    CommonFunctions commonFunctions = new CommonFunctions();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getText(R.string.ContactUs));
        sp = getActivity().getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE);
        // ids and keys are parallel arrays: index i pairs a view with its key, so both must keep
        // the same order and length.
        int[] ids = {R.id.contactHotline, R.id.contactEmail, R.id.contactWhatsapp, R.id.contactWebsite, R.id.contactFaq, R.id.contactFacebook, R.id.contactInstagram, R.id.contactTwitter};
        String[] keys = {"hotline", "email", "whatsapp", "website", "faq", "facebook", "instagram", "twitter"};
        for (int i = 0; i < ids.length; i++) {
            TextView item = view.findViewById(ids[i]);
            // Key "hotline", for example, is read as "contactus_hotline". Only email has a
            // fallback, Config.Email_address; the others fall back to an empty string.
            item.setText(sp.getString("contactus_" + keys[i], keys[i].equals("email") ? Config.Email_address : ""));
            // length() is the text length; zero hides the entry so that it cannot be tapped.
            item.setVisibility(item.length() > 0 ? View.VISIBLE : View.GONE);
            item.setOnClickListener(this);
        }
        view.findViewById(R.id.contactHotline).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                commonFunctions.CopyStringToClipboard((TextView) v, getActivity());
                // Returning true consumes the long press, so the normal click does not also dial.
                return true;
            }
        });
        Bundle extras = getArguments();
        // Calling equalsIgnoreCase on the literal tolerates a missing "from" value.
        if (extras != null && "dash".equalsIgnoreCase(extras.getString("from"))) {
            ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only the eight TextViews are registered with this listener.
        String value = ((TextView) view).getText().toString();
        switch (view.getId()) {
            case R.id.contactHotline:
                commonFunctions.DialNumber(getActivity(), value);
                break;
            case R.id.contactEmail:
                commonFunctions.SendEmail(getActivity(), getText(R.string.ContactUs).toString(), getText(R.string.sendEmail).toString(), value);
                break;
            case R.id.contactWhatsapp:
                commonFunctions.OpenWhatsApp(value, getActivity());
                break;
            case R.id.contactWebsite:
            // Website and FAQ share the in-app web page and differ only in title; TermsAboutPP
            // reads the "url" and "title" extras set here.
            case R.id.contactFaq:
                Intent page = new Intent(getActivity(), TermsAboutPP.class);
                page.putExtra("target", "url");
                page.putExtra("url", value);
                page.putExtra("title", getText(view.getId() == R.id.contactFaq ? R.string.faq : R.string.website));
                startActivity(page);
                break;
            case R.id.contactFacebook:
                // The short codes "fb", "ig" and "tw" select the network for openSocialNetwork,
                // and the shown text is passed as the id.
                commonFunctions.openSocialNetwork(getActivity(), "fb", value);
                break;
            case R.id.contactInstagram:
                commonFunctions.openSocialNetwork(getActivity(), "ig", value);
                break;
            case R.id.contactTwitter:
                commonFunctions.openSocialNetwork(getActivity(), "tw", value);
                break;
        }
    }
}
