/*
 * Builds a dialog on first show, with cancel and OK buttons over three non-looping wheels for
 * year, month and day, and reports the chosen date when OK is pressed. The constructor parses the
 * start and end strings into Calendars, and the wheels index from them: year index 0 is the start
 * year. Changing the year or month refills the day wheel for that month's length while keeping the
 * day index in range. On OK, the picked day at 00:00 is clamped to the start and end times and
 * formatted back with the same pattern.
 */
package cn.garretix.sightplus.general.widget.birthdayview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.garretix.sightplus.general.widget.pickerview.LoopView;
import unnamed.OnItemChangeListener;

/**
 * A date picker dialog: year, month and day wheels between a start and an end time
 * ("yyyy-MM-dd HH:mm"). Confirming hands the picked time, in the same form and kept within the
 * range, to the OnTimeSelectListener.
 */
public class TimeSelector {

    public enum MODE {YMD}

    public interface OnTimeSelectListener {
        void onTimeSelected(String time);
    }

    /**
     * Used both to parse the range and to format the result, with Locale.US so the digits are
     * ASCII.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private MODE mode = MODE.YMD;
    private Dialog dialog;
    private LoopView yearView;
    private LoopView monthView;
    private LoopView dayView;

    public TimeSelector(Context context, OnTimeSelectListener listener, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        // If the first parse throws, the second is skipped; a calendar that isn't set keeps the
        // current time from Calendar.getInstance().
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /** YMD picks a day (time 00:00). */
    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        // The dialog and its wheels are built once; later calls reshow the same dialog, with the
        // wheels where the user last left them.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(buildContent());
        }
        dialog.show();
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(android.R.string.cancel);
        TextView ok = button(android.R.string.ok);
        View space = new View(context);
        buttons.addView(cancel);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        yearView = wheel(wheels);
        monthView = wheel(wheels);
        dayView = wheel(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // One entry per year from start to end inclusive: 2000 to 2020 gives 21 items, and the
        // last one (index 20) is preselected.
        List<String> years = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            years.add(String.valueOf(y));
        }
        yearView.setItems(years);
        yearView.setCurrentItem(years.size() - 1);
        // Calendar.MONTH is 0-based, matching the index of "01" to "12" in the list, so March (2)
        // selects "03".
        monthView.setItems(numbers(1, 12));
        monthView.setCurrentItem(end.get(Calendar.MONTH));
        // Fills the day wheel for the preselected month before setting the day, so the end's day
        // index exists; for example, the 31st is index 30.
        updateDays();
        dayView.setCurrentItem(end.get(Calendar.DAY_OF_MONTH) - 1);
        OnItemChangeListener daysFollow = new OnItemChangeListener() {
            @Override
            public void onItemChanged(int index) {
                updateDays();
            }
        };
        // Only year and month listen, since only they change the number of days.
        yearView.setListener(daysFollow);
        monthView.setListener(daysFollow);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelected(selectedTime());
                }
            }
        });
        return root;
    }

    private TextView button(int text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        return view;
    }

    private LoopView wheel(LinearLayout parent) {
        LoopView view = new LoopView(context);
        view.setNotLoop();
        parent.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // clear() drops all time fields, so the month is built from the wheel values alone.
        month.clear();
        month.set(start.get(Calendar.YEAR) + Math.max(0, yearView.getSelectedItem()),
                Math.max(0, monthView.getSelectedItem()), 1);
        int selected = dayView.getSelectedItem();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayView.setItems(numbers(1, days));
        // Keeps the previous day index if it still fits: day 31 (index 30) moved to a 28-day
        // February becomes min(30, 27) = 27, the 28th.
        dayView.setCurrentItem(Math.max(0, Math.min(selected, days - 1)));
    }

    private String selectedTime() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        // The date lands at 00:00 because the Calendar was cleared first.
        picked.set(start.get(Calendar.YEAR) + yearView.getSelectedItem(), monthView.getSelectedItem(),
                dayView.getSelectedItem() + 1);
        // Clamped to the range: with start 2000-03-15 10:30, picking that same day gives 00:00,
        // which is before start, so start itself is formatted as "2000-03-15 10:30".
        if (picked.before(start)) {
            picked = start;
        } else if (picked.after(end)) {
            picked = end;
        }
        return new SimpleDateFormat(FORMAT, Locale.US).format(picked.getTime());
    }
}
