/*
 * Row that shows a link's text and keeps its address on the row as a view tag. The holder
 * registers itself as the click listener once. On a tap it reads the tag back and passes that
 * address to the ClickListener, so a recycled row reports the address of the item bound last.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * A web address with its text; tapping it reports the address.
 */
public class LinkItem implements Item<LinkItem.ViewHolder> {

    private final String url;
    private final String text;

    public LinkItem(String url, String text) {
        this.url = url;
        this.text = text;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The address lives on the view, not on the holder, so a click after rebinding gets the
        // current address. The shown text and the address may differ.
        viewHolder.itemView.setTag(R.id.url, url);
        viewHolder.textView.setText(text);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_link;
    }

    public interface ClickListener {
        void onLinkItemClicked(String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        private final ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onLinkItemClicked((String) v.getTag(R.id.url));
        }
    }
}
