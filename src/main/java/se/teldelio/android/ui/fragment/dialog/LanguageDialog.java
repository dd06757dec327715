/*
 * Shows the language names as a single-choice list with the current position checked. A tap
 * dismisses the dialog and hands the listener the code at the same index, so both arrays must have
 * the same length and order. The position travels in the fragment arguments.
 */
package se.teldelio.android.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import se.teldelio.android.R;

/**
 * Lets the user pick the app's language among R.array.language_names and hands the matching code
 * of R.array.language_codes to the listener.
 */
public class LanguageDialog extends DialogFragment {

    /**
     * Argument key for the position checked when the list opens.
     */
    private static final String ARG_SELECTION = "selection";

    private LanguageDialogListener listener;

    public interface LanguageDialogListener {
        void onLanguageSelected(String languageCode);
    }

    /**
     * @param selection position of the current language, checked when the dialog opens
     */
    public static LanguageDialog newInstance(int selection) {
        LanguageDialog dialog = new LanguageDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_SELECTION, selection);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setLanguageDialogListener(LanguageDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the click lambda can index it by the tapped position.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.settings_language)
                .setSingleChoiceItems(R.array.language_names,
                        requireArguments().getInt(ARG_SELECTION), (dialog, which) -> {
                            // A tap both picks and closes, since there is no OK button; Cancel
                            // leaves the language as it was.
                            dismiss();
                            listener.onLanguageSelected(codes[which]);
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
