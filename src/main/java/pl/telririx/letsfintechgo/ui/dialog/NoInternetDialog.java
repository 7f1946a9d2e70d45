/*
 * Shows a modal dialog built from a layout, which neither a touch outside nor the back key can
 * cancel. Its two buttons forward to a callback set through setListener. Exit only calls onExit
 * and leaves the dialog open, while retry calls onRetry and then dismisses it.
 */
package pl.telririx.letsfintechgo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import pl.telririx.letsfintechgo.R;

public class NoInternetDialog extends AlertDialog {
    private NoInternetDialogCallback listener;

    public NoInternetDialog(Context context) {
        super(context);
    }

    public void setListener(NoInternetDialogCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_no_internet);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Button exitButton = findViewById(R.id.exit);
        Button retryButton = findViewById(R.id.retry);

        // The listener is read when a button is clicked, so setListener must have been called
        // before either button is pressed.
        exitButton.setOnClickListener(v -> listener.onExit());
        retryButton.setOnClickListener(v -> {
            listener.onRetry();
            dismiss();
        });
    }

    public interface NoInternetDialogCallback {
        void onRetry();

        void onExit();
    }
}
