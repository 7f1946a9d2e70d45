/*
 * Click handler that hides and dismisses a given alert dialog and then triggers the back action of
 * the activity passed in as context.
 */
package pl.telririx.letsfintechgo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class DismissAndBackListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Context context;

    DismissAndBackListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The context must be an Activity, or the cast after dismissing throws ClassCastException.
        dialog.hide();
        dialog.dismiss();
        ((Activity) context).onBackPressed();
    }
}
