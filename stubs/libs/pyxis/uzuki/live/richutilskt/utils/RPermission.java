// Stand-in for pyxis.uzuki.live.richutilskt.utils.RPermission (written from the app's calls): asks
// the system for the missing permissions through a headless support fragment, which receives the
// answer itself, and reports 1 (all granted) or 2 (some denied) with the denied ones.
package pyxis.uzuki.live.richutilskt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.richutilskt.impl.F2;

public class RPermission {
    public static final RPermission instance = new RPermission();
    public static final int PERMISSION_GRANTED = 1;
    public static final int PERMISSION_DENIED = 2;

    /** activity must be a FragmentActivity: the request runs in a fragment added to it. */
    public void checkPermission(Activity activity, String[] permissions, F2<Integer, List<String>> callback) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callback.invoke(PERMISSION_GRANTED, missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    public boolean checkPermissionGranted(Context context, String[] permissions) {
        return missing(context, permissions).isEmpty();
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private F2<Integer, List<String>> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            List<String> denied = missing(getContext(), permissions);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.invoke(denied.isEmpty() ? PERMISSION_GRANTED : PERMISSION_DENIED, denied);
        }
    }
}
