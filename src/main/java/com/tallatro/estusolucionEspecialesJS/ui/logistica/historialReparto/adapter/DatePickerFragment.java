/*
 * A date dialog that opens on today and reports the picked date to the listener given to
 * newInstance; optional lower and upper bounds restrict what can be chosen.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    private Date min, max;

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Takes effect only if it is called before the dialog is created, because the bounds are
     * applied in onCreateDialog.
     */
    public void setMin(Date min) {
        this.min = min;
    }

    public void setMax(Date max) {
        this.max = max;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Today is taken in the device's default time zone; Calendar.MONTH is zero-based, which is
        // what DatePickerDialog expects.
        Calendar hoy = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), listener,
                hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
        // A null bound leaves that side of the picker open.
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTime());
        }
        return dialog;
    }
}
