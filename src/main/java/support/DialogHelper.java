/*
 * Builds and shows Android alert, confirm and prompt dialogs and reports the user's choice through
 * a ResultCallback. The callback receives a confirmed flag and, for prompts only, the typed text.
 * Each show method overwrites the stored dialog reference, so dismiss acts only on the most
 * recently shown dialog.
 */
package support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

public class DialogHelper {
    /**
     * Set by each show call and null until the first dialog is shown.
     */
    private AlertDialog dialog;
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses cancel rather than dismiss, so the cancel listeners set by showAlert and showConfirm
     * also fire and report false. A prompt dialog has no cancel listener, so no callback results.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }

    public void showAlert(String message, final ResultCallback callback) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this.context);
        dlg.setMessage(message);
        dlg.setTitle("Alert");
        dlg.setCancelable(true);
        // OK reports confirmed true, and alerts never carry a value.
        dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true, null);
            }
        });
        // Any cancel, including one started through dismiss(), reports false.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callback.onResult(false, null);
            }
        });
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 4 is the back key
                if (keyCode == 4) {
                    callback.onResult(true, null);
                    return false;
                } else {
                    return true;
                }
            }
        });
        this.dialog = dlg.show();
    }

    /**
     * Works like showAlert but adds a Cancel button. OK reports true, while Cancel, cancelling and
     * the back key each report false.
     */
    public void showConfirm(String message, final ResultCallback callback) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this.context);
        dlg.setMessage(message);
        dlg.setTitle("Confirm");
        dlg.setCancelable(true);
        dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true, null);
            }
        });
        dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(false, null);
            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                callback.onResult(false, null);
            }
        });
        // Back reports false here, unlike showAlert where it reports true.
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 4 is the back key
                if (keyCode == 4) {
                    callback.onResult(false, null);
                    return false;
                } else {
                    return true;
                }
            }
        });
        this.dialog = dlg.show();
    }

    /**
     * The text field is prefilled with defaultValue unless it is null, and only OK returns the
     * typed text.
     */
    public void showPrompt(String message, String defaultValue, final ResultCallback callback) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this.context);
        dlg.setMessage(message);
        final EditText input = new EditText(this.context);
        if (defaultValue != null) {
            input.setText(defaultValue);
        }

        dlg.setView(input);
        // The back key and outside touches do not close this dialog, which leaves OK and Cancel as
        // the user's ways out.
        dlg.setCancelable(false);
        dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The text is read at click time, so every edit made while the dialog was open is
                // included.
                String userText = input.getText().toString();
                callback.onResult(true, userText);
            }
        });
        dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(false, null);
            }
        });
        this.dialog = dlg.show();
    }

    /**
     * confirmed tells whether the positive choice was taken, and value carries the prompt text or
     * null otherwise.
     */
    public interface ResultCallback {
        void onResult(boolean confirmed, String value);
    }
}
