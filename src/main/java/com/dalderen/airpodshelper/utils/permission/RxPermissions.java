/*
 * Runtime permission checks answered through RxJava. request() first checks every permission
 * itself and answers true at once if all are held. Otherwise it finds or adds a headless
 * PermissionsFragment by tag and lets it ask the system. The fragment holds one PublishSubject for
 * the request in flight and completes it when the result arrives.
 */
package com.dalderen.airpodshelper.utils.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the system for runtime permissions and gives the answer as an Observable that emits true
 * only when every permission asked for is granted. The request goes through a headless fragment
 * added to the activity, whose onRequestPermissionsResult emits the answer.
 */
public class RxPermissions {

    private static final String TAG = RxPermissions.class.getName();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps checking every permission. With no permissions passed, granted stays true
            // and the Observable emits true at once.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reusing the fragment found by tag keeps repeated requests from adding a second fragment.
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow attaches the fragment synchronously; requestPermissions below needs an
            // attached fragment, which a deferred commit would not give yet.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.request(permissions);
    }

    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> subject;

        Observable<Boolean> request(String[] permissions) {
            // Each call replaces the previous subject, so only the latest request receives the
            // answer.
            subject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            // PublishSubject does not replay, so the caller must subscribe before the system
            // result arrives later through onRequestPermissionsResult.
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The field is cleared before emitting, so a later callback with the same code is
            // ignored. Subscribers see one value, then completion.
            PublishSubject<Boolean> answered = subject;
            subject = null;
            answered.onNext(granted);
            answered.onComplete();
        }
    }
}
