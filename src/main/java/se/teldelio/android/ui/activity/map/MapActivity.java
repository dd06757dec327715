package se.teldelio.android.ui.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.fragment.map.ClusterMapFragment;
import se.teldelio.android.ui.fragment.map.ClusterMapPresenter;

/**
 * Full-screen cluster map of the sites that the filter selects.
 */
public class MapActivity extends BaseActivity {

    /**
     * Only the bundle is carried. Every caller passes the list empty, the text empty and the
     * flags false, and the map has no use for them.
     */
    public static Intent makeIntent(Context context, FilterDataBundle filterDataBundle, ArrayList<?> list,
                                    String text, boolean flag1, boolean flag2, boolean flag3) {
        return filterDataBundle.toIntent().setClass(context, MapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // A restored fragment is kept and gets a new presenter.
        ClusterMapFragment fragment = (ClusterMapFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = ClusterMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        }

        new ClusterMapPresenter(new FilterDataBundle.Builder(getIntent()).build(),
                Injection.provideTeldelioRepository(this), fragment);
    }
}
