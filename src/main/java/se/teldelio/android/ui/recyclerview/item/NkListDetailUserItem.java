/*
 * Builds the header row of a list detail screen from the owner, the guide, an ownership flag and
 * an update-time string. The ViewHolder wires the share and edit buttons to the listener once,
 * when it is created. bind fills the names, a circle-cropped avatar loaded through Glide and a
 * readable update date, and shows the edit button only when isMine is true. A null user or guide
 * sets the matching texts to null rather than skipping them, so a recycled row does not keep old
 * values.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.DateTimeUtils;
import se.teldelio.android.util.TextUtils;

/**
 * Row with the list's owner, the guide the list belongs to and when it last changed, with a share
 * button and, for the owner only, an edit button. The user and the guide may be null.
 */
public class NkListDetailUserItem implements Item<NkListDetailUserItem.ViewHolder> {

    private final ExtendedSite.User user;
    private final Guide guide;
    private final boolean isMine;
    private final String updatedAt;

    public NkListDetailUserItem(ExtendedSite.User user, Guide guide, boolean isMine, String updatedAt) {
        this.user = user;
        this.guide = guide;
        this.isMine = isMine;
        this.updatedAt = updatedAt;
    }

    public interface ClickListener {
        void onShareButtonClicked();

        void onEditButtonClicked();
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.userNameTextView.setText(user != null ? user.getName() : null);
        // Glide is called even with a null URL, so the load into userImageView always follows the
        // current user.
        Glide.with(context).load(user != null ? user.getUserImageUrl() : null).circleCrop()
                .into(viewHolder.userImageView);
        viewHolder.guideTextView.setText(guide != null ? guide.getName() : null);
        // The stored string is parsed by DateTimeUtils.toDateTime, and TextUtils then turns it
        // into readable text using the view's context.
        viewHolder.updatedTextView.setText(
                TextUtils.getHumanReadableDate(context, DateTimeUtils.toDateTime(updatedAt)));
        // GONE rather than INVISIBLE, so on other users' lists the edit button takes no space and
        // cannot be tapped.
        viewHolder.editButton.setVisibility(isMine ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nk_list_detail_user;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView userImageView;
        private final TextView userNameTextView;
        private final TextView guideTextView;
        private final TextView updatedTextView;
        private final View editButton;

        public ViewHolder(View view, ClickListener clickListener) {
            super(view);
            userImageView = view.findViewById(R.id.userImageView);
            userNameTextView = view.findViewById(R.id.userNameTextView);
            guideTextView = view.findViewById(R.id.guideTextView);
            updatedTextView = view.findViewById(R.id.updatedTextView);
            editButton = view.findViewById(R.id.editButton);
            // Both listeners are attached once here; they take no row data, so nothing needs
            // rewiring when the holder is reused.
            editButton.setOnClickListener(v -> clickListener.onEditButtonClicked());
            view.findViewById(R.id.shareButton).setOnClickListener(v -> clickListener.onShareButtonClicked());
        }
    }
}
