// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps draws only through the Google
// Play services app, which no machine here has): where the camera is to look.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
