/*
 * Runs a live name search over the locally stored sites. Each edit of the search field is trimmed
 * and becomes a query, and its cursor is swapped into the SearchResultAdapter together with the
 * device's last known position so the rows can show distances. The adapter is built in
 * onCreateView, learns the list width after the first layout, and gives up its cursor in
 * onDestroyView. Tapping a row opens SiteActivity for that site.
 */
package se.teldelio.android.ui.fragment.search;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.ui.BaseFragment;
import se.teldelio.android.ui.SiteItemClickListener;
import se.teldelio.android.ui.activity.site.SiteActivity;

/**
 * The search screen: the stored sites whose name holds the typed text, with their distance from
 * the device's last known location. A tap opens the site.
 */
public class SearchFragment extends BaseFragment implements SiteItemClickListener {

    /**
     * Created in onCreateView. The search callbacks and onDestroyView use it, so they must not run
     * before the view exists.
     */
    private SearchResultAdapter adapter;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is the click listener, so row taps arrive in onSiteClicked.
        adapter = new SearchResultAdapter(getContext(), this, null);
        recyclerView.setAdapter(adapter);
        // Runs after the first layout, when the list has its width.
        recyclerView.post(() -> adapter.setRecyclerViewWidth(recyclerView.getWidth()));

        EditText searchEditText = view.findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit queries again. Trimming makes text of only spaces count as empty,
                // which clears the list; for example "  lake " searches for "lake".
                search(s.toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor the adapter holds.
        adapter.swapCursor(null, null);
    }

    /**
     * Empty text shows no rows.
     */
    private void search(String text) {
        // The position is looked up again on every search instead of being kept, so distances
        // follow the newest fix the system holds.
        adapter.swapCursor(text.isEmpty() ? null : Injection.provideTeldelioRepository(getContext())
                .getLocalTeldelioDataSource().searchSites(text), getLastKnownLatLng());
    }

    /**
     * The fix of the first enabled provider that has one; null without one or without the
     * permission.
     */
    private LatLng getLastKnownLatLng() {
        // Without fine location permission no provider is asked, and the adapter gets null in
        // place of a position.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager =
                (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed. Their order decides which fix is used, not how recent
        // or precise the fix is.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        return null;
    }

    @Override
    public void onSiteClicked(int siteId) {
        startActivity(SiteActivity.makeIntent(requireContext(), siteId, -1));
    }
}
