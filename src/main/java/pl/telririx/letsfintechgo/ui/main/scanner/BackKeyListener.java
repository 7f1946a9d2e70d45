package pl.telririx.letsfintechgo.ui.main.scanner;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final ScannerFragment fragment;

    BackKeyListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the release of Back, so press and release are not handled twice.
        // pauseOtherVideos(-1) runs before the activity sees Back.
        if ((event.getAction() == android.view.KeyEvent.ACTION_UP) && (keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
            fragment.pauseOtherVideos(-1);
            fragment.getActivity().onBackPressed();
            return true;
        } else{
            return false;
        }
    }
}
