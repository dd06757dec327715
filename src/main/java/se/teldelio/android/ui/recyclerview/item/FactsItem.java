/*
 * Row that turns Markdown text into a styled, clickable text using the app's link and highlight
 * colors. Each bind converts the text again through the Markdown provider, and link taps go first
 * to LoadUrlUtils.handleUrl and, when it declines, to loadUrl.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.LoadUrlUtils;

/**
 * A text written in Markdown whose links open through LoadUrlUtils. Regulations and the site
 * description are the same row in other layouts.
 */
public class FactsItem implements Item<FactsItem.ViewHolder> {

    private final String text;

    public FactsItem(String text) {
        this.text = text;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        final Context context = viewHolder.itemView.getContext();
        // Without this movement method, the links in the spannable would not react to taps.
        viewHolder.factsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.factsTextView.setText(Injection.provideMarkdown(context).markdownToSpannable(text,
                Injection.provideLinksColor(), Injection.provideHighlightColor(), url -> {
                    // Links that handleUrl accepts stop there; all others are opened with loadUrl.
                    // The handler returns true for every link.
                    if (!LoadUrlUtils.handleUrl(context, url)) {
                        LoadUrlUtils.loadUrl(context, url);
                    }
                    return true;
                }, null));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_facts;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView factsTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            factsTextView = itemView.findViewById(R.id.factsTextView);
        }
    }
}
