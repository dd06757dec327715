/*
 * A share toolbar row with three buttons, each sending a different Recipient value to
 * onToolbarItemShareClicked. The item holds no data and its bind is empty. All wiring happens once
 * in the ViewHolder constructor, so reused holders need nothing on rebind.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The site's toolbar: sharing through Facebook, Twitter or another app.
 */
public class ToolbarItem implements Item<ToolbarItem.ViewHolder> {

    @Override
    public void bind(ViewHolder viewHolder) {
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_toolbar;
    }

    public interface ClickListener {
        void onToolbarItemShareClicked(Recipient recipient);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            // FACEBOOK, TWITTER and OTHER map to the buttons with the matching ids; adding a
            // recipient needs another button id and listener here.
            itemView.findViewById(R.id.facebookButton).setOnClickListener(
                    v -> clickListener.onToolbarItemShareClicked(Recipient.FACEBOOK));
            itemView.findViewById(R.id.twitterButton).setOnClickListener(
                    v -> clickListener.onToolbarItemShareClicked(Recipient.TWITTER));
            itemView.findViewById(R.id.otherButton).setOnClickListener(
                    v -> clickListener.onToolbarItemShareClicked(Recipient.OTHER));
        }
    }
}
