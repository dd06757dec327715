/*
 * Compact row for an article. ContentCompactItem binds the image and title, this class names the
 * article layout, and its holder casts the clicked content back to Article and hands the whole
 * object to the listener.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.Article;

/**
 * An article linked to the site; tapping it reports the article.
 */
public class ArticleCompactItem extends ContentCompactItem {

    public ArticleCompactItem(Article article) {
        super(article);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_article_compact_item;
    }

    public interface ClickListener {
        void onArticleCompactItemClicked(Article article);
    }

    public static class ViewHolder extends ContentCompactItem.ViewHolder {

        private final ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        @Override
        void onContentClicked(BaseContent content) {
            // The cast relies on this holder being built only for the article layout, whose rows
            // bind Article content.
            clickListener.onArticleCompactItemClicked((Article) content);
        }
    }
}
