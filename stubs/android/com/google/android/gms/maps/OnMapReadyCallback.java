// Stand-in for Google Maps' OnMapReadyCallback (see CameraUpdate).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
