/* Stand-in for RxPermissions (runtime-permission helper; not served by any registry). */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Is the permission granted. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Requests what is not granted yet and emits whether all are granted. */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(permission);
        }
        if (granted) return Observable.just(true);
        PublishSubject<Boolean> answer = PublishSubject.create();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.answer = answer;
        activity.runOnUiThread(() -> activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "permissions").commitAllowingStateLoss());
        return answer;
    }

    /** Each upstream item becomes a request of the permissions and its answer. */
    public <T> ObservableTransformer<T, Boolean> ensure(String... permissions) {
        return upstream -> upstream.flatMap(item -> request(permissions));
    }

    /** Headless fragment that asks the platform and receives its answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PublishSubject<Boolean> answer;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The stub removes its fragment after each answer and adds a new one for the next
            // request, unlike RxPermissions, which keeps one headless fragment attached under its
            // tag and reuses it.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
