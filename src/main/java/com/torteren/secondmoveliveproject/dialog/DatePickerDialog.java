/*
 * Shows three NumberPicker wheels, for year, month and day, in a full-width dialog along the
 * bottom of the screen. Builder collects the start selection and the latest allowed date, then
 * create inflates the layout, fills the wheels and wires the buttons. The helper limit recomputes
 * the month and day maxima from the current year and month. It runs during setup and again on
 * every year or month change, so the days wheel always fits the shown month. Confirm reads all
 * three wheels and then dismisses; cancel only dismisses.
 */
package com.torteren.secondmoveliveproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.torteren.secondmoveliveproject.R;

import java.util.Calendar;

/**
 * The app's date picker: year, month and day wheels along the bottom of the screen, no later than a
 * latest date; confirm hands {year, month, day} (month and day from 1) to the listener.
 */
public class DatePickerDialog extends Dialog {

    /**
     * The lowest year the year wheel offers.
     */
    private static final int MIN_YEAR = 1900;

    public interface OnDateSetListener {
        void onDateSelected(int[] dates);
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSetListener listener;
        /** The selection, each one lower than the date's field: setMonth(4) selects May. -1: the latest date. */
        private int year = -1, month = -1, day = -1;
        /** The latest date that may be picked, as plain values. */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR), maxMonth = 12, maxDay = 31;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        public Builder setMonth(int month) {
            this.month = month;
            return this;
        }

        public Builder setDay(int day) {
            this.day = day;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null, false);
            final NumberPicker years = view.findViewById(R.id.np_year);
            final NumberPicker months = view.findViewById(R.id.np_month);
            final NumberPicker days = view.findViewById(R.id.np_day);
            years.setMinValue(MIN_YEAR);
            years.setMaxValue(maxYear);
            months.setMinValue(1);
            days.setMinValue(1);
            // A negative field falls back to the matching max value; otherwise the stored value
            // plus one is shown, e.g. setMonth(4) shows 5.
            years.setValue(year < 0 ? maxYear : year + 1);
            // Each setValue follows a limit call so the wheel below is given its range for the
            // value just chosen, before its own value is set.
            limit(years, months, days);
            months.setValue(month < 0 ? maxMonth : month + 1);
            limit(years, months, days);
            days.setValue(day < 0 ? maxDay : day + 1);
            // The day wheel gets no listener because changing the day never changes any range.
            NumberPicker.OnValueChangeListener relimit = (picker, oldVal, newVal) -> limit(years, months, days);
            years.setOnValueChangedListener(relimit);
            months.setOnValueChangedListener(relimit);
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                // The array is {year, month 1–12, day 1–31} as the wheels show it; with no
                // listener, confirm just closes.
                if (listener != null) listener.onDateSelected(new int[]{years.getValue(), months.getValue(), days.getValue()});
                dialog.dismiss();
            });
            dialog.setContentView(view);
            // getWindow is non-null here because a Dialog creates its window when constructed.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /** Keeps months and days inside the chosen year and month, and not past the latest date. */
        private void limit(NumberPicker years, NumberPicker months, NumberPicker days) {
            // The month is capped at maxMonth only in maxYear; every earlier year offers all 12
            // months.
            boolean lastYear = years.getValue() == maxYear;
            months.setMaxValue(lastYear ? maxMonth : 12);
            Calendar calendar = Calendar.getInstance();
            // Clearing first leaves no hour or minute from the current time in the calendar.
            calendar.clear();
            // Calendar months start at 0, hence the minus one. Day 1 keeps a lenient set from
            // rolling over, as day 31 in February would.
            calendar.set(years.getValue(), months.getValue() - 1, 1);
            int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Example: if the wheels show maxYear in February of a leap year with maxMonth 2 and
            // maxDay 31, length is 29 and the days stop at min(31, 29) = 29.
            days.setMaxValue(lastYear && months.getValue() == maxMonth ? Math.min(maxDay, length) : length);
        }
    }
}
