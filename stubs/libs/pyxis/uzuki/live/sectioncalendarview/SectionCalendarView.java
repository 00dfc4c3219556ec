// Stand-in for pyxis.uzuki.live.sectioncalendarview (range calendar library): a scrolling list of
// months; the first tap picks the start day, the second the end day, and each change is reported
// as two texts in the set date format ("" for a day not picked).
package pyxis.uzuki.live.sectioncalendarview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SectionCalendarView extends RecyclerView {
    private static final int PICKED = 0xFF1E88E5, BETWEEN = 0x401E88E5;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private boolean preventPreviousDate;
    private String errToastMessage;
    private OnDaySelectedListener listener;
    private final List<Calendar> months = new ArrayList<>();
    private final int today = key(Calendar.getInstance());
    private int start, end; // yyyyMMdd, 0 while not picked

    public interface OnDaySelectedListener {
        void onDaySelected(String startDay, String endDay);
    }

    public SectionCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setDateFormat(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public void setPreventPreviousDate(boolean prevent) {
        preventPreviousDate = prevent;
    }

    public void setErrToastMessage(String message) {
        errToastMessage = message;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the next twelve months from this one, and the past twelve too when past days may be
     * picked.
     */
    public void buildCalendar() {
        int past = preventPreviousDate ? 0 : 12;
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -past);
        months.clear();
        for (int i = 0; i <= past + 12; i++) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(new MonthAdapter());
        scrollToPosition(past);
    }

    public void clearDate() {
        start = 0;
        end = 0;
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void sendNowValue() {
        if (listener != null) listener.onDaySelected(text(start), text(end));
    }

    private void onDayClick(int day) {
        if (preventPreviousDate && day < today) {
            if (errToastMessage != null) Toast.makeText(getContext(), errToastMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (start == 0 || end != 0 || day < start) {
            start = day;
            end = 0;
        } else {
            end = day;
        }
        getAdapter().notifyDataSetChanged();
        sendNowValue();
    }

    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private String text(int day) {
        if (day == 0) return "";
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(day / 10000, day / 100 % 100 - 1, day % 100);
        return format.format(c.getTime());
    }

    // One month: its title, the weekday names and six rows of seven day cells.
    private class MonthAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout month = new LinearLayout(context);
            month.setOrientation(LinearLayout.VERTICAL);
            month.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView title = cell(context);
            title.setTextSize(18);
            title.setPadding(0, 24, 0, 24);
            month.addView(title);
            String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
            for (int row = 0; row < 7; row++) {
                LinearLayout week = new LinearLayout(context);
                for (int col = 0; col < 7; col++) {
                    TextView day = cell(context);
                    if (row == 0) day.setText(names[col + 1]);
                    week.addView(day, new LinearLayout.LayoutParams(0, (int) (40 * getResources().getDisplayMetrics().density), 1));
                }
                month.addView(week);
            }
            return new ViewHolder(month) { };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LinearLayout month = (LinearLayout) holder.itemView;
            Calendar first = months.get(position);
            ((TextView) month.getChildAt(0)).setText(new SimpleDateFormat("yyyy.MM", Locale.getDefault()).format(first.getTime()));
            int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            int base = key(first) - 1;
            for (int i = 0; i < 42; i++) {
                TextView cell = (TextView) ((LinearLayout) month.getChildAt(2 + i / 7)).getChildAt(i % 7);
                int dayOfMonth = i - offset + 1;
                if (dayOfMonth < 1 || dayOfMonth > days) {
                    cell.setText("");
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    continue;
                }
                int day = base + dayOfMonth;
                cell.setText(String.valueOf(dayOfMonth));
                boolean picked = day == start || day == end;
                cell.setBackgroundColor(picked ? PICKED : start < day && day < end ? BETWEEN : Color.TRANSPARENT);
                cell.setTextColor(picked ? Color.WHITE : preventPreviousDate && day < today ? Color.LTGRAY : Color.BLACK);
                cell.setOnClickListener(v -> onDayClick(day));
            }
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        private TextView cell(Context context) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.BLACK);
            return text;
        }
    }
}
