package se.teldelio.android.ui;

/**
 * Told which guide a row stands for when it is tapped.
 */
public interface GuideItemClickListener {

    void onGuideClicked(int guideId);
}
