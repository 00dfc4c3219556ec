/*
 * Creates a new group chat room or, when isModifying is set, edits the room described by
 * chatRoomBean, and then opens ChatRoomActivity for that room. init fills the form with the title,
 * open or closed choice, member limit and gender, and wires up the title bar. Every input change
 * calls canMoveCheck, which enables the next button only while the form is complete. The next
 * button sends uptChatRoom or insChatRoom through Api. On success it passes the room number, id,
 * type 77 and user count in a bundle. Choosing a closed room disables the gender radios.
 */
package com.calledor.snaptour.chat.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.Utils;
import com.calledor.snaptour.widget.TitleView;
import com.google.common.primitives.Ints;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

import ra.genius.talk.client.util.ID;

public class MakeChatActivity extends BaseActivity
{
  @BindView private TitleView titleView;
  @BindView private RadioGroup radioGroupGender;
  @BindView private HintableSpinner spinnerLimit;
  @BindView private LinearLayout btnOpen, btnClose, linearMakeChat;
  @BindView private TextView txtOpen, txtClose;
  @BindView private EditText editChatTitle;
  @BindView private TextView txtLength;
  @BindView private RadioButton radioAll, radioMan, radioWoman;

  /**
   * Injected from the starting intent; chatRoomBean must be non-null whenever isModifying is true,
   * because init and the next handler both read it.
   */
  @Extra private boolean isModifying = false;
  @Extra private ChatRoomBean chatRoomBean;
  @Extra private int chatRoomNo;

  /**
   * Mirrors the open or closed choice and is sent as secret 0 for open and 1 for closed.
   */
  private boolean isLastClickOpen = false;
  /**
   * Becomes true only after a limit is picked from the spinner, and until then it keeps the next
   * button disabled.
   */
  private boolean isInputLimit = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_make);
    init();
  }

  @Override
  public void onBackPressed()
  {
    clickBack();
  }

  private void init()
  {
    // The title back arrow shares the back-key path, including the discard confirmation.
    titleView.setOnTitleBackClickListener(this::clickBack);
    titleView.setOnTitleNextClickListener(() -> {
      // The room id is built from the client's pid and the user number, and only the create path
      // sends it.
      String roomId = ID.generateMultiRoomId(app.getClient().getPid(), String.valueOf(app.getUserNumber()));
      short vid = app.getClient().getVid();
      String title = editChatTitle.getText().toString();
      // Spinner labels are "2" through "10", so parseInt succeeds once a limit has been picked.
      int maxperson = Integer.parseInt(spinnerLimit.getItemSelected());
      int secret = isLastClickOpen ? 0 : 1;
      int gender = getRadioGender();

      if (isModifying)
      {
        // The limit cannot drop below the current member count; for example, with 5 members and a
        // limit of 4, an alert is shown and nothing is sent.
        if (chatRoomBean.getCurPerson() > maxperson)
        {
          DialogAlert.show(this, getString(R.string.alert), getString(R.string.make_chat_activity_maxperson_limit), null);
          return;
        }

        // Ints.checkedCast throws IllegalArgumentException if the room number does not fit in an
        // int.
        Api.get(Api.getService().uptChatRoom(Ints.checkedCast(chatRoomBean.getChatRoomNo()), app.getUserNumber(), title, maxperson, secret, gender), (isSuccess, call, response, res) -> {
          if (!isSuccess) return;

          Bundle bundle = new Bundle();
          bundle.putInt("roomNo", Ints.checkedCast(chatRoomBean.getChatRoomNo()));
          bundle.putString("roomId", String.valueOf(chatRoomBean.getRid()));
          bundle.putString("roomType", String.valueOf(77));
          bundle.putInt("roomUserCount", Ints.checkedCast(chatRoomBean.getCurPerson()));
          // With CLEAR_TOP, if a ChatRoomActivity is already in the task, the activities above it
          // are closed instead of stacking another room screen.
          startActivity(ChatRoomActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
          finish();
        });
      }
      else
      {
        // The create path takes the room number, id and user count from the entity the server
        // returns, because the room has none of these before the call.
        Api.gets(Api.getService().insChatRoom(app.getUserNumber(), -1, 77, roomId, vid, title, "", maxperson, secret, gender), this, (isSuccess, call, response, res) -> {
          if (!isSuccess) return;

          sendTracker(GoogleAnalyticsType.Chat_Make);

          ChatRoomBean entity = res.getEntity();
          Bundle bundle = new Bundle();
          bundle.putInt("roomNo", Ints.checkedCast(entity.getChatRoomNo()));
          bundle.putString("roomId", String.valueOf(entity.getRid()));
          bundle.putString("roomType", String.valueOf(77));
          bundle.putInt("roomUserCount", Ints.checkedCast(entity.getCurPerson()));
          startActivity(ChatRoomActivity.class, bundle);
          finish();
        });
      }
    });

    // The form starts as an open room with the gender radios enabled; next stays disabled until a
    // title and limit are given.
    toggleButtons(true);
    titleView.setNextEnabled(false);

    editChatTitle.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // The counter turns red above 20 characters, black at 0 and blue otherwise, which matches
        // the 20-character limit in canMoveCheck.
        txtLength.setText(String.valueOf(editChatTitle.getText().length()));

        if (editChatTitle.getText().length() > 20) txtLength.setTextColor(Color.parseColor("#E30021"));
        else if (editChatTitle.getText().length() == 0) txtLength.setTextColor(Color.BLACK);
        else txtLength.setTextColor(Color.BLUE);

        canMoveCheck();
      }

      @Override
      public void afterTextChanged(Editable s) {  }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    });

    for (int i = 2; i <= 10; i++) spinnerLimit.addDropdownList(String.valueOf(i));
    spinnerLimit.setOnItemSelectedListener((parent, view, position, id) -> {
      isInputLimit = true;
      canMoveCheck();
    });

    Utils.setupUI(findViewById(android.R.id.content), this);

    if (isModifying)
    {
      editChatTitle.setText(chatRoomBean.getTitle());
      // A stored secret value of 1 means closed; any other value restores the open state.
      toggleButtons(!(chatRoomBean.getBoSecret() == 1));
      spinnerLimit.setItemSelected(String.valueOf(chatRoomBean.getMaxPerson()));
      // Stored genders -1, 1 and 2 select the matching radio; any other value leaves the layout's
      // default.
      switch(Ints.checkedCast(chatRoomBean.getAvailGender()))
      {
        case -1:
          radioAll.setChecked(true);
          break;

        case 1:
          radioMan.setChecked(true);
          break;

        case 2:
          radioWoman.setChecked(true);
          break;
      }

      titleView.setTitleNextText(getString(R.string.modify_setting));
      titleView.setTitle(getString(R.string.chat_setting));
    }
  }

  protected int getRadioGender()
  {
    switch (radioGroupGender.getCheckedRadioButtonId())
    {
      case R.id.radioAllGender:
        return -1; // 전체

      case R.id.radioMan:
        return 1; // 남자

      case R.id.radioWoman:
        return 2; // 여자
    }
    return -1;
  }

  private void canMoveCheck()
  {
    // For example, a 12-character title with open selected and a picked limit enables next, while
    // 21 characters or an empty title disables it.
    boolean isCanMove = editChatTitle.getText().length() <= 20 && CommonEx.isAnySelected(btnOpen, btnClose) && CommonEx.isNotEmpty(editChatTitle) && isInputLimit;
    titleView.setNextEnabled(isCanMove);
  }

  @OnClick(R.id.btnOpen)
  private void clickOpen(View v)
  {
    toggleButtons(true);
  }

  @OnClick(R.id.ic_edit_delete)
  private void clickClose(View v)
  {
    toggleButtons(false);
  }

  private void toggleButtons(boolean isOpen)
  {
    isLastClickOpen = isOpen;
    btnOpen.setSelected(isOpen);
    btnClose.setSelected(!isOpen);

    txtOpen.setTextColor(btnOpen.isSelected() ? Color.WHITE : Color.BLACK);
    txtClose.setTextColor(btnClose.isSelected() ? Color.WHITE : Color.BLACK);

    canMoveCheck();

    // Closing only disables the radios and leaves their checked state, so getRadioGender still
    // reports the earlier choice.
    if (!isLastClickOpen)
    {
      radioGroupGender.setEnabled(false);
      for (int i = 0; i < radioGroupGender.getChildCount(); i++)
        radioGroupGender.getChildAt(i).setEnabled(false);
    }
    else
    {
      for (int i = 0; i < radioGroupGender.getChildCount(); i++)
        radioGroupGender.getChildAt(i).setEnabled(true);
    }
  }

  private void clickBack()
  {
    // A new room asks for confirmation before it is discarded; an edit finishes directly.
    if (!isModifying) DialogConfirm.show(this, R.string.cancel_make_chatroom_title, R.string.cancel_make_chatroom_content, true, this::finish);
    else finish();
  }
}
