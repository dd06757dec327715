/*
 * Renders a Markdown footer text into a single TextView row. The constructor gets a Markdown
 * instance and extracts the text's image-link map once. bind() converts the text to spans, sends
 * link taps through LoadUrlUtils after swapping in any mapped URL, and loads inline images with
 * Glide into ImageSpan2Target.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.uncod.android.bypass.LoadImageCallback;
import in.uncod.android.bypass.LoadUrlCallback;
import in.uncod.android.bypass.Markdown;
import in.uncod.android.bypass.style.ImageLoadingSpan;

import java.util.Map;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.markdown.ImageSpan2Target;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.LoadUrlUtils;

public class LocalFooterItem implements Item<LocalFooterItem.ViewHolder> {

    private final String text;
    private Markdown markdown;
    /**
     * Built once from text in the constructor and read by the link callback to turn a tapped URL
     * into the one it maps to.
     */
    private Map<String, String> imageLinks;

    public LocalFooterItem(String text) {
        this.text = text;
        markdown = Injection.provideMarkdown(GlobalState.getContext());
        imageLinks = markdown.markdownMapImageLinks(this.text);
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        final Context context = viewHolder.itemView.getContext();
        // LinkMovementMethod is what makes the link spans respond to taps.
        viewHolder.factsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.factsTextView.setText(
                markdown.markdownToSpannable(
                        text,
                        Injection.provideLinksColor(),
                        Injection.provideHighlightColor(),
                        new LoadUrlCallback() {
                            @Override
                            public boolean loadUrl(String url) {
                                // A mapped URL is swapped in first, so with imageLinks {u → v} a
                                // tap on u is handled as v. handleUrl is tried first, and loadUrl
                                // runs only when it returns false. The callback returns true on
                                // both paths.
                                if (!LoadUrlUtils.handleUrl(context,
                                        imageLinks.containsKey(url) ? imageLinks.get(url) : url)) {
                                    LoadUrlUtils.loadUrl(context,
                                            imageLinks.containsKey(url) ? imageLinks.get(url) : url);
                                }
                                return true;
                            }
                        },
                        new LoadImageCallback() {
                            @Override
                            public void loadImage(String imageUrl, ImageLoadingSpan imageLoadingSpan) {
                                // Images skip Glide's memory and disk caches, so each bind fetches
                                // them again. The target gets the TextView and the span that the
                                // bitmap fills.
                                ImageSpan2Target target =
                                       new ImageSpan2Target(viewHolder.factsTextView, imageLoadingSpan);
                                Glide.with(context)
                                        .asBitmap()
                                        .load(Uri.parse(imageUrl))
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .into(target);
                            }
                        }));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_local_footer;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView factsTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            factsTextView = itemView.findViewById(R.id.factsTextView);
        }
    }
}
