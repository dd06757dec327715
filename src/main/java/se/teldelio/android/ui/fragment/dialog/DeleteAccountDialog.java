/*
 * Shows a yes or no question. Only the positive button, labelled with the delete-account string,
 * reaches the listener; cancel just closes. The deletion itself is left to the listener, which
 * must be set before the dialog is answered.
 */
package se.teldelio.android.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import se.teldelio.android.R;

/**
 * Asks before the user's account is deleted; the listener hears only a yes.
 */
public class DeleteAccountDialog extends DialogFragment {

    private DeleteAccountDialogListener listener;

    public interface DeleteAccountDialogListener {
        void onDeleteAccountConfirmed();
    }

    public static DeleteAccountDialog newInstance() {
        return new DeleteAccountDialog();
    }

    public void setDeleteAccountDialogListener(DeleteAccountDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_delete_account_question)
                .setPositiveButton(R.string.settings_delete_account,
                        (dialog, which) -> listener.onDeleteAccountConfirmed())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
