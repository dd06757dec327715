package se.teldelio.android.ui.fragment.me.lists;

import se.teldelio.android.ui.recyclerview.item.NkListCustomItem;
import se.teldelio.android.ui.recyclerview.item.NkListDefaultItem;

/**
 * What the rows of the lists screen report to it.
 */
public interface ListsContract {

    interface Interactions extends NkListDefaultItem.ClickListener, NkListCustomItem.ClickListener {

    }
}
