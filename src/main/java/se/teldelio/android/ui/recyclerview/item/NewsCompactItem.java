/*
 * Compact row for a news item. The base class binds the image and title, this class names the news
 * layout, and its holder passes only the clicked content's id to the listener.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.News;

/**
 * A news item linked to the site; tapping it reports the news id.
 */
public class NewsCompactItem extends ContentCompactItem {

    public NewsCompactItem(News news) {
        super(news);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_news_compact_item;
    }

    public interface ClickListener {
        void onNewsCompactItemClicked(int newsId);
    }

    public static class ViewHolder extends ContentCompactItem.ViewHolder {

        private final ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        @Override
        void onContentClicked(BaseContent content) {
            // Every BaseContent has an id, so no cast is needed. The id belongs to the content
            // bound last to this row.
            clickListener.onNewsCompactItemClicked(content.getId());
        }
    }
}
