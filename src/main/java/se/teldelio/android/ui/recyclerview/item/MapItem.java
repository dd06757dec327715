package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.widget.ClusterMapView2;

/**
 * Map of the stored sites that the bundle selects. The holder hands its map view to
 * Interactions.onClusterMapView, and a tap on the row calls onMapItemClicked.
 */
public class MapItem implements Item<MapItem.ViewHolder> {

    private final FilterDataBundle filterDataBundle;

    public MapItem(FilterDataBundle filterDataBundle) {
        this.filterDataBundle = filterDataBundle;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The map view takes over the cursor and closes it.
        viewHolder.clusterMapView.show(Injection.provideTeldelioRepository(viewHolder.itemView.getContext())
                .getLocalTeldelioDataSource().getMapSites(filterDataBundle.getSiteIds()));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_map;
    }

    public interface Interactions {

        void onMapItemClicked();

        void onClusterMapView(ClusterMapView2 clusterMapView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ClusterMapView2 clusterMapView;
        private final Interactions interactions;

        public ViewHolder(View view, Interactions interactions) {
            super(view);
            this.interactions = interactions;
            clusterMapView = view.findViewById(R.id.clusterMapView);
            // Not clickable, so a tap on the map reaches the row's listener.
            clusterMapView.setClickable(false);
            clusterMapView.initialize();
            interactions.onClusterMapView(clusterMapView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            interactions.onMapItemClicked();
        }
    }
}
