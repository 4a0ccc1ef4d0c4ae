/*
 * Builds a two-button alert dialog whose title and message are string resource ids carried in the
 * fragment arguments, so they are still there when the platform recreates the fragment. The dialog
 * must be hosted by MainActivity: OK calls its wifiOff() and Cancel calls its dialogHide().
 */
package jp.co.weldabex.route2dbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks a yes/no question on the main screen: yes calls MainActivity.wifiOff(), no calls
 * MainActivity.dialogHide().
 */
public class MyConfirmDialogFragment extends DialogFragment {

    /**
     * Both values are resource ids, not text. They are stored in the arguments Bundle under
     * "title" and "message", which onCreateDialog reads back.
     */
    public static MyConfirmDialogFragment newInstance(int title, int message) {
        MyConfirmDialogFragment fragment = new MyConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This cast throws ClassCastException if the fragment is shown from any activity other
        // than MainActivity.
        final MainActivity mainActivity = (MainActivity) getActivity();
        return new AlertDialog.Builder(mainActivity)
                .setTitle(getArguments().getInt("title"))
                .setMessage(getArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.wifiOff();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.dialogHide();
                    }
                })
                .create();
    }
}
