/*
 * Static helpers shared by screens: splitting a target list by whether each target has videos,
 * checking connectivity through ConnectivityManager, finding the fragment in the container view,
 * and showing non-cancelable alert dialogs whose single button decides what happens next.
 */
package pl.telririx.letsfintechgo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import pl.telririx.letsfintechgo.R;
import pl.telririx.letsfintechgo.models.Targets;

public final class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * The targets that have at least one video.
     */
    public static List<Targets.Target> getVideoTargets(List<Targets.Target> targets) {
        List<Targets.Target> result = new ArrayList<>();
        for (Targets.Target target : targets) {
            // A null video list and an empty one both count as no video, so such targets land in
            // getPlainTargets.
            if (target.getVideos() != null && !target.getVideos().isEmpty()) {
                result.add(target);
            }
        }
        return result;
    }

    /**
     * The targets without a video.
     */
    public static List<Targets.Target> getPlainTargets(List<Targets.Target> targets) {
        List<Targets.Target> result = new ArrayList<>(targets);
        // removeAll drops each element equal to any video target and keeps the input order; the
        // list passed in is not changed.
        result.removeAll(getVideoTargets(targets));
        return result;
    }

    /**
     * True while an active network is connected.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Fragment getCurrentFragment(FragmentManager fragmentManager) {
        // Null when no fragment sits in R.id.container.
        return fragmentManager.findFragmentById(R.id.container);
    }

    /**
     * Tells the user that the camera is needed; the button closes the dialog and goes back.
     */
    public static void handlePermissionDenied(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.camera_permission_denied)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
        // The button exists only once the dialog is shown, so its listener is set after show(); a
        // listener set on the button replaces the default auto-dismiss, leaving
        // DismissAndBackListener to close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DismissAndBackListener(dialog, activity));
    }

    public interface DialogButtonListener {
        void onClick(DialogInterface dialog);
    }

    public static void showDialog(Activity activity, String message, String buttonText, DialogButtonListener listener) {
        // A button set through the builder closes the dialog after listener.onClick runs, and
        // setCancelable(false) leaves that button as the only way out.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, (clicked, which) -> listener.onClick(clicked))
                .create();
        dialog.show();
    }
}
