/*
 * Shows an audio description and one button, labelled pause while playing and play otherwise. The
 * listener is attached once in the ViewHolder and its callback carries no playing flag, so the
 * item's state decides only the label.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The site's audio with its description and a play or pause button, by whether it is playing.
 */
public class SiteAudioItem implements Item<SiteAudioItem.ViewHolder> {

    private final String description;
    private final boolean playing;

    public SiteAudioItem(String description, boolean playing) {
        this.description = description;
        this.playing = playing;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        viewHolder.textView.setText(description);
        // The state is fixed for each item, so changing the label takes a new SiteAudioItem bound
        // to the holder.
        viewHolder.button.setText(playing ? R.string.site_audio_pause : R.string.site_audio_play);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_audio;
    }

    public interface ClickListener {
        void onSiteAudioItemClicked();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        Button button;
        TextView textView;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
            textView = itemView.findViewById(R.id.text_view);
            button.setOnClickListener(v -> clickListener.onSiteAudioItemClicked());
        }
    }
}
