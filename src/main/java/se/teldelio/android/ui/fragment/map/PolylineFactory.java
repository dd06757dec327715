package se.teldelio.android.ui.fragment.map;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.ExtendedSite;

/**
 * Builds the polylines of a site's Line and Outline shapes in the colours of its type.
 */
public class PolylineFactory {

    private PolylineFactory() {
    }

    /**
     * One array per shape: [0] the base line in the base colour, [1] the narrower pattern line in
     * the line colour and [2] the wider selected line in the selected colour, with zIndexes in
     * that order. An Outline is closed back to its first vertex.
     */
    public static List<PolylineOptions[]> createPolylineOptions(TeldelioRepository teldelioRepository,
                                                                SiteItem siteItem, float[] zIndexes) {

        Context context = GlobalState.getContext();
        BaseSite.Type type = siteItem.getType();
        float width = context.getResources().getDimension(R.dimen.map_polyline_width);

        List<PolylineOptions[]> options = new ArrayList<>();
        for (ExtendedSite.Shape shape : teldelioRepository.getLocalTeldelioDataSource().getShapes(siteItem.getId())) {
            if (shape.getType() != ExtendedSite.Shape.Type.Line && shape.getType() != ExtendedSite.Shape.Type.Outline)
                continue;

            // vertices are stored as [longitude, latitude]
            List<LatLng> points = new ArrayList<>();
            for (double[] vertex : shape.getVertices())
                points.add(new LatLng(vertex[1], vertex[0]));
            if (shape.getType() == ExtendedSite.Shape.Type.Outline)
                points.add(points.get(0));

            options.add(new PolylineOptions[]{
                    new PolylineOptions().addAll(points).width(width).zIndex(zIndexes[0])
                            .color(ContextCompat.getColor(context, type.getBaseColorResourceId())),
                    new PolylineOptions().addAll(points).width(width / 2).zIndex(zIndexes[1])
                            .color(ContextCompat.getColor(context, type.getLineColorResourceId())),
                    new PolylineOptions().addAll(points).width(width * 2).zIndex(zIndexes[2])
                            .color(ContextCompat.getColor(context, type.getSelectedColorResourceId()))});
        }
        return options;
    }

    /**
     * The polylines drawn for one item, so they can be taken off the map together.
     */
    public static class PolylineData {

        private final List<Polyline> polylines;
        private final List<Polyline> patternPolylines;
        private final List<Polyline> selectedPolylines;

        public PolylineData(List<Polyline> polylines, List<Polyline> patternPolylines,
                            List<Polyline> selectedPolylines) {
            this.polylines = polylines;
            this.patternPolylines = patternPolylines;
            this.selectedPolylines = selectedPolylines;
        }

        public void remove() {
            for (Polyline polyline : polylines)
                polyline.remove();
            for (Polyline polyline : patternPolylines)
                polyline.remove();
            for (Polyline polyline : selectedPolylines)
                polyline.remove();
        }
    }
}
