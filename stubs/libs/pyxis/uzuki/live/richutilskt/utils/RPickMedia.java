// Stand-in for pyxis.uzuki.live.richutilskt.utils.RPickMedia (written from the app's calls): starts
// the system camera or media picker from a headless support fragment, which receives the result
// itself, and reports 1 with the picked item's Uri string (0 with "" when nothing was picked).
package pyxis.uzuki.live.richutilskt.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import pyxis.uzuki.live.richutilskt.impl.F2;

public class RPickMedia {
    public static final RPickMedia instance = new RPickMedia();
    public static final int PICK_SUCCESS = 1;
    public static final int PICK_FAILED = 0;

    /** The camera writes the photo into a new media store entry, whose Uri is reported. */
    public void pickFromCamera(Activity activity, F2<Integer, String> callback) {
        Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        start(activity, intent, output, callback);
    }

    public void pickFromGallery(Activity activity, F2<Integer, String> callback) {
        start(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), null, callback);
    }

    public void pickFromVideoCamera(Activity activity, F2<Integer, String> callback) {
        start(activity, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), null, callback);
    }

    public void pickFromVideo(Activity activity, F2<Integer, String> callback) {
        start(activity, new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), null, callback);
    }

    /** activity must be a FragmentActivity: the picker is started from a fragment added to it. */
    private void start(Activity activity, Intent intent, Uri output, F2<Integer, String> callback) {
        PickFragment fragment = new PickFragment();
        fragment.intent = intent;
        fragment.output = output;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        private Intent intent;
        private Uri output;
        private F2<Integer, String> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Uri uri = output != null ? output : data != null ? data.getData() : null;
            if (resultCode == Activity.RESULT_OK && uri != null) {
                callback.invoke(PICK_SUCCESS, uri.toString());
            } else {
                // a cancelled camera leaves its empty entry behind otherwise
                if (output != null) getContext().getContentResolver().delete(output, null, null);
                callback.invoke(PICK_FAILED, "");
            }
        }
    }
}
