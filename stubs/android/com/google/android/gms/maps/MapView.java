// Stand-in for Google Maps' MapView (com.google.android.gms.maps draws only through the Google Play
// services app, which no machine here has). It hands its GoogleMap to getMapAsync's callbacks once
// onCreate and onResume have run, and draws, instead of map tiles, the camera's target and the
// titles of its markers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created, resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        paint.setColor(Color.rgb(0x20, 0x40, 0x20));
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliver();
    }

    public void onResume() {
        resumed = true;
        deliver();
    }

    /** The map is released: no callback still waiting is called, until onCreate and onResume run again. */
    public void onDestroy() {
        created = resumed = false;
        waiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        deliver();
    }

    /** As with the real map, the callback runs later on the main thread, never inside the call. */
    private void deliver() {
        if (!created || !resumed || waiting.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = paint.getTextSize() * 1.4f;
        float y = line;
        canvas.drawText(String.format(java.util.Locale.US, "camera %.4f, %.4f", map.cameraTarget.latitude, map.cameraTarget.longitude), line / 2, y, paint);
        for (Marker marker : map.markers) {
            if (marker.getTitle() != null) {
                y += line;
                canvas.drawText(marker.getTitle(), line / 2, y, paint);
            }
        }
    }
}
