/*
 * Shows the name of a stored list or trip as the title and hosts a WishedListFragment holding its
 * site ids. The type and id arrive as intent extras set by makeIntent, and both are needed to look
 * the list or trip up in the local store.
 */
package se.teldelio.android.ui.activity.xlistdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.fragment.me.WishedListFragment;

/**
 * The sites of a stored x-list (type "list") or trip (type "trip"), in their order.
 */
public class XListDetailActivity extends BaseActivity {

    /**
     * Extra keys; makeIntent writes them and onCreate reads them back.
     */
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_ID = "EXTRA_ID";

    /**
     * The type string selects between a list and a trip and is passed unchanged to the local
     * store.
     */
    public static Intent makeIntent(Context context, String type, int id) {
        Intent intent = new Intent(context, XListDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sites);
        // The close button just ends the activity.
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());

        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Falls back to 0 when the extra is missing.
        int id = getIntent().getIntExtra(EXTRA_ID, 0);
        TeldelioRepository repository = Injection.provideTeldelioRepository(this);
        LocalTeldelioDataSource localSource = repository.getLocalTeldelioDataSource();
        ((TextView) findViewById(R.id.titleTextView)).setText(localSource.getListOrTripName(type, id));
        // replace, not add, so a recreated activity does not stack a second list fragment on the
        // first; the site ids are copied into a new ArrayList for the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, WishedListFragment.newInstance(
                repository, new ArrayList<>(localSource.getListOrTripSiteIds(type, id)))).commit();
    }
}
