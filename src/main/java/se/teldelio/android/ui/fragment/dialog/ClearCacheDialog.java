/*
 * Confirms, then empties the tile folder from GlobalState.getTilesPath() while keeping the folder
 * itself, and calls the listener; Cancel does nothing. setClearCacheDialogListener must be called
 * before OK is pressed.
 */
package se.teldelio.android.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.io.File;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;

/**
 * Asks before emptying the downloaded map tiles folder, then tells the listener.
 */
public class ClearCacheDialog extends DialogFragment {

    private ClearCacheDialogListener listener;

    public interface ClearCacheDialogListener {
        void onCacheCleared();
    }

    public static ClearCacheDialog newInstance() {
        return new ClearCacheDialog();
    }

    public void setClearCacheDialogListener(ClearCacheDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_clear_cache_question)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    deleteContents(new File(GlobalState.getTilesPath()));
                    // Runs after the synchronous deletion, so the listener sees the folder already
                    // emptied.
                    listener.onCacheCleared();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Recurses into each child before deleting it, since a folder can only be removed once it is
     * empty. listFiles returns null for a plain file, which ends the recursion. Failed deletes are
     * ignored.
     */
    private static void deleteContents(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
