/*
 * Feeds the site screen's RecyclerView from a list of Item objects, where each item supplies both
 * its layout id and its own binding logic. getItemViewType returns that layout id,
 * onCreateViewHolder inflates it and picks the matching holder class, and onBindViewHolder passes
 * that holder back to the item at that position. replaceData or updateData swaps in a whole new
 * list. The three update*Item methods instead patch the current list in place by replacing the
 * first item of a given type. Holders for tappable rows receive the site interactions callback or,
 * for the included-in row, the guide click listener.
 */
package se.teldelio.android.ui.activity.site;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.GuideItemClickListener;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.ArticleCompactItem;
import se.teldelio.android.ui.recyclerview.item.CurrentItem;
import se.teldelio.android.ui.recyclerview.item.EventCompactItem;
import se.teldelio.android.ui.recyclerview.item.FactsItem;
import se.teldelio.android.ui.recyclerview.item.HeadlineItem;
import se.teldelio.android.ui.recyclerview.item.LinkItem;
import se.teldelio.android.ui.recyclerview.item.LocalFooterItem;
import se.teldelio.android.ui.recyclerview.item.NewsCompactItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.RegulationsItem;
import se.teldelio.android.ui.recyclerview.item.SiteAudioItem;
import se.teldelio.android.ui.recyclerview.item.SiteDescriptionItem;
import se.teldelio.android.ui.recyclerview.item.SiteHeaderItem;
import se.teldelio.android.ui.recyclerview.item.SiteIncludedInItem;
import se.teldelio.android.ui.recyclerview.item.SiteOrganizationItem;
import se.teldelio.android.ui.recyclerview.item.SitePlaceDataItem;
import se.teldelio.android.ui.recyclerview.item.SitePropertiesItem;
import se.teldelio.android.ui.recyclerview.item.SiteShowMapItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinityCategoryHeadlineItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinityHeadlineItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;
import se.teldelio.android.ui.recyclerview.item.SiteXListItem;
import se.teldelio.android.ui.recyclerview.item.ToolbarItem;
import se.teldelio.android.ui.recyclerview.item.TourCompactItem;
import se.teldelio.android.ui.recyclerview.item.TrailStatusItem;
import se.teldelio.android.ui.recyclerview.item.VisitsWishesCommentsItem;

public class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: setData stores the caller's list and the update*Item methods
     * call set on it. Lists passed in must therefore be mutable, and later changes the caller
     * makes to them show up here.
     */
    private List<Item> items = new ArrayList<>();
    private final SiteContract.Interactions siteContractInteractions;
    private final GuideItemClickListener guideItemClickListener;

    public SiteAdapter(SiteContract.Interactions siteContractInteractions,
                       GuideItemClickListener guideItemClickListener) {
        this.siteContractInteractions = siteContractInteractions;
        this.guideItemClickListener = guideItemClickListener;
    }

    /**
     * Swaps in a new list and tells RecyclerView that everything changed, so all visible rows
     * rebind without per-item move or change animations.
     */
    public void replaceData(List<Item> items) {
        setData(items);
        notifyDataSetChanged();
    }

    /**
     * The diff is computed while items still holds the old list and is dispatched only after
     * setData. That way, when RecyclerView applies the insert, remove and change events,
     * getItemCount and onBindViewHolder already read from the new list. In the other order the
     * adapter would report the old size against the new events.
     */
    public void updateData(List<Item> newItems) {
        List<Item> oldItems = getData();
        DiffUtil.DiffResult diffRes = DiffUtil.calculateDiff(new SiteDiffCallback(newItems, oldItems));
        setData(newItems);
        diffRes.dispatchUpdatesTo(this);
    }

    /**
     * Replaces the first SiteXListItem found with newItem and rebinds only that row. Any later
     * match is left alone, nothing changes if none is present, and newItem goes into that slot
     * whatever its own type.
     */
    public void updateSiteXListItem(Item newItem) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SiteXListItem) {
                items.set(i, newItem);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same first-match replacement as updateSiteXListItem, keyed on VisitsWishesCommentsItem, so
     * this one row refreshes without diffing the whole list.
     */
    public void updateVisitsWishesCommentsItem(Item newItem) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VisitsWishesCommentsItem) {
                items.set(i, newItem);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same first-match replacement, keyed on SiteAudioItem, so only the audio row is rebound.
     */
    public void updateAudioItem(Item newItem) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SiteAudioItem) {
                items.set(i, newItem);
                notifyItemChanged(i);
                break;
            }
        }
    }

    private List<Item> getData() {
        return items;
    }

    private void setData(List<Item> items) {
        this.items = items;
    }

    /**
     * viewType is a layout resource id, because getItemViewType returns Item.getLayout(), so it is
     * inflated directly and then mapped to the holder class for that layout. attachToRoot is false
     * because RecyclerView attaches the view itself. The case labels need the R.layout ids to be
     * compile-time constants.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType, parent, false);

        switch (viewType) {
            // AreaItem06 and AreaItem08 are not imported, so they come from this package rather
            // than the shared item package.
            case R.layout.area_item_06:
                holder = new AreaItem06.AreaItem06ViewHolder(view);
                break;
            case R.layout.area_item_08:
                holder = new AreaItem08.AreaItem08ViewHolder(view);
                break;
            case R.layout.rv_item_article_compact_item:
                holder = new ArticleCompactItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_current:
                holder = new CurrentItem.ViewHolder(view);
                break;
            case R.layout.rv_item_event_compact_item:
                holder = new EventCompactItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_facts:
                holder = new FactsItem.ViewHolder(view);
                break;
            case R.layout.rv_item_headline:
                holder = new HeadlineItem.ViewHolder(view);
                break;
            case R.layout.rv_item_link:
                holder = new LinkItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_local_footer:
                holder = new LocalFooterItem.ViewHolder(view);
                break;
            case R.layout.rv_item_news_compact_item:
                holder = new NewsCompactItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_pdf:
                holder = new PdfItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_regulations:
                holder = new RegulationsItem.ViewHolder(view);
                break;
            case R.layout.rv_item_site_audio:
                holder = new SiteAudioItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_site_description_item:
                holder = new SiteDescriptionItem.ViewHolder(view);
                break;
            case R.layout.rv_item_site_header:
                holder = new SiteHeaderItem.ViewHolder(view);
                break;
            case R.layout.rv_item_site_included_in:
                // The only holder given guideItemClickListener; every other interactive holder
                // gets siteContractInteractions.
                holder = new SiteIncludedInItem.ViewHolder(view, guideItemClickListener);
                break;
            case R.layout.rv_item_site_organization:
                holder = new SiteOrganizationItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_site_place_data:
                holder = new SitePlaceDataItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_site_properties_item:
                holder = new SitePropertiesItem.ViewHolder(view);
                break;
            case R.layout.rv_item_site_show_map:
                holder = new SiteShowMapItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_site_vicinity_category_headline:
                holder = new SiteVicinityCategoryHeadlineItem.ViewHolder(view);
                break;
            case R.layout.rv_item_site_vicinity_headline:
                holder = new SiteVicinityHeadlineItem.ViewHolder(view);
                break;
            case R.layout.rv_item_site_vicinity_site:
                holder = new SiteVicinitySiteItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_site_x_list:
                holder = new SiteXListItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_toolbar:
                holder = new ToolbarItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_tour_compact_item:
                holder = new TourCompactItem.ViewHolder(view, siteContractInteractions);
                break;
            case R.layout.rv_item_trail_status:
                holder = new TrailStatusItem.ViewHolder(view);
                break;
            case R.layout.rv_item_visits_wishes_comments:
                holder = new VisitsWishesCommentsItem.ViewHolder(view, siteContractInteractions);
                break;
        }

        return holder;
    }

    /**
     * Each Item binds itself into the holder built for its own layout. A new row type therefore
     * needs an Item with bind and getLayout plus a matching case in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Using the layout id as view type gives each layout its own recycling pool, so two Item
     * classes returning the same layout would share holders.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }
}
