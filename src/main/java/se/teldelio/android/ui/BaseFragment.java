package se.teldelio.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments with their own layout: the info and busy dialogs and broadcasts within
 * the app.
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog busyDialog;

    public abstract int getLayoutId();

    public void showInfoDialog(int resId) {
        showInfoDialog(getString(resId));
    }

    /**
     * A server reply may come after the fragment has left its screen: it then shows nothing.
     */
    public void showInfoDialog(String message) {
        if (!isAdded()) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showBusyDialog() {
        if (busyDialog == null) {
            busyDialog = new ProgressDialog(requireContext());
            busyDialog.setCancelable(false);
        }
        busyDialog.show();
    }

    public void dismissBusyDialog() {
        if (busyDialog != null) {
            busyDialog.dismiss();
        }
    }

    public void sendBroadcast(Intent intent) {
        requireContext().sendBroadcast(intent.setPackage(requireContext().getPackageName()));
    }
}
