/*
 * Binds each OurBranche to a branch_row. It parses the branch's latitude and longitude strings
 * into one LatLng, and both click handlers capture it. A row tap asks the shared MapView for its
 * GoogleMap asynchronously and moves the camera there; the directions action passes the same point
 * to CommonFunctions. The list, activity and map are held by reference as the caller passed them.
 */
package com.draranor.elitefood.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draranor.elitefood.Model.OurBranche;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.AnimationUtil;
import com.draranor.elitefood.Utils.CommonFunctions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A row for each branch: title, address, distance and whether it is open now. A tap moves the
 * screen's map to the branch; the directions action opens it in a maps app.
 */
public class OurBranchesAdapterRecycler extends RecyclerView.Adapter<OurBranchesAdapterRecycler.MyViewHolder> {

    private final List<OurBranche> ourBrancheList;
    private final Activity activity;
    /**
     * The screen's single map, shared by every row; a tap on any row moves this one map.
     */
    private final MapView mapView;

    public OurBranchesAdapterRecycler(List<OurBranche> ourBrancheList, Activity activity, MapView mapView) {
        this.ourBrancheList = ourBrancheList;
        this.activity = activity;
        this.mapView = mapView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OurBranche branch = ourBrancheList.get(position);
        // Double.parseDouble throws for a null or non-numeric coordinate string, and it does so
        // during binding, before any text is set.
        final LatLng point = new LatLng(Double.parseDouble(branch.getLatitude()), Double.parseDouble(branch.getLongitude()));
        holder.title.setText(branch.getBranchTitle());
        holder.address.setText(branch.getAddress());
        holder.distance.setText(branch.getDistance());
        // isOpen only chooses between the two string resources; no opening hours are checked here.
        holder.open.setText(branch.isOpen() ? R.string.openNow : R.string.closedNow);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMapAsync hands over the map once it is ready, so a tap made before the map
                // has loaded still moves the camera later.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Animates to the branch at zoom level 15 rather than jumping there.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15f));
                    }
                });
            }
        });
        holder.directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonFunctions().OpenGoogleMaps(activity, point.latitude, point.longitude, branch.getBranchTitle());
            }
        });
        // Runs on every bind, so a recycled holder that scrolls back into view is animated again.
        AnimationUtil.animateY(holder, true);
    }

    @Override
    public int getItemCount() {
        return ourBrancheList.size();
    }

    /**
     * Looks up the five views once per inflated row, so rebinding does no findViewById.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView title, address, distance, open, directions;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.branchTitle);
            address = view.findViewById(R.id.branchAddress);
            distance = view.findViewById(R.id.branchDistance);
            open = view.findViewById(R.id.branchOpen);
            directions = view.findViewById(R.id.branchDirections);
        }
    }
}
