// Stand-in for the Google Maps GoogleMap (no maps package is served and no map renderer is
// rebuilt): it keeps the markers and lines it is given and the camera, and writes them as text
// lines into its fragment's view; clear() drops the markers and lines.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<String> shapes = new ArrayList<>();
    private String camera = "";
    private TextView view;

    void showIn(TextView view) {
        this.view = view;
        show();
    }

    public void clear() {
        shapes.clear();
        show();
    }

    public void addMarker(MarkerOptions options) {
        shapes.add("marker " + options.getTitle() + " " + options.getPosition());
        show();
    }

    public void addPolyline(PolylineOptions options) {
        shapes.add(String.format("line #%06X %s", options.getColor() & 0xFFFFFF, options.getPoints()));
        show();
    }

    public void animateCamera(CameraUpdate update) {
        camera = "camera " + update.position.target + " zoom " + update.position.zoom;
        show();
    }

    private void show() {
        if (view != null) {
            view.setText(String.join("\n", shapes) + "\n" + camera);
        }
    }
}
