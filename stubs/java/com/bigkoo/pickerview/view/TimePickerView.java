// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry serves: the
// options' layout in a Dialog, with a NumberPicker for each shown field (put in the layout's "timepicker" group
// when it has one); returnData() hands the picked time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final View root;
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        if (options.date != null) calendar.setTimeInMillis(options.date.getTimeInMillis());
        root = options.layoutRes != 0
                ? LayoutInflater.from(context).inflate(options.layoutRes, new FrameLayout(context), false)
                : new LinearLayout(context);
        ViewGroup wheels = wheelGroup(context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            // Plain NumberPickers stand in for the library's wheel views, and isCenterLabel and
            // isAlphaGradient are never read, unlike the library, where they set the wheels'
            // labels and fading.
            NumberPicker picker = new NumberPicker(context);
            picker.setWrapSelectorWheel(options.cyclic);
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        updateRanges();
        for (NumberPicker picker : pickers) {
            if (picker != null) picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                readPickers();
                updateRanges();
            });
        }
        if (options.customListener != null) options.customListener.customLayout(root);
        // Always a Dialog: isDialog is not read, unlike the library, which without it lays the
        // picker over the activity's window.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setCancelable(true);
    }

    private ViewGroup wheelGroup(Context context) {
        int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        View found = id != 0 ? root.findViewById(id) : null;
        if (found instanceof ViewGroup) return (ViewGroup) found;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (root instanceof ViewGroup) ((ViewGroup) root).addView(row);
        return row;
    }

    /** picker ranges follow the calendar (days of the chosen month), values show the calendar */
    private void updateRanges() {
        int[] min = {1900, 1, 1, 0, 0, 0};
        int[] max = {2100, 12, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) continue;
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            picker.setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    private void readPickers() {
        // day last, so that a shorter month clamps it
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null || i == 2) continue;
            calendar.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** hands the picked time to the listener */
    public void returnData() {
        readPickers();
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }
}
