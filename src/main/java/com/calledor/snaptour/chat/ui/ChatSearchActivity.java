/*
 * Collects chat search filters from a form and hands them back to the calling screen as intent
 * extras with RESULT_OK, or returns RESULT_CANCELED when the user backs out. The spinners are
 * filled in init with display labels, and getPerson, getAge and getDistance parse the selected
 * label back into numbers. A "don't care", "all" or "100km~" choice becomes NOT_SEARCH_CHAT (-1),
 * which marks a filter as unused. The rate radio buttons are kept to a single selection by
 * toggleRate rather than by their group. Both exits close without a transition animation.
 */
package com.calledor.snaptour.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pyxis.uzuki.live.hintablespinner.HintableSpinner;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class ChatSearchActivity extends BaseActivity
{
  /**
   * Sentinel -1 that marks a numeric filter as unused; finishCancel also sends it as the "type"
   * extra.
   */
  public static final int NOT_SEARCH_CHAT = -1;

  /**
   * Keys that clickSearch uses for the result extras; the caller reads the filters back from the
   * returned intent under these names.
   */
  public static final String EXTRA_KEYWORD = "keyword", EXTRA_GENDER = "gender", EXTRA_RATE = "rate",
      EXTRA_PERSON = "person", EXTRA_DISTANCE = "nation", EXTRA_START_AGE = "startAge", EXTRA_END_AGE = "endAge";

  @BindView private TextView txtTitle;
  @BindView private ImageView btnTitleRight;

  @BindView private EditText editKeyword;
  @BindView private Button btnCancel, btnSearch;

  @BindView private RadioGroup radioGroupGender, radioGroupRate;
  @BindView private RadioButton radioAllGender, radioMan, radioWoman, radioAllRate, radioTwo, radioThree, radioFour, radioOne;

  @BindView private CheckBox chkPerson;
  @BindView private HintableSpinner spinPeople;
  @BindView private HintableSpinner spinDistance;
  @BindView private HintableSpinner spinAge;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_search);
    init();
  }

  private void init()
  {
    // Disabled buttons do not fire their click handlers, so the rate filter keeps whatever the
    // layout checks, and getRadioMinRate returns -1 if nothing is checked.
    radioAllRate.setEnabled(false);
    radioOne.setEnabled(false);
    radioTwo.setEnabled(false);
    radioThree.setEnabled(false);
    radioFour.setEnabled(false);

    txtTitle.setText(getString(R.string.chat));
    btnTitleRight.setVisibility(View.INVISIBLE);

    // The keyboard's search action runs the same path as the search button; returning true
    // consumes only that action.
    editKeyword.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH)
      {
        clickSearch(btnSearch);
        return true;
      }
      return false;
    });

    // Options are "2" through "10" and then the "do not care" label; getPerson parses numeric
    // labels with Integer.parseInt, so those labels must stay plain integers.
    for (int i = 2; i <= 10; i++) spinPeople.addDropdownList(String.valueOf(i));
    spinPeople.addDropdownList(getString(R.string.do_not_care));
    spinPeople.setItemSelected(getString(R.string.do_not_care));

    // Labels are "5km", "10km" through "90km" in steps of 10, and "100km~"; getDistance strips
    // "km", so "30km" gives 30.
    spinDistance.addDropdownList("5km");
    for (int i = 10; i < 100; i += 10) spinDistance.addDropdownList(String.valueOf(i) + "km");
    spinDistance.addDropdownList("100km~");
    spinDistance.setItemSelected("100km~");

    // After "all" come 10 to 40, each followed by a suffix, and then a separate 50 label; getAge
    // reads the last digit run of the selected label, so each label must end its digits with its
    // decade.
    spinAge.addDropdownList(getString(R.string.all));
    String ageStr = getString(R.string.age_search_additional_str);
    for (int i = 10; i < 50; i += 10) spinAge.addDropdownList(String.valueOf(i) + ageStr);
    spinAge.addDropdownList(getString(R.string.search_age_50));
    spinAge.setItemSelected(getString(R.string.all));
  }

  @OnClick(R.id.ic_edit_delete)
  private void clickClose(View v)
  {
    editKeyword.setText("");
  }

  @OnClick(R.id.radioAllRate)
  protected void clickAllRate(View v)
  {
    toggleRate(radioAllRate);
  }

  @OnClick(R.id.radioFour)
  protected void clickFour(View v)
  {
    toggleRate(radioFour);
  }

  @OnClick(R.id.radioThree)
  protected void clickThree(View v)
  {
    toggleRate(radioThree);
  }

  @OnClick(R.id.radioTwo)
  protected void clickTwo(View v) {
    toggleRate(radioTwo);
  }

  @OnClick(R.id.radioOne)
  protected void clickOne(View v)
  {
    toggleRate(radioOne);
  }

  @OnClick(R.id.btnTitleLeft)
  private void clickBack(View v)
  {
    finishCancel();
  }

  /**
   * 채팅별점을 선택한다.
   *
   * @param radioButton 선택할 라디오 버튼
   */
  protected void toggleRate(RadioButton radioButton)
  {
    // A tap on a button that is already checked does nothing; otherwise all five are cleared and
    // only the tapped one is rechecked.
    if (radioButton.isChecked()) return;

    radioAllRate.setChecked(false);
    radioOne.setChecked(false);
    radioTwo.setChecked(false);
    radioThree.setChecked(false);
    radioFour.setChecked(false);
    radioButton.setChecked(true);
  }


  @OnClick(R.id.btnSearch)
  private void clickSearch(View v)
  {
    // The analytics event is sent before the result intent is built.
    sendTracker(GoogleAnalyticsType.Search_Chat);

    Intent intent = new Intent();

    intent.putExtra(EXTRA_KEYWORD, editKeyword.getText().toString());
    intent.putExtra(EXTRA_GENDER, getRadioGender());
    intent.putExtra(EXTRA_RATE, getRadioMinRate());
    intent.putExtra(EXTRA_PERSON, getPerson());
    // Start and end ages come from the same spinner choice; for example, the 30 label gives 30 and
    // 39.
    intent.putExtra(EXTRA_START_AGE, getAge().first);
    intent.putExtra(EXTRA_END_AGE, getAge().second);
    intent.putExtra(EXTRA_DISTANCE, getDistance());
    NyanCat.d(intent);

    // The caller receives these extras in its activity result.
    setResult(Activity.RESULT_OK, intent);
    finishWithNoAnim();
  }

  private int getPerson()
  {
    String value = spinPeople.getItemSelected();
    // "do not care" maps to -1; a label such as "7" is parsed to 7.
    return value.equals(getString(R.string.do_not_care)) ? NOT_SEARCH_CHAT : Integer.parseInt(value);
  }

  private Pair<Integer, Integer> getAge()
  {
    String ageRange = spinAge.getItemSelected();
    // "all" clears both ends of the range.
    if (ageRange.equals(getString(R.string.all)))
      return new Pair<>(NOT_SEARCH_CHAT, NOT_SEARCH_CHAT);

    String age = "";
    // The loop keeps the last digit match, so "30" plus a suffix yields "30"; a label with no
    // digits leaves age empty and falls to the default case.
    Matcher m = Pattern.compile("[0-9]+").matcher(ageRange);
    while (m.find()) age = m.group();

    switch (age)
    {
      case "10":
        return new Pair<>(10, 19);

      case "20":
        return new Pair<>(20, 29);

      case "30":
        return new Pair<>(30, 39);

      case "40":
        return new Pair<>(40, 49);

      case "50":
        // 50 and over has no upper bound, so the end age is NOT_SEARCH_CHAT.
        return new Pair<>(50, NOT_SEARCH_CHAT);

      default:
        return new Pair<>(NOT_SEARCH_CHAT, NOT_SEARCH_CHAT);
    }
  }

  private int getDistance()
  {
    String value = spinDistance.getItemSelected().replace("km", "");
    // For example, "100km~" becomes "100~" and maps to -1, while "50km" becomes "50".
    return value.equals("100~") ? NOT_SEARCH_CHAT : Integer.parseInt(value);
  }

  /**
   * 라디오 버튼으로 설정된 성별을 가져온다.
   *
   * @return 숫자형으로 치환된 성별값을 반환한다.
   */
  protected int getRadioGender()
  {
    // An unlisted id, including the -1 that is returned when nothing is checked, also falls
    // through to -1.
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

  /**
   * 라디오 버튼으로 설정된 채팅방 별점을 가져온다.
   *
   * @return 최소 별점을 반환한다.
   */
  protected double getRadioMinRate()
  {
    // The highest rate is checked first; radioThree yields 30, and no checked button yields -1.
    if (radioAllRate.isChecked()) return -1;
    else if (radioFour.isChecked()) return 40;
    else if (radioThree.isChecked()) return 30;
    else if (radioTwo.isChecked()) return 20;
    else if (radioOne.isChecked()) return 10;

    return -1;
  }

  @Override
  public void onBackPressed()
  {
    // The hardware back key cancels the same way the title back button does.
    finishCancel();
  }

  private void finishWithNoAnim()
  {
    finish();
    // Passing 0 and 0 right after finish suppresses the exit animation.
    overridePendingTransition(0,0);
  }

  private void finishCancel()
  {
    Intent intent = new Intent();
    // The cancel result carries a "type" extra of -1 so the caller can tell that no search was
    // made.
    intent.putExtra("type", NOT_SEARCH_CHAT);
    setResult(Activity.RESULT_CANCELED, intent);

    finish();
    overridePendingTransition(0, 0);
  }
}
