package net.zalnemex.test;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** What the map stand-in's MapView shows (its markers: image children tagged with their Marker), and the app's ids of the stand-in's vehicles. */
public final class MapViews {
    public static List<ImageView> markers(MapView map) {
        List<ImageView> out = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            View c = map.getChildAt(i);
            if (c.getTag() instanceof Marker && c.getVisibility() == View.VISIBLE) out.add((ImageView) c);
        }
        return out;
    }

    /** The markers drawn with the drawable resource. */
    public static List<ImageView> markers(MapView map, int drawable) {
        List<ImageView> out = new ArrayList<>();
        for (ImageView m : markers(map)) {
            if (m.getDrawable() != null && shadowOf(m.getDrawable()).getCreatedFromResId() == drawable) out.add(m);
        }
        return out;
    }

    /** The id the app uses for the stand-in's vehicle at that index (the digits of its vclId). */
    public static int vehicleId(backend.BackendServer server, int index) throws org.json.JSONException {
        return Integer.parseInt(server.data.getJSONArray("vehicles").getJSONObject(index).getString("vclId").replaceAll("\\D", ""));
    }

    public static Marker marker(View markerView) {
        return (Marker) markerView.getTag();
    }
}
