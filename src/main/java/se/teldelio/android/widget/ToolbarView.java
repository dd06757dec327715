package se.teldelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of equally wide buttons, one per Config. A tap hands the button's Config to the listener.
 */
public class ToolbarView extends LinearLayout {

    private ClickListener clickListener;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarViewClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the buttons. An empty list leaves the toolbar without buttons.
     */
    public void setConfigs(List<Config> configs) {
        removeAllViews();
        for (Config config : configs) {
            Button button = new Button(getContext());
            button.setText(config.getTextResId());
            button.setOnClickListener(v -> clickListener.onToolbarViewItemClicked(config));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public interface ClickListener {
        void onToolbarViewItemClicked(Config config);
    }

    /**
     * One button: the action id the listener tells it by, and its label.
     */
    public static class Config {

        private final int id;
        private final int textResId;

        public Config(int id, int textResId) {
            this.id = id;
            this.textResId = textResId;
        }

        public int getId() {
            return id;
        }

        public int getTextResId() {
            return textResId;
        }
    }
}
