/*
 * Each bind fills a brand_row from an OurBrand and wires its actions. Every contact and social
 * button goes through Action, which hides the button when its value is empty and sets the listener
 * either way. The row tap casts the view's context to BaseDrawerActivity and calls ShowBranches
 * with the brand's branch JSON and link, so another host would throw ClassCastException. Logos
 * load through the app's shared Volley ImageLoader.
 */
package com.draranor.elitefood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.Model.OurBrand;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.AnimationUtil;
import com.draranor.elitefood.Utils.CommonFunctions;
import com.draranor.elitefood.app.AppController;

import java.util.List;

/**
 * A row for each brand: logo, name, number of branches and the brand's contact actions. A tap on
 * the row opens the brand's branches in the host activity, which is the row view's context.
 */
public class OurBrandsAdapterRecycler extends RecyclerView.Adapter<OurBrandsAdapterRecycler.MyViewHolder> {

    private final List<OurBrand> ourBrandList;
    /**
     * One CommonFunctions instance serves the handlers of every row.
     */
    private final CommonFunctions commonFunctions = new CommonFunctions();

    /**
     * The context argument is not kept; each bind takes its context from the row view instead.
     */
    public OurBrandsAdapterRecycler(List<OurBrand> ourBrandList, Context context) {
        this.ourBrandList = ourBrandList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OurBrand brand = ourBrandList.get(position);
        // Captured by the dial and e-mail listeners and used for the label strings.
        final Context context = holder.itemView.getContext();
        holder.logo.setImageUrl(brand.getBrandImage(), AppController.getInstance().getImageLoader());
        holder.name.setText(brand.getBrandName());
        // A count of 3, for example, shows as "3 " followed by the branches string.
        holder.branches.setText(brand.getNoOfBranches() + " " + context.getText(R.string.branches));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseDrawerActivity) v.getContext()).ShowBranches(brand.getBranchesJSON(), brand.getBranchesAPILink());
            }
        });
        Action(holder.call, brand.getHotline(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonFunctions.DialNumber(context, brand.getHotline());
            }
        });
        Action(holder.email, brand.getEmail(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonFunctions.SendEmail(context, brand.getBrandName(), context.getText(R.string.sendEmail).toString(), brand.getEmail());
            }
        });
        // Each network passes its own short code ("fb", "ig", "tw", "sc") together with the
        // brand's id on that network to openSocialNetwork.
        Social(holder.facebook, "fb", brand.getFbID());
        Social(holder.instagram, "ig", brand.getInstID());
        Social(holder.twitter, "tw", brand.getTwID());
        Social(holder.snapchat, "sc", brand.getScID());
        AnimationUtil.animateY(holder, true);
    }

    /**
     * type and name are final so that the listener built here can capture them for its later tap.
     */
    private void Social(TextView button, final String type, final String name) {
        Action(button, name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonFunctions.openSocialNetwork(v.getContext(), type, name);
            }
        });
    }

    /**
     * A brand without this contact gets no button for it.
     */
    private void Action(TextView button, String value, View.OnClickListener listener) {
        // Visibility is set on every bind because holders are recycled: a button hidden for one
        // brand must show again when the holder is bound to a brand that has the value.
        button.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        // Replacing the listener on each bind keeps a recycled button from acting for the previous
        // brand.
        button.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return ourBrandList.size();
    }

    /**
     * Caches the logo and the eight text views, found once per inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView logo;
        final TextView name, branches, call, email, facebook, instagram, twitter, snapchat;

        MyViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.brandLogo);
            name = view.findViewById(R.id.brandName);
            branches = view.findViewById(R.id.brandBranches);
            call = view.findViewById(R.id.brandCall);
            email = view.findViewById(R.id.brandEmail);
            facebook = view.findViewById(R.id.brandFacebook);
            instagram = view.findViewById(R.id.brandInstagram);
            twitter = view.findViewById(R.id.brandTwitter);
            snapchat = view.findViewById(R.id.brandSnapchat);
        }
    }
}
