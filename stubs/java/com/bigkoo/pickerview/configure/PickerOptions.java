// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure), which no registry serves:
// what a picker builder collects for TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** the picker's layout; 0 for a plain one */
    public int layoutRes;
    public CustomListener customListener;
    /** which of year, month, day, hour, minute, second are shown */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public boolean cyclic;
    public boolean isDialog;
    public boolean isCenterLabel = true;
    public boolean isAlphaGradient;
}
