/*
 * Binds the shared compact rows for site content: the title goes to the text view, the first
 * image's decorated address is loaded with Glide, and the content object is stored as a view tag.
 * Subclasses choose the layout and turn a click into a listener call. The base holder reads the
 * tag back on click, so one listener set at construction serves every item later bound to that
 * holder.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.ImgixUtils;

/**
 * Base of the compact rows of content linked to a site: its first image and its title. The
 * content travels on the row's tag, so a click reports what the row shows now.
 */
abstract class ContentCompactItem implements Item<ContentCompactItem.ViewHolder> {

    private final BaseContent content;

    ContentCompactItem(BaseContent content) {
        this.content = content;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // Set on every bind, replacing the tag of the previous item when the holder is recycled.
        viewHolder.itemView.setTag(R.id.content_id, content);
        viewHolder.textView.setText(content.getTitle());
        // An empty image list passes null to ImgixUtils. The default drawable serves both as
        // fallback, which Glide uses for a null model, and as error image for a failed load.
        List<BaseSite.Image> images = content.getImages();
        Context context = viewHolder.itemView.getContext();
        Drawable defaultImage = ContextCompat.getDrawable(context, R.drawable.img_default_activity);
        Glide.with(context)
                .load(ImgixUtils.generateDecoratedImgixUrl(images.isEmpty() ? null : images.get(0)))
                .error(defaultImage)
                .fallback(defaultImage)
                .into(viewHolder.imageView);
    }

    abstract static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            textView = itemView.findViewById(R.id.text_view);
            // Registered once per holder. The click reads the tag rather than a field, so it still
            // reports the right content after rebinding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onContentClicked((BaseContent) v.getTag(R.id.content_id));
        }

        abstract void onContentClicked(BaseContent content);
    }
}
