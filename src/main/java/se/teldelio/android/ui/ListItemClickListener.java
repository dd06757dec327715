package se.teldelio.android.ui;

/**
 * Tap on a row, reported by its adapter position.
 */
public interface ListItemClickListener {

    void onListItemClick(int position);
}
