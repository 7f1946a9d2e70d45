/*
 * Watches the pin view's text and hands the finished pin, with the target id fixed at
 * construction, to ScannerFragment.onPinEntered; the two earlier callbacks do nothing.
 */
package pl.telririx.letsfintechgo.ui.main.scanner;

import android.text.Editable;
import android.text.TextWatcher;

import com.chaos.view.PinView;

/**
 * Hands the pin to the fragment once every box of the pin view is filled.
 */
class PinTextWatcher implements TextWatcher {

    private final ScannerFragment fragment;
    private final PinView pinView;
    private final String targetId;

    PinTextWatcher(ScannerFragment fragment, PinView pinView, String targetId) {
        this.fragment = fragment;
        this.pinView = pinView;
        this.targetId = targetId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every edit that leaves the length equal to the box count: with 4 boxes, typing
        // the 4th digit calls back, and so does deleting one and typing it again.
        if (s.length() == pinView.getItemCount()) {
            fragment.onPinEntered(s.toString(), targetId);
        }
    }
}
