/*
 * Lets the user pick up to five pictures, previews them in a list, and on Next stores their server
 * URLs in the InsPlanSet singleton before opening the content screen. itemList (paths or URLs) and
 * fileList (files to upload) are kept index-aligned. The flow runs from clickSelect, which fills
 * both lists, to initList, which shows the list and enables Next. Next then either stores itemList
 * directly (edit mode) or uploads fileList and passes the returned URLs to goToContents. Returning
 * from the content screen rebuilds both lists from InsPlanSet in edit mode, and clickRechoose
 * resets everything back to the select button.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import pyxis.uzuki.live.naraeimagepicker.NaraeImagePicker;
import pyxis.uzuki.live.naraeimagepicker.item.PickerSettingItem;
import pyxis.uzuki.live.naraeimagepicker.item.enumeration.ViewMode;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.module.image.OrientationFixer;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * 레츠고 > 함께가요 > 사진 첨부
 */
public class LetsgoPictureActivity extends BaseActivity {

    @BindView
    private LinearLayout containerSelect;   // container for 'Select Image' button

    @BindView
    private NestedScrollView containerList; // container for image's preview list

    @BindView
    private ImageView imgSelect;            // image for 'Select Image' button

    @BindView
    private RecyclerView recyclerView;      // View for image preview list

    @BindView
    private TextView txtRechoose;           // View for 'Reselect Image' button

    /**
     * The adapter reads the itemList field on every call instead of keeping its own copy, so
     * reassigning itemList in init or onActivityResult is seen at the next notifyDataSetChanged.
     */
    private ListAdapter adapter = new ListAdapter();

    /**
     * Entry i of itemList and entry i of fileList describe the same picture; the delete button
     * depends on this when it removes one position from both lists.
     */
    private ArrayList<String> itemList = new ArrayList<>(); // List for image URL
    private ArrayList<File> fileList = new ArrayList<>();   // List for image file

    /**
     * Set on the first tap of Next so a second tap cannot start another upload or navigation. It
     * is cleared in goToContents, in clickRechoose, on entering edit mode and when Next leaves edit
     * mode.
     */
    private boolean mLockClickNext = false;
    /**
     * True when itemList already holds server image paths, either because the screen opened with
     * saved pictures or because it came back from the content screen; Next then stores them
     * without uploading.
     */
    private boolean mLoadByEdit = false;

    public LetsgoPictureActivity() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo_photo);
        init();
    }

    private void init() {
        // Next stays disabled until initList has shown a list, and clickRechoose disables it
        // again.
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(() -> {

            NyanCat.d("LetsgoPictrue ::> mLockClickNext :: %s", mLockClickNext);

            if(mLockClickNext)
                return;

            mLockClickNext = true;

            if(mLoadByEdit) {
                // In edit mode itemList comes from saved pictures, and removing the last one calls
                // clickRechoose, which leaves edit mode, so index 0 is the first remaining
                // picture.
                InsPlanSet.getInstance().setValue(InsPlanSet.Key.mainPicture, itemList.get(0));
                InsPlanSet.getInstance().setValue(InsPlanSet.Key.pictures, itemList);

                // 컨텐츠 화면으로 이동
                mLockClickNext = false;
                runOnUiThread(() -> startActivity(LetsgoContentActivity.class));
            } else {
                // reset list
                itemList.clear();

                // check if every file path is empty
                if(Stream.of(fileList).map(File::getAbsolutePath).allMatch(TextUtils::isEmpty)) {
                    // allMatch is also true for an empty fileList; itemList was just cleared, so
                    // goToContents then shows the upload-failure alert instead of navigating.
                    goToContents();
                } else {
                    // image upload
                    FileUtil.uploadFile(fileList, this, list -> {

                        if(list != null) {
                            // URLs are appended in the order the upload returns them, and
                            // goToContents uses the first one as the main picture.
                            for(int i = 0; i < list.size(); i++) {
                                itemList.add(list.get(i).getUrl());
                            }

                            // 컨텐츠 화면으로 이동
                            goToContents();

                        } else {
                            // Dismissing the alert runs clickRechoose, which clears both lists and
                            // the Next lock so the user can pick again.
                            DialogAlert.show(this, getString(R.string.alert), getString(R.string.letsgo_picture_upload_fail), this::clickRechoose);
                        }
                    });
                }
            }
        });

        // 편집모드로 들어왔을 경우
        if(InsPlanSet.getInstance().getStringListValue(InsPlanSet.Key.pictures).size() != 0) {
            // Saved pictures mean the plan is being edited; the lock is cleared so the first tap
            // on Next is accepted.
            mLoadByEdit = true;
            mLockClickNext = false;

            ArrayList<String> originItems = new ArrayList<>(InsPlanSet.getInstance().getStringListValue(InsPlanSet.Key.pictures));
            itemList = new ArrayList<>();

            for(String path : originItems) {
                String picture = Api.getServerImagePath(path);
                itemList.add(picture); // edit mode 진입시 이미지 path 전처리
                // Each server path gets a placeholder file, so both lists keep the same size and
                // deleting a position stays aligned.
                fileList.add(new File("")); // edit mode 진입시 기존 이미지 리스트와 파일 리스트 매칭을 위해 삽입
            }

            initList();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 784 is the request code goToContents uses. The list is rebuilt from whatever InsPlanSet
        // holds on return: the uploaded pictures, kept as in edit mode, so Next sends none again.
        if(requestCode == 784) {
            ArrayList<String> originItems = new ArrayList<>(InsPlanSet.getInstance().getStringListValue(InsPlanSet.Key.pictures));
            itemList = new ArrayList<>();
            // Unlike init, which only appends, fileList is replaced here so old files from before
            // the upload are not kept alongside the placeholders.
            fileList = new ArrayList<>();
            mLoadByEdit = true;

            for(String path : originItems) {
                String picture = Api.getServerImagePath(path);
                itemList.add(picture); // 이미지 path 전처리
                fileList.add(new File("")); // 기존 이미지 리스트와 파일 리스트 매칭을 위해 삽입
            }

            initList();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    /**
     * 사진 선택
     */
    @OnClick(R.id.imgSelect)
    private void clickSelect() {
        // Narae Image Picker
        PickerSettingItem setting = new PickerSettingItem();
        // At most five pictures can be picked; going over shows the configured limit message.
        setting.setPickLimit(5);
        setting.setExceedLimitMessage(getString(R.string.letsgo_picture_select_image_format));
        setting.setViewMode(ViewMode.FolderView);
        setting.setEnableUpInParentView(true);
        NaraeImagePicker.instance.start(this, setting, (resultCode, list) -> {
            // Only result code 1 replaces the current selection; any other code leaves both lists
            // and the preview unchanged.
            if(resultCode == 1) {

                if(itemList.size() != 0) { itemList.clear(); }
                if(fileList.size() != 0) { fileList.clear(); }

                for(String item : list) {
                    // fix image orientation
                    String path = OrientationFixer.execute(item, LetsgoPictureActivity.this);

                    fileList.add(new File(path));
                    itemList.add(path);
                }

                initList();
            }
        });
    }

    /**
     * Rechoose image
     */
    @OnClick(R.id.txtRechoose)
    private void clickRechoose() {
        // Resets every piece of selection state, so after this Next goes through the upload branch
        // again.
        mLoadByEdit = false;
        mLockClickNext = false;
        fileList.clear();
        itemList.clear();
        adapter.notifyDataSetChanged();

        containerSelect.setVisibility(View.VISIBLE);
        imgSelect.setVisibility(View.VISIBLE);
        containerList.setVisibility(View.GONE);
        titleView.setNextEnabled(false);
    }

    /**
     * 다음 액티비티로 이동 - 컨텐츠
     */
    private void goToContents() {
        // PUT THE LIST TO SINGLETON
        mLockClickNext = false;
        // A copy is handed to InsPlanSet, so clearing itemList on a later Next does not empty the
        // stored list.
        ArrayList<String> enrollList = new ArrayList<>(itemList);
        if(!enrollList.isEmpty()) {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.mainPicture, enrollList.get(0));
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.pictures, enrollList);

            // Request code 784 makes onActivityResult rebuild the list from InsPlanSet when the
            // content screen returns.
            runOnUiThread(() -> startActivityForResult(LetsgoContentActivity.class, 784));
        } else {
            DialogAlert.show(this, getString(R.string.alert), getString(R.string.letsgo_picture_upload_fail), this::clickRechoose);
        }
    }

    /**
     * init list
     */
    private void initList() {
        containerSelect.setVisibility(View.GONE);
        imgSelect.setVisibility(View.GONE);
        containerList.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Next is enabled 500 ms after the list is shown, not immediately.
        RichUtils.runDelayedOnUiThread(() -> titleView.setNextEnabled(true), 500);
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(LetsgoPictureActivity.this).inflate(R.layout.activity_letsgo_photo_item, parent, false);
            return new ListHolder(layout);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            // The item is either a local file path from the picker or a server image path, and
            // Glide loads both.
            final String item = itemList.get(position);

            // Image
            Glide().load(item).into(holder.imgPicture);

            // Delete Button
            holder.btnDelete.setOnClickListener(v -> {
                // The same index is removed from both lists to keep them aligned.
                itemList.remove(position);
                fileList.remove(position);

                // Removing the last picture returns the screen to the select button and disables
                // Next.
                if(itemList.size() == 0) {
                    clickRechoose();
                }

                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView
        private ImageView btnDelete;

        @BindView
        private ImageView imgPicture;

        public ListHolder(View itemView) {
            super(itemView);

            // binding
            PyxInjector.getInstance().execute(LetsgoPictureActivity.this, this, itemView);
        }
    }

}
