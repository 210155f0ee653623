package net.zalnemex.test;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** What the map stand-in's MapView shows: its markers (image children tagged with their Marker). */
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

    public static Marker marker(View markerView) {
        return (Marker) markerView.getTag();
    }
}
