/*
 * Shows a date picker that opens on today's date and writes the picked date into the text field it
 * was created for. Both fields hold that same view. If the dialog is recreated through the empty
 * constructor, onDateSet finds the field again by the id saved in the arguments.
 */
package tech.cydario.davschool.fragment.Student;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    EditText et_start_date;
    EditText et_end_date;

    public DateDialog() {
        // Required empty public constructor: the dialog is made again when its activity is
    }

    public DateDialog(View view) {
        et_start_date = (EditText) view;
        et_end_date = (EditText) view;
        // the field's id, to find it again in a recreated activity
        Bundle args = new Bundle();
        args.putInt("field", view.getId());
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker opens on today's date
        Calendar calendar  = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar months are zero-based, so 1 is added. The parts are not zero-padded, so month
        // index 2 with day 5 ends in "-3-5".
        String selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        // After recreation the fields are null, so the field is looked up in the activity by its
        // saved id.
        if (et_start_date == null) {
            et_start_date = et_end_date = getActivity().findViewById(getArguments().getInt("field"));
        }
        et_start_date.setText(selectedDate);
        et_end_date.setText(selectedDate);

    }

}
