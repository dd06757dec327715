/*
 * Shows a vertical list of sites, given as ids, that exist in the local data source, each as a
 * card with main image, type icon, name, markdown tagline, wheelchair badge and a comma-separated
 * line of categories. newInstance stores the ids in the fragment arguments and hands over the
 * repository. Once the RecyclerView has been laid out and its width is known, the adapter is built
 * with that width. The adapter filters the ids and loads each site the first time its position is
 * bound. A tap travels from the ViewHolder to the adapter's listener, which maps the position to a
 * site id, and then to the fragment, which opens the site screen.
 */
package se.teldelio.android.ui.fragment.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.uncod.android.bypass.Markdown;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.data.icon.IconRepository;
import se.teldelio.android.data.image.ImageLoaderGen2;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.ui.ListItemClickListener;
import se.teldelio.android.ui.SiteItemClickListener;
import se.teldelio.android.ui.activity.site.SiteActivity;
import se.teldelio.android.util.TextUtils;

/**
 * Fragment with a recycler view containing sites
 */
public class WishedListFragment extends Fragment implements SiteItemClickListener {
    /**
     * Used to check and load sites; newInstance sets it through setTeldelioRepository, and it must
     * be set before the first layout, when the adapter is created with it.
     */
    private TeldelioRepository nkr;

    public static WishedListFragment newInstance(@NonNull TeldelioRepository nkr,
                                                 @NonNull List<Integer> siteIds) {
        WishedListFragment fragment = new WishedListFragment();
        Bundle args = new Bundle();
        // The cast needs siteIds to be an ArrayList at runtime; any other List type makes it throw
        // ClassCastException.
        args.putIntegerArrayList("site_ids", (ArrayList<Integer>) siteIds);
        fragment.setArguments(args);
        fragment.setTeldelioRepository(nkr);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView rootView = (RecyclerView) inflater.inflate(R.layout.fragment_wished_list, container, false);

        setupRecyclerView(rootView);

        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        // Read now but used only inside the layout listener; ids without a local site are dropped
        // later by the adapter, not here.
        ArrayList<Integer> siteIds = getArguments().getIntegerArrayList("site_ids");

        // The adapter waits for the first layout pass because the categories line is ellipsized to
        // the RecyclerView's width, and getWidth returns 0 before layout.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the adapter is created once; left in place,
                // each later layout pass would build a new adapter and reset the list.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                recyclerView.setAdapter(new RecyclerViewAdapter(nkr, siteIds, recyclerView.getWidth(), WishedListFragment.this));
            }
        });
    }

    public void setTeldelioRepository(@NonNull TeldelioRepository nkr) {
        this.nkr = nkr;
    }

    @Override
    public void onSiteClicked(int siteId) {
        // Opens the site screen for the tapped id, passing -1 as the third argument.
        startActivity(SiteActivity.makeIntent(getContext(), siteId, -1));
    }

    /**
     * Position n shows the site with id validatedSiteIds[n]. The site loaded for that position is
     * kept in sites, so it is read from the local source only once.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        private final TeldelioRepository nkr;
        private List<Integer> validatedSiteIds;
        private final int recyclerViewWidth;
        private final SiteItemClickListener siteItemClickListener;
        /**
         * Cache of loaded sites indexed by adapter position. It is sized from the unfiltered id
         * list, which is never shorter than validatedSiteIds, so every position fits.
         */
        private final BaseSite[] sites;

        public RecyclerViewAdapter(@NonNull TeldelioRepository nkr, @NonNull List<Integer> siteIds, int recyclerViewWidth, @NonNull SiteItemClickListener siteItemClickListener) {
            this.nkr = nkr;
            // Must run after nkr is assigned, since the check reads the local data source through
            // it.
            validateSiteIds(siteIds);
            this.recyclerViewWidth = recyclerViewWidth;
            this.siteItemClickListener = siteItemClickListener;

            this.sites = new BaseSite[siteIds.size()];
        }

        /**
         * Keeps the ids in their given order and drops those with no local site; duplicates stay,
         * so the same site can appear twice, e.g. [4, 9, 4] with only site 4 stored gives [4, 4].
         */
        private void validateSiteIds(@NonNull List<Integer> siteIds) {
            validatedSiteIds = new ArrayList<>();
            for (Integer siteId : siteIds) {
                if (nkr.getLocalTeldelioDataSource().siteExists(siteId)) {
                    validatedSiteIds.add(siteId);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wished_list_item, parent, false);
            // Every holder shares the adapter's single click listener, which resolves the holder's
            // position to a site id.
            return new ViewHolder(view, listItemClickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The first bind of a position loads the site; later binds of that position, such as
            // after scrolling back, reuse the cached object.
            if (sites[position] == null) {
                sites[position] = nkr.getLocalTeldelioDataSource().getBaseSite(validatedSiteIds.get(position));
            }
            BaseSite site = sites[position];

            Context c = holder.nameTextView.getContext();

            holder.nameTextView.setText(site.getName());

            IconRepository iconRepository = Injection.provideIconRepository(c);
            holder.iconImageView.setImageDrawable(iconRepository.getIcon(site.getOrganizationId(),
                    site.getType(), site.getTypeIcon(), site.getTypeIconColor()));

            ImageLoaderGen2.with(c).load(site.getMainImage()).into(holder.mainImageView);

            Markdown markdown = Injection.provideMarkdown(c);
            holder.taglineTextView.setText(markdown.markdownToSpannable(
                    site.getTagline(), Injection.provideLinksColor(),
                    Injection.provideHighlightColor(), null, null));

            // Set on every bind because holders are recycled and may still show the previous
            // site's badge state.
            holder.wheelchairTestedContainer.setVisibility(site.isWheelchairTested() ? View.VISIBLE : View.GONE);

            // The order of these calls is the order categories are printed in. Activities and
            // facilities raw data are each transformed under both "act" and "fac", so each key is
            // kept once, where it is first found, as search does.
            List<CategoriesResponse.Category> categories = new ArrayList<>();
            CategoryRepository categoryRepository = CategoryRepository.getInstance();

            categories.addAll(categoryRepository.transform(
                    site.getActivitiesRaw(), "act", site.getOrganizationId()));
            categories.addAll(categoryRepository.transform(
                    site.getActivitiesRaw(), "fac", site.getOrganizationId()));
            categories.addAll(categoryRepository.transform(
                    site.getFacilitiesRaw(), "fac", site.getOrganizationId()));
            categories.addAll(categoryRepository.transform(
                    site.getFacilitiesRaw(), "act", site.getOrganizationId()));
            categories.addAll(categoryRepository.transform(
                    site.getAccessibilityRaw(), "acc", site.getOrganizationId()));
            // keys.add returns false for a key already seen, so later duplicates are removed and
            // each first occurrence keeps its place; for example, keys [a, b, a, c] become [a, b,
            // c].
            Set<String> keys = new HashSet<>();
            for (Iterator<CategoriesResponse.Category> iterator = categories.iterator(); iterator.hasNext(); ) {
                if (!keys.add(iterator.next().getKey())) {
                    iterator.remove();
                }
            }

            // The text is cut with an ellipsis to fit recyclerViewWidth, measured with this
            // TextView's own paint.
            holder.categoriesTextView.setText(TextUtils.printCommaEllipsizedCategories(
                    categories, holder.categoriesTextView.getPaint(), recyclerViewWidth));
        }

        @Override
        public int getItemCount() {
            return validatedSiteIds.size();
        }

        /**
         * Reads validatedSiteIds at click time, so the clicked position maps to the id currently
         * shown there.
         */
        private final ListItemClickListener listItemClickListener = new ListItemClickListener() {
            @Override
            public void onListItemClick(int clickedItemIndex) {
                siteItemClickListener.onSiteClicked(validatedSiteIds.get(clickedItemIndex));
            }
        };

        public static class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            private final ListItemClickListener listItemClickListener;

            public ImageView mainImageView;
            public ImageView iconImageView;
            public TextView nameTextView;
            public TextView distanceTextView;
            public TextView taglineTextView;
            public View wheelchairTestedContainer;
            public TextView categoriesTextView;

            public ViewHolder(View view, ListItemClickListener onClickListener) {
                super(view);

                listItemClickListener = onClickListener;

                mainImageView = view.findViewById(R.id.mainImageview);
                iconImageView = view.findViewById(R.id.iconImageView);
                nameTextView = view.findViewById(R.id.nameTextView);
                distanceTextView = view.findViewById(R.id.distanceTextView);
                taglineTextView = view.findViewById(R.id.taglineTextView);
                wheelchairTestedContainer = view.findViewById(R.id.wheelchairTestedContainer);
                categoriesTextView = view.findViewById(R.id.categoriesTextView);


                // Make url in tagline clickable
                taglineTextView.setMovementMethod(LinkMovementMethod.getInstance());
                taglineTextView.setLinkTextColor(Color.BLUE);

                // The whole card reacts to taps; onClick forwards them with the holder's position.
                view.setOnClickListener(this);
            }

            // Pass click event to activity/fragment
            @Override
            public void onClick(View view) {
                // getAdapterPosition is the holder's current position in the adapter, which the
                // adapter's listener then looks up in validatedSiteIds.
                int clickedPosition = getAdapterPosition();
                listItemClickListener.onListItemClick(clickedPosition);
            }
        }
    }
}
