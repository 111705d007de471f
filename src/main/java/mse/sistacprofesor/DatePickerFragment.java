package mse.sistacprofesor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the visits screens. It opens on today; the date set goes as yyyy-MM-dd to the start
 * date when the screen's tvflag holds "1" and to the end date when it holds "2".
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		String fecha = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
		VarGlobales globalVariable = (VarGlobales) getActivity().getApplicationContext();
		String flag = ((TextView) getActivity().findViewById(R.id.tvflag)).getText().toString();
		if ("1".equals(flag)) {
			((Button) getActivity().findViewById(R.id.buttonini)).setText(fecha);
			globalVariable.setfini(fecha);
		} else if ("2".equals(flag)) {
			((Button) getActivity().findViewById(R.id.buttonfin)).setText(fecha);
			globalVariable.setffin(fecha);
		}
	}
}
