/*
 * Shows a year, date, hour and minute wheel picker in a separately styled Dialog and hands the
 * choice as text to a DateChooseInterface. The constructor inflates the layout into that inner
 * dialog and fills each wheel's string list. It starts every wheel on the entry matching the
 * current clock, and only then attaches the wheel listeners. Each change listener keeps one
 * selected* string in step with its wheel and re-highlights the matching item view. The sure
 * button formats those strings, date-only when setDateOnly(true) was called, and reports them with
 * isStartTime. showDialog and dismissDialog act only on the main thread with a live Activity as
 * context.
 */
package com.xj.common_lib.widget.widget.time_selector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.widget.time_selector.widget.OnWheelChangedListener;
import com.xj.common_lib.widget.widget.time_selector.widget.OnWheelScrollListener;
import com.xj.common_lib.widget.widget.time_selector.widget.WheelView;
import com.xj.common_lib.widget.widget.time_selector.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class DateChooseWheelViewDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private WheelView yearWheel;
    private WheelView dateWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private TextView titleText;
    private Button sureButton;
    private Button closeButton;

    private CalendarTextAdapter dateAdapter;
    private CalendarTextAdapter hourAdapter;
    private CalendarTextAdapter minuteAdapter;
    private CalendarTextAdapter yearAdapter;

    /**
     * Each holds the full display text of its wheel's current item, suffix included; formatDate
     * and formatDateTime strip the markers only at the end.
     */
    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;
    private String selectedYear;

    /**
     * Backing lists for the wheels; each CalendarTextAdapter reads one of these same list objects.
     */
    private ArrayList<String> dates = new ArrayList<String>();
    private ArrayList<String> hours = new ArrayList<String>();
    private ArrayList<String> minutes = new ArrayList<String>();
    private ArrayList<String> years = new ArrayList<String>();

    /**
     * Positions of the current year, day, hour and minute, found while the lists are filled and
     * used as each wheel's starting item.
     */
    private int dateIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;
    private int yearIndex = 0;

    private boolean pending = false;
    /**
     * Passed back unchanged with the result; false unless setTimeType(true) was called.
     */
    private boolean isStartTime;
    private boolean dateOnly = false;

    /**
     * Sizes given to each adapter and applied by highlightSelected to the chosen item and to all
     * the others.
     */
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;

    /**
     * The window actually shown: the layout is inflated into this styled Dialog, not into the
     * Dialog this class extends.
     */
    private Dialog dialog;
    private DateChooseInterface listener;

    /**
     * @param context    The current context.
     * @param listener   Receives the chosen date.
     */
    public DateChooseWheelViewDialog(Context context, DateChooseInterface listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        dialog = new Dialog(context, R.style.IosDialogStyle);
        // Views must be looked up first, because every setup method below writes to the wheels.
        inflateView();
        initWheels();
    }

    private void initWheels() {
        setupYearWheel();
        setupDateWheel();
        setupHourWheel();
        setupMinuteWheel();
        // Listeners are attached last, so the setCurrentItem calls made during setup happen before
        // any listener exists.
        addWheelListeners();
    }

    private void addWheelListeners() {
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The text comes from wheel.getCurrentItem() rather than newValue, and the same
                // index picks the stored selection string.
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, yearAdapter);
                selectedYear = "" + years.get(wheel.getCurrentItem());
                refillDates(Integer.parseInt(selectedYear.replace(context.getString(R.string.year), "").trim()));
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Highlighting is applied again once the wheel stops, from the item it settled on.
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, yearAdapter);
            }
        });
        dateWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dateAdapter);
                selectedDate = dates.get(wheel.getCurrentItem());
            }
        });
        dateWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dateAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, dateAdapter);
            }
        });
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
                selectedHour = "" + hours.get(wheel.getCurrentItem());
            }
        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, hourAdapter);
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
                selectedMinute = "" + minutes.get(wheel.getCurrentItem());
            }
        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, minuteAdapter);
            }
        });
    }

    private void setupMinuteWheel() {
        Calendar calendar = Calendar.getInstance();
        int currentMins = calendar.get(Calendar.MINUTE);
        minutes.clear();
        // The index equals the minute: minute 7 becomes "07" plus the minute suffix at index 7,
        // and the current minute's index is saved.
        for (int i = 0; i <= 59; i++) {
            if (i < 10) {
                minutes.add("0" + i + context.getString(R.string.min));
            } else {
                minutes.add(i + context.getString(R.string.min));
            }
            if (currentMins == i) {
                minuteIndex = minutes.size() - 1;
            }
        }
        minuteAdapter = new CalendarTextAdapter(context, minutes, minuteIndex, selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);
        selectedMinute = "" + minutes.get(minuteIndex);
        highlightSelected(selectedMinute, minuteAdapter);
    }

    private void setupHourWheel() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        hours.clear();
        // Hours are not zero-padded: hour 9 is 9 plus the hour suffix at index 9, so hours 0 to 23
        // fill indexes 0 to 23.
        for (int i = 0; i <= 23; i++) {
            hours.add(i + getContext().getString(R.string.hour));
            if (currentHour == i) {
                hourIndex = hours.size() - 1;
            }
        }
        hourAdapter = new CalendarTextAdapter(context, hours, hourIndex, selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        selectedHour = "" + hours.get(hourIndex);
        highlightSelected(selectedHour, hourAdapter);
    }

    private void setupYearWheel() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        years.clear();
        // The list always has 100 entries, from 30 years back to 69 ahead, so yearIndex always
        // ends as 30.
        for (int i = currentYear - 30; i <= currentYear + 69; i++) {
            years.add(i + context.getString(R.string.year));
            if (currentYear == i) {
                yearIndex = years.size() - 1;
            }
        }
        yearAdapter = new CalendarTextAdapter(context, years, yearIndex, selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);
        selectedYear = years.get(yearIndex);
    }

    private void inflateView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose, null);
        dialog.setContentView(contentView);

        yearWheel = (WheelView) contentView.findViewById(R.id.year_wv);
        dateWheel = (WheelView) contentView.findViewById(R.id.date_wv);
        hourWheel = (WheelView) contentView.findViewById(R.id.hour_wv);
        minuteWheel = (WheelView) contentView.findViewById(R.id.minute_wv);
        titleText = (TextView) contentView.findViewById(R.id.title_tv);
        sureButton = (Button) contentView.findViewById(R.id.sure_btn);
        closeButton = (Button) contentView.findViewById(R.id.date_choose_close_btn);
        // The sure and close buttons both route to onClick below, which tells them apart by view
        // id.
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 显示日期
     */
    private void setupDateWheel() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        dates.clear();
        // The date list starts from the current year's month lengths; the year wheel's listener
        // refills it when another year is chosen.
        fillDates(currentYear);
        dateAdapter = new CalendarTextAdapter(context, dates, dateIndex, selectedTextSize, normalTextSize);
        dateWheel.setVisibleItems(5);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(dateIndex);
        selectedDate = dates.get(dateIndex);
        highlightSelected(selectedDate, dateAdapter);
    }

    public DateChooseWheelViewDialog setTitleText(String title) {
        // Returns this so calls can be chained after construction.
        titleText.setText(title);
        return this;
    }

    public void setDateOnly(boolean dateOnly) {
        this.dateOnly = dateOnly;
        if (dateOnly) {
            LinearLayout.LayoutParams yLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so this gap is 22 px whatever the screen
            // density; both wheels also switch to wrap_content.
            yLayoutParams.rightMargin = 22;
            LinearLayout.LayoutParams dLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            yearWheel.setLayoutParams(yLayoutParams);
            dateWheel.setLayoutParams(dLayoutParams);
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        } else {
            // Only visibility is restored here; the layout params set above for date-only mode
            // stay in place.
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);
        }
    }

    private void fillDates(int year) {
        boolean isRunNian = isLeapYear(year);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-to-12 loop below.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);

        // Entries run through the whole year in order, so the list has 365 or 366 items. Month 3
        // day 1 lands at index 59 (31 + 28) in a common year and at 60 in a leap year.
        for (int i = 1; i <= 12; i++) {
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (int j = 1; j <= 31; j++) {
                        // Entries use literal 月 and 日 markers, which formatDate and formatDateTime
                        // later replace.
                        dates.add(i + "月" + j + "日");
                        if (i == currentMonth && j == currentDay) {
                            dateIndex = dates.size() - 1;
                        }
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (int j = 1; j <= 30; j++) {
                        dates.add(i + "月" + j + "日");
                        if (i == currentMonth && j == currentDay) {
                            dateIndex = dates.size() - 1;
                        }
                    }
                    break;
                case 2:
                    if (isRunNian) {
                        for (int j = 1; j <= 29; j++) {
                            dates.add(i + "月" + j + "日");
                            if (i == currentMonth && j == currentDay) {
                                dateIndex = dates.size() - 1;
                            }
                        }
                    } else {
                        for (int j = 1; j <= 28; j++) {
                            dates.add(i + "月" + j + "日");
                            if (i == currentMonth && j == currentDay) {
                                dateIndex = dates.size() - 1;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void refillDates(int year) {
        String previous = selectedDate;
        dates.clear();
        fillDates(year);
        int index = dates.indexOf(previous);
        if (index < 0) {
            index = dates.indexOf("2月28日");
        }
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(index);
        selectedDate = dates.get(index);
        highlightSelected(selectedDate, dateAdapter);
    }

    private boolean isLeapYear(int year) {
        // && binds before ||, so a year divisible by 4 is leap unless it is divisible by 100, and
        // years divisible by 400 are leap again; 100 is not leap, 400 is.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return true;
        }
        return false;
    }

    public void highlightSelected(String selectedItemStr, CalendarTextAdapter adapter) {
        // Every item view whose text equals selectedItemStr gets the larger size and black_3
        // color; all others get the normal size and black_9.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Each item view must be a TextView, since it is cast without a check.
            TextView textView = (TextView) arrayList.get(i);
            if (selectedItemStr.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
                textView.setTextColor(context.getResources().getColor(R.color.black_3));
            } else {
                textView.setTextSize(normalTextSize);
                textView.setTextColor(context.getResources().getColor(R.color.black_9));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sure_btn) {
            // dateOnly picks between the date-only and the date-and-time text; isStartTime is
            // passed unchanged.
            if (dateOnly) {
                listener.onDateChosen(formatDate(selectedYear, selectedDate), isStartTime);
            } else {
                listener.onDateChosen(formatDateTime(selectedYear, selectedDate, selectedHour, selectedMinute), isStartTime);
            }
            // The dialog is closed only after the listener returns.
            dismissDialog();
        } else if (id == R.id.date_choose_close_btn) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // Called off the main thread, this returns silently and nothing is dismissed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            // The context must be an Activity, because it is cast; a finishing Activity leaves the
            // dialog open.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            // Both the shown inner dialog and this Dialog itself are dismissed.
            dialog.dismiss();
            dismiss();
        }
    }

    public void showDialog() {
        // Like dismissDialog, this does nothing off the main thread or when the Activity is null
        // or finishing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null) {
            // Only the inner dialog is shown; this Dialog itself is not.
            dialog.show();
            return;
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * With year text Y年, date M月D日, and hour and minute texts 9时 and 05分, the result is "Y-M-D
     * 9:05". The 日 marker becomes the space between date and time, and this holds only when the
     * hour and minute suffixes are 时 and 分.
     */
    private String formatDateTime(String year, String month, String hour, String minute) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year.replace("年", "-"));
        stringBuilder.append(month.replace("月", "-")
                .replace("日", " "));
        stringBuilder.append(hour.replace("时", ""));
        stringBuilder.append(":");
        stringBuilder.append(minute.replace("分", ""));
        return stringBuilder.toString();
    }

    /**
     * Same as formatDateTime, but 日 is dropped, so Y年 and M月D日 give "Y-M-D".
     */
    private String formatDate(String year, String date) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year.replace("年", "-"));
        stringBuilder.append(date.replace("月", "-")
                .replace("日", ""));
        return stringBuilder.toString();
    }

    /**
     * Sets the flag returned with the result and the matching start-time or end-time title.
     */
    public DateChooseWheelViewDialog setTimeType(boolean isStartTime) {

        this.isStartTime = isStartTime;

        if (isStartTime) {
            setTitleText("开始时间");
        } else {
            setTitleText("结束时间");
        }
        return this;
    }

    /**
     * Text adapter over one of the string lists, given item_birth_year as its item layout and
     * tempValue as the text view id. The list is read live, so its current size is the item count.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        /**
         * currentValue and defaultValue receive the selected and normal text sizes from the setup
         * methods above.
         */
        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                      int currentValue, int defaultValue) {
            super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, currentValue, defaultValue);
            this.list = list;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns the list entry as is, the same string the selected* fields store.
            return list.get(index) + "";
        }
    }

    public interface DateChooseInterface {

        /**
         * chooseDate is the formatted text built in onClick; isStartTime echoes setTimeType.
         */
        void onDateChosen(String chooseDate, boolean isStartTime);
    }

}
