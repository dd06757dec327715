/*
 * Defines both sides of the list detail screen: the View methods the presenter calls to fill the
 * header, replace the rows, navigate, share or show dialogs, and the Presenter, which the activity
 * starts and which also answers clicks coming from the rows.
 */
package se.teldelio.android.ui.activity.listsdetail;

import java.util.List;

import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.MapItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailUserItem;
import se.teldelio.android.ui.recyclerview.item.NkListingItem;
import se.teldelio.android.ui.recyclerview.item.NkListingWithDescriptionItem;
import se.teldelio.android.widget.ClusterMapView2;

public interface NkListsDetailContract {

    interface View extends BaseView<Presenter> {

        void setBackgroundImage(String uri);

        void setTitle(String title);

        void setCount(int count);

        void updateItems(List<Item> items);

        void onClusterMapView(ClusterMapView2 clusterMapView);

        void gotoNkListsEditActivity(int listId);

        void gotoMapActivity(FilterDataBundle filterDataBundle);

        void gotoSiteActivity(int siteId);

        void shareList(NkList list);

        void showBusyDialog();

        void dismissBusyDialog();

        void showInfoDialog(String message);
    }

    /**
     * Adds no methods of its own; joining BasePresenter with Interactions lets one presenter
     * object act both as the screen's controller and as the listener the adapter gives to the
     * rows.
     */
    interface Presenter extends BasePresenter, Interactions {

    }

    /**
     * Merges the callbacks of the map, listing, listing-with-description and user rows so a single
     * object can handle clicks from every row type in the list.
     */
    interface Interactions extends MapItem.Interactions, NkListingItem.ClickListener, NkListingWithDescriptionItem.ClickListener, NkListDetailUserItem.ClickListener {

    }
}
