// Stand-in for pyxis.uzuki.live.naraeimagepicker (image picker library): the picker screen. It lists
// the device's image folders, then a folder's images; the user ticks up to pickLimit images and
// confirms. The chosen file paths go back through NaraeImagePicker.
package pyxis.uzuki.live.naraeimagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pyxis.uzuki.live.naraeimagepicker.item.PickerSettingItem;

public class PickerActivity extends Activity {
    static final String EXTRA_SETTING = "pyxis.uzuki.live.naraeimagepicker.setting";

    private PickerSettingItem setting;
    private final Map<String, List<String>> folders = new LinkedHashMap<>();
    private final List<String> chosen = new ArrayList<>();
    private String openFolder;
    private boolean confirmed;
    private GridView grid;
    private TextView bar;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting = (PickerSettingItem) getIntent().getSerializableExtra(EXTRA_SETTING);
        if (setting == null) setting = new PickerSettingItem();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bar = new TextView(this);
        bar.setTextSize(18);
        bar.setPadding(32, 32, 32, 32);
        bar.setOnClickListener(v -> {
            if (openFolder != null && setting.isEnableUpInParentView()) showFolders();
        });
        grid = new GridView(this);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String entry = (String) parent.getItemAtPosition(position);
            if (openFolder == null) showFolder(entry); else toggle(entry);
        });
        done = new Button(this);
        done.setOnClickListener(v -> {
            confirmed = true;
            finish();
        });
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
        updateDone();

        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            load();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) load();
        else finish();
    }

    // Groups the images of the media store by folder, newest first.
    private void load() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = cursor.getString(1);
                if (path == null) continue;
                if (folder == null) folder = new File(path).getParentFile().getName();
                if (!folders.containsKey(folder)) folders.put(folder, new ArrayList<>());
                folders.get(folder).add(path);
            }
            cursor.close();
        }
        showFolders();
    }

    private void showFolders() {
        openFolder = null;
        bar.setText("Pictures");
        grid.setNumColumns(2);
        grid.setAdapter(new Cells(new ArrayList<>(folders.keySet())));
    }

    private void showFolder(String folder) {
        openFolder = folder;
        bar.setText(setting.isEnableUpInParentView() ? "\u2039 " + folder : folder);
        grid.setNumColumns(3);
        grid.setAdapter(new Cells(folders.get(folder)));
    }

    private void toggle(String path) {
        if (chosen.contains(path)) {
            chosen.remove(path);
        } else if (chosen.size() >= setting.getPickLimit()) {
            String message = setting.getExceedLimitMessage();
            Toast.makeText(this, TextUtils.isEmpty(message)
                    ? "Up to " + setting.getPickLimit() + " images" : message, Toast.LENGTH_SHORT).show();
        } else {
            chosen.add(path);
        }
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText(getString(android.R.string.ok) + " (" + chosen.size() + "/" + setting.getPickLimit() + ")");
        done.setEnabled(!chosen.isEmpty());
    }

    @Override
    public void onBackPressed() {
        if (openFolder != null) showFolders(); else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            NaraeImagePicker.instance.deliver(confirmed ? NaraeImagePicker.PICK_SUCCESS : NaraeImagePicker.PICK_FAILED,
                    confirmed ? new ArrayList<>(chosen) : new ArrayList<>());
        }
    }

    // A folder (its newest image, name and count) or an image (with its pick order when chosen).
    private class Cells extends BaseAdapter {
        private final List<String> entries;

        Cells(List<String> entries) {
            this.entries = entries;
        }

        @Override public int getCount() { return entries.size(); }
        @Override public Object getItem(int position) { return entries.get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                SquareImage image = new SquareImage(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView label = new TextView(parent.getContext());
                label.setTextColor(Color.WHITE);
                label.setPadding(8, 4, 8, 4);
                cell.addView(image);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            String entry = entries.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            String path = openFolder == null ? folders.get(entry).get(0) : entry;
            Glide.with(PickerActivity.this).load(new File(path)).into(image);
            int order = chosen.indexOf(entry) + 1;
            if (openFolder == null) {
                label.setText(entry + " (" + folders.get(entry).size() + ")");
                label.setBackgroundColor(0x99000000);
            } else {
                label.setText(order > 0 ? String.valueOf(order) : "");
                label.setBackgroundColor(order > 0 ? 0xFF1E88E5 : Color.TRANSPARENT);
            }
            image.setAlpha(openFolder != null && order > 0 ? 0.6f : 1f);
            return cell;
        }
    }

    private static class SquareImage extends ImageView {
        SquareImage(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
