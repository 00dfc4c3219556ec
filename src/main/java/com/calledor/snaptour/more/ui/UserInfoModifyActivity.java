/*
 * Lets the signed-in member edit their profile: six visibility toggles, a one-line intro and up to
 * six profile photos. On creation it refetches the member and stores it in the application, and
 * only then wires up and fills the views. The title's next button starts eight update requests,
 * and each one reports back through checkUpdateComplete. That method counts the replies, and once
 * all eight are in it either shows a failure alert or refetches the member and returns to
 * MainActivity. Photo slots change through an action sheet: a gallery or camera pick is cropped
 * square and leaves a file URL in its slot, while delete writes a marker.
 */
package com.calledor.snaptour.more.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.more.adapter.ProfileImageRecyclerAdapter;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.FileUtil;
import com.calledor.snaptour.utils.InternalEx;
import com.calledor.snaptour.utils.ProgressDialogManager;
import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnCheckChange;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * Description: 회원 정보 수정
 */

public class UserInfoModifyActivity extends BaseActivity {

	@BindView
	private TextView txtUserPhone;

	@BindView
	private CheckBox chkSeeMyProfileOnOther, // 회원님의 프로필이 타구성원들에게 보입니다.
			chkSeeMyProfileSameGender, // 회원님의 프로필이 같은 성별끼리 보입니다.
			chkHideMyAge, // 회원님의 나이가 숨겨집니다.
			chkHideMyDistance, // 회원님과의 거리가 숨겨집니다.
			chkSeeOnProfileLetsgo, // 회원님에게 같이 가고 싶어요 항목이 보입니다.
			chkSeeOnProfileWantgo; // 회원님에게 같이 또 가고 싶어요 항목이 보입니다.

	@BindView
	private Button btnChangePw, // 비밀번호 변경
			btnChangePhone;

	@BindView
	private LinearLayout containerPhone;

	@BindView
	private EditText editTextDescription;

	@BindView
	private TextView txtLetterLimit;

	@BindView
	private RecyclerView recyclerViewProfileImage;

	/**
	 * Holds the photo slot strings that updateProfileImage reads and rewrites: server URLs, local
	 * file URLs, "deleted" or empty.
	 */
	private ProfileImageRecyclerAdapter mProfileImageRecyclerAdapter;

	private SpannedGridLayoutManager mSpannedGridLayoutManager;

	/**
	 * Slot chosen in onClickProfileImage, kept so the later action-sheet choice or crop result
	 * lands in that same slot.
	 */
	private int mLastClickedProfileImageIndex;

	/**
	 * Starts as the application's cached member and is replaced by the fresh copy in getUserInfo;
	 * its member number is sent by some of the updates.
	 */
	private MemberBean mMemberBean;

	private ActionSheet actionSheet;

	private boolean isSelectPhoto = false;

	/**
	 * Replies received in the current save; reset to zero on each next click and compared against
	 * 8 in checkUpdateComplete.
	 */
	private int counterApiCompleted = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user_info);
		// If no member is cached, getUserInfo returns at once and the screen stays unbound: no
		// listeners and no data.
		mMemberBean = BaseApplication.getInstance().getUserBean();
		getUserInfo();
	}

	private void initView() {
		// Called only from the successful member fetch, so none of these listeners exist until the
		// server has answered.
		titleView.setNextEnabled(true);

		// 설정 완료 클릭 리스너.
		titleView.setOnTitleNextClickListener(() -> {
			// Blocks a second tap while a save is in flight; checkUpdateComplete clears the flag
			// once all eight replies have arrived.
			if (isApiRunning) {
				return;
			}
			isApiRunning = true;

			// Counter and failure flag are reset before any request goes out, so replies from this
			// save are never mixed with an earlier one.
			counterApiCompleted = 0;
			isUpdateFailed = false;
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.saving));
            // Not cancelable, so the user cannot leave the dialog while replies are still being
            // counted; only checkUpdateComplete dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();

            // Exactly eight requests start here, matching the 8 in checkUpdateComplete; a request
            // added or removed must change that number too.
            uptMemberForBoHiddenBirth();
            uptMemberForBoHiddenDistance();
            uptMemberForBoViewMyProfileAround();
            uptMemberForBoViewMyProfileGender();
            updateIntro();
            // Passing null makes updateProfileImage report to checkUpdateComplete instead of
            // running its own refresh-and-continue path.
            updateProfileImage(null);
            uptMemberForBoTogether();
			uptMemberForBoTogetherWantgo();
        });

        titleView.setOnTitleBackClickListener(this::clickBack);

        txtUserPhone.setText(app.getUserBean().getPhone());

        mProfileImageRecyclerAdapter = new ProfileImageRecyclerAdapter();
        // Three-column vertical grid for the photo slots; item order is kept stable so each slot
        // index stays at its position.
        mSpannedGridLayoutManager = new SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 3);
        mSpannedGridLayoutManager.setAutoMeasureEnabled(true);
        mSpannedGridLayoutManager.setItemOrderIsStable(true);

        recyclerViewProfileImage.setAdapter(mProfileImageRecyclerAdapter);
        recyclerViewProfileImage.setLayoutManager(mSpannedGridLayoutManager);
        recyclerViewProfileImage.setNestedScrollingEnabled(false);

        // Posted so it runs after layout, when getWidth is known; the height is then set equal to
        // the width, making the grid square (for example 900 wide becomes 900 by 900).
        recyclerViewProfileImage.post(() -> {
            int width = recyclerViewProfileImage.getWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerViewProfileImage.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
            recyclerViewProfileImage.setLayoutParams(layoutParams);
        });

        mProfileImageRecyclerAdapter.setOnClickListener(this::onClickProfileImage);

        // Shows the current intro length; for example "abc" displays 3 in blue, and clearing the
        // text displays 0 in black.
        txtLetterLimit.setText(String.valueOf(editTextDescription.getText().length()));
        editTextDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtLetterLimit.setText(String.valueOf(editTextDescription.getText().length()));
                if (editTextDescription.getText().length() > 0) {
                    txtLetterLimit.setTextColor(Color.BLUE);
                } else {
                    txtLetterLimit.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void clickBack() {
        // The last argument to DialogConfirm.show is true.
        DialogConfirm.show(
                this,
                getString(R.string.sure_to_cancel_modify_title),
                getString(R.string.sure_to_cancel_modify_content),
                true, () -> {
                    // Confirming the cancel returns to MainActivity without saving anything.
                    startActivity(MainActivity.class);
                    finish();
                });
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key to the same confirmation as the title back button, so
        // neither can skip it.
        clickBack();
    }

	private void bindData() {
		// Reads the member that getUserInfo has just stored, so the toggles reflect the server's
		// current values.
		MemberBean userBean = app.getUserBean();

		setCheckBox(chkSeeMyProfileOnOther, userBean.getBoViewMyProfileAround());
		setCheckBox(chkSeeMyProfileSameGender, userBean.getBoViewMyProfileGender());
		setCheckBox(chkHideMyAge, userBean.getBoHiddenBirth());
		setCheckBox(chkHideMyDistance, userBean.getBoHiddenDistance());
		setCheckBox(chkSeeOnProfileLetsgo, userBean.getBoTogether());
		setCheckBox(chkSeeOnProfileWantgo, userBean.getBoWantgo());

		editTextDescription.setText(userBean.getIntro());

		List<String> images = userBean.getImages();

		NyanCat.d(images);

		// Only the first six images are kept, one per slot; for example a list of eight shows
		// entries 0 to 5, and entries 6 and 7 are not bound.
		if (images.size() > 6) {
			images = images.subList(0, 6);
		}

		NyanCat.d(images);

		mProfileImageRecyclerAdapter.setItems(images);

		// The phone row shows only for join channel values below 2; for example 1 keeps it visible
		// and 2 hides it.
		containerPhone.setVisibility(
						userBean.getJoinChannel() >= 2 ? View.GONE : View.VISIBLE);
    }

    // 회원님의 프로필이 타구성원들에게 보입니다.
    @OnCheckChange(R.id.chkSeeMyProfileOnOther)
    private void checkSeeMyProfileOnOther(CompoundButton chkSeeMyProfileOnOther, boolean isChecked) {
        // The label follows the box state through the modify_on and modify_off strings on every
        // check change.
        this.chkSeeMyProfileOnOther.setText(getString(isChecked ? R.string.modify_on : R.string.modify_off));
    }

    private void uptMemberForBoViewMyProfileAround() {
        // The toggle is sent as 1 when checked and 0 when not, the same encoding setCheckBox reads
        // back with isCheck == 1.
        Api.get(Api.getService().uptMemberForBoViewMyProfileAround(app.getUserNumber(), chkSeeMyProfileOnOther.isChecked() ? 1 : 0),
                (isSuccess, call, response, res) -> {
                    checkUpdateComplete(isSuccess);
                    if (!isSuccess) {
                        return;
                    }
                });
    }

    // 회원님의 프로필이 같은 성별끼리 보입니다.
    private void uptMemberForBoViewMyProfileGender() {
        Api.get(Api.getService().uptMemberForBoViewMyProfileGender(app.getUserNumber(), chkSeeMyProfileSameGender.isChecked() ? 1 : 0),
                (isSuccess, call, response, res) -> {
                    checkUpdateComplete(isSuccess);
                    if (!isSuccess) {
                        return;
                    }
                });
    }

    // 회원님에게 같이 가고 싶어요 항목이 보입니다.
    private void uptMemberForBoTogether() {
        // Unlike the sibling updates, this one sends mMemberBean's member number rather than
        // app.getUserNumber().
        Api.get(Api.getService().uptMemberForBoTogether(mMemberBean.getMemNo(), chkSeeOnProfileLetsgo.isChecked() ? 1 : 0),
                (isSuccess, call, response, res) -> {
                    checkUpdateComplete(isSuccess);
                    if (!isSuccess) {
                        return;
                    }
                });
    }

	private void uptMemberForBoTogetherWantgo() {
		// The eighth request of a save; like the others it counts toward the total whether it
		// succeeds or fails.
		Api.get(Api.getService().uptMemberForWantgo(app.getUserNumber(), chkSeeOnProfileWantgo.isChecked() ? 1 : 0),
				(isSuccess, call, response, res) -> {
					checkUpdateComplete(isSuccess);
					if (!isSuccess) {
						return;
					}
				});
	}

    // 회원님의 프로필이 같은 성별끼리 보입니다.
    @OnCheckChange(R.id.chkSeeMyProfileSameGender)
    private void checkSeeMyProfileSameGender(CompoundButton chkSeeMyProfileSameGender, boolean isChecked) {
        this.chkSeeMyProfileSameGender.setText(getString(isChecked ? R.string.modify_on : R.string.modify_off));
    }

    // 회원님에게 같이 가고 싶어요 항목이 보입니다.
    @OnCheckChange(R.id.chkSeeOnProfileLetsgo)
    private void checkSeeOnProfileLetsgo(CompoundButton chkSeeOnProfileLetsgo, boolean isChecked) {
        this.chkSeeOnProfileLetsgo.setText(getString(isChecked ? R.string.modify_on : R.string.modify_off));
    }

	// 회원님에게 같이 갔어요 항목이 보입니다.
	@OnCheckChange(R.id.chkSeeOnProfileWantgo)
	private void checkSeeOnProfileWantgo(CompoundButton chkSeeOnProfileWantgo, boolean isChecked) {
		this.chkSeeOnProfileWantgo.setText(getString(isChecked ? R.string.modify_on : R.string.modify_off));
	}


	// 회원님의 생일이 숨겨집니다.
	@OnCheckChange(R.id.chkHideMyAge)
	private void checkHideMyAge(CompoundButton chkHideMyAge, boolean isChecked) {
		this.chkHideMyAge.setText(getString(isChecked ? R.string.modify_on : R.string.modify_off));
	}

	private void uptMemberForBoHiddenBirth() {
        // Sends 1 when the hide-age box is checked and 0 otherwise.
        Api.get(Api.getService().uptMemberForBoHiddenBirth(app.getUserNumber(), chkHideMyAge.isChecked() ? 1 : 0),
                (isSuccess, call, response, res) -> {
                    checkUpdateComplete(isSuccess);
                    if (!isSuccess) {
                        return;
                    }
                });
    }

	// 회원님과의 거리가 숨겨집니다.
	@OnCheckChange(R.id.chkHideMyDistance)
	private void checkHideMyDistance(CompoundButton chkHideMyDistance, boolean isChecked) {
		this.chkHideMyDistance.setText(getString(isChecked ? R.string.modify_on : R.string.modify_off));
	}

    private void uptMemberForBoHiddenDistance() {
        // Sends 1 when the hide-distance box is checked and 0 otherwise.
        Api.get(Api.getService().uptMemberForBoHiddenDistance(app.getUserNumber(), chkHideMyDistance.isChecked() ? 1 : 0),
                (isSuccess, call, response, res) -> {
                    checkUpdateComplete(isSuccess);
                    if (!isSuccess) {
                        return;
                    }
                });
    }

    private void setCheckBox(CheckBox checkBox, int isCheck) {
        // Only the value 1 counts as checked, so 0 or any other integer reads as off. The label is
        // set to literal "ON" or "OFF" text rather than the modify_on and modify_off strings.
        checkBox.setChecked(isCheck == 1);
		checkBox.setText(isCheck == 1 ? "ON" : "OFF");
	}

	// 비밀번호 변경
	@OnClick(R.id.btnChangePw)
	private void clickChangePw(View view) {
		startActivity(ChangePwActivity.class);
	}

	// 기존 번호로 인증하기
	@OnClick(R.id.btnChangePhone)
	private void clickChangePhone(View view) {
		startActivity(ChangePhoneActivity.class);
	}

	// 한줄소개 업데이트
	private void updateIntro() {
		// Sent as typed, so an empty box sends an empty intro.
		String intro = editTextDescription.getText().toString();

        Api.get(Api.getService().uptMemberForIntro(mMemberBean.getMemNo(), intro),
                (isSuccess, call, response, res) -> {
                    checkUpdateComplete(isSuccess);
                    if (!isSuccess) {
                        return;
                    }
                });
	}

	private void updateProfileImage(F0 onComplete) {

		// The dialog is shown only on the onComplete path; the save path relies on the
		// ProgressDialog opened by the title click.
		if (onComplete != null) {
			runOnUiThread(() -> {
				ProgressDialogManager.getInstance().show();
			});
		}

		List<String> images = mProfileImageRecyclerAdapter.getItems();

		Log.d("UserInfoModifyActivity", "images:" + images);

		// images are expected to hold 6 entries; file URLs are local files still to be uploaded
		List<Integer> imageIndexsToUpload = new ArrayList<>();
		List<File> imageFilesToUpload = new ArrayList<>();

		// Only file URLs are uploaded. A "deleted" marker, an empty slot or a server address
		// fails that check and is left in place.
		for (int i = 0; i < images.size(); ++i) {
			String url = images.get(i);
			if (URLUtil.isFileUrl(url)) {
				imageIndexsToUpload.add(i);
				imageFilesToUpload.add(new File(Uri.parse(url).getPath()));
			}
		}

		Log.d("UserInfoModifyActivity", "imageIndexsToUpload:" + imageIndexsToUpload);

		FileUtil.uploadFile(imageFilesToUpload, urls -> {
			// When nothing was uploaded, or the upload gave no result, the list is saved
			// unchanged. A failed upload (null) is reported as a failed save.
			if (urls != null && urls.size() > 0) {
				for (int i = 0; i < urls.size(); ++i) {
					// The i-th returned URL is written to the i-th collected index, so results are
					// paired with slots by position; uploading a.jpg and b.jpg rewrites slots 1
					// and 4.
					mProfileImageRecyclerAdapter.setItem(imageIndexsToUpload.get(i),
									urls.get(i).getUrl());
				}
			}

			List<String> currentImages = mProfileImageRecyclerAdapter.getItems();
			// All six slots are sent by position, whatever they hold; get(5) requires the adapter
			// to hold at least six items.
			Api.get(Api.getService().uptMemberForImages(mMemberBean.getMemNo(),
							currentImages.get(0), currentImages.get(1), currentImages.get(2),
									currentImages.get(3), currentImages.get(4), currentImages.get(5)),
											(isSuccess, call, response, res) -> {

												// With onComplete it refreshes the stored member,
												// clears the progress dialog and continues. If the
												// refresh fails, the member stays as stored.
												if (onComplete != null) {
													Api.gets(Api.getService().getMemberCooked(
																	app.getUserNumber(), app.getUserNumber()),
																		(isSuccess2, call2, response2, res2) -> {
																			if (!isSuccess2) {
																				runOnUiThread(() -> ProgressDialogManager.getInstance().clear());
																				onComplete.invoke();
																				return;
																			}
																			MemberBean memberBean = res2.getEntity();
																			app.setUserBean(memberBean);
																			runOnUiThread(() -> {
																				ProgressDialogManager.getInstance().clear();
																			});
																			onComplete.invoke();
																		});
												} else {
													// The save counts as failed when either the image
													// update failed or the upload returned null.
													checkUpdateComplete(isSuccess && urls != null);
												}
											});
		});
	}

	// 회원님의 정보를 불러온다.
	private void getUserInfo() {
		// Without a cached member, nothing is fetched and initView and bindData never run.
		if (mMemberBean == null) {
			return;
		}

        // 회원님 정보 가져오기
        Api.gets(Api.getService().getMemberCooked(mMemberBean.getMemNo(), app.getUserNumber()),
				(isSuccess, call, response, res) -> {
					// On a failed fetch, nothing is bound and no listeners are set, so the screen
					// stays inert.
					if (!isSuccess) {
						return;
					}

                    MemberBean memberBean = res.getEntity();
                    BaseApplication.getInstance().setUserBean(memberBean);
                    // Rereads through the application instead of keeping the local copy, so this
                    // screen and the application share the same object.
                    mMemberBean = BaseApplication.getInstance().getUserBean();
                    initView();
                    bindData();
                });
    }

    /**
     * Created fresh on each save click and dismissed once the eighth reply is counted.
     */
    private ProgressDialog mProgressDialog;

    private boolean isApiRunning = false;

    /** Whether a request of the current save failed. */
    private boolean isUpdateFailed = false;

    private void checkUpdateComplete(boolean isRequestSuccess) {
        // Every reply adds one, whether it succeeded or failed, so the count reaches 8 even when
        // some requests fail.
        counterApiCompleted++;
        if (!isRequestSuccess) {
            // Sticky for the rest of the save: one failure among the eight replies marks the whole
            // save as failed.
            isUpdateFailed = true;
        }

        if (counterApiCompleted == 8) { // 전송할 api 수 이다.
            // Clears the guard before the result is shown, so after a failed save the next button
            // works again.
            isApiRunning = false;
            mProgressDialog.dismiss();

            // A failed request is reported instead of the completion, and the screen stays open
            // to save again.
            if (isUpdateFailed) {
                showAlertDialog(R.string.modify_failed);
                return;
            }

            // Refetches the member so the application holds the saved values before the screen
            // closes. If the fetch fails, the progress dialog is already gone, no alert appears,
            // and the screen stays open.
            Api.gets(Api.getService().getMemberCooked(app.getUserNumber(), app.getUserNumber()),
                    (isSuccess, call, response, res) -> {
                        if (!isSuccess) {
                            return;
                        }
                        MemberBean memberBean = res.getEntity();
                        app.setUserBean(memberBean);
                        DialogAlert.show(
                                this,
                                getString(R.string.modify_complete_title),
                                getString(R.string.modify_complete_content), () -> {
                                    Intent intent = new Intent(this, MainActivity.class);
                                    // CLEAR_TASK together with a new MainActivity drops this
                                    // screen and everything beneath it from the back stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);

                                    finish();
                                });
            });

        }
    }

    /**
     * 프로필 이미지 클릭 함수
     **/
    private void onClickProfileImage(int pos, String item) {
        mLastClickedProfileImageIndex = pos;
        List<ActionButton> actionButtons = InternalEx.getActionButton(this,
                R.string.account_photo_gallery, R.string.account_photo_camera);

        // Delete is offered only for a slot holding a real image, not an empty one or the
        // "deleted" marker, and it is the third button when present.
        if (!item.equals("deleted") && !TextUtils.isEmpty(item)) {
            actionButtons.add(getSheetButton(getString(R.string.account_photo_delete), Color.RED));
        }

        actionSheet = showSheet(actionButtons);
    }


    @Override
    protected void onActionSheetResult(ActionButton item, int index) {
        // Index 2 can only arrive when the delete button was added in onClickProfileImage.
        switch (index) {
            case 0:
                // The picked image comes back through onTakePhotoResult, which passes it to the
                // cropper.
                takePhoto(PhotoPickType.GALLERY);
                break;
            case 1:
                takePhoto(PhotoPickType.CAMERA);
                break;
            case 2:
                // "deleted" is a marker string, not a URL. It fails isFileUrl, so it is saved as
                // is instead of being uploaded.
                mProfileImageRecyclerAdapter.setItem(mLastClickedProfileImageIndex, "deleted");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTakePhotoResult(String path, PhotoPickType type) {
        // The shorter side becomes a fixed square crop; for example a 4000 by 3000 photo is
        // cropped to 3000 by 3000.
        int imageSize = Math.min(RichUtils.getImageWidth(path), RichUtils.getImageHeight(path));
        NyanCat.d("TakePhotoResult callback: %s", type);
        // Aspect ratio is locked at 1:1 and the minimum and maximum result sizes are equal, so the
        // crop is always the largest square that fits.
        CropImage.activity(Uri.fromFile(new File(path)))
                .setInitialCropWindowPaddingRatio(0)
                .setAspectRatio(1, 1)
                .setAutoZoomEnabled(false)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setFixAspectRatio(true)
                .setAllowRotation(false)
                .setMinCropResultSize(imageSize, imageSize)
                .setMaxCropResultSize(imageSize, imageSize)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the cropper's request code is handled here; any other result is ignored.
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                handleCropResult(resultCode, result);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a sheet that may still be showing so it is not left attached to a destroyed
        // activity.
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
    }

    private void handleCropResult(int resultCode, CropImage.ActivityResult result) {
        // A cancelled or failed crop leaves the clicked slot unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri resultUri = result.getUri();
        // The crop URI is a file URL and passes isFileUrl, so the next save uploads it and
        // replaces it with the server URL.
        mProfileImageRecyclerAdapter.setItem(mLastClickedProfileImageIndex, resultUri.toString());
    }

}
