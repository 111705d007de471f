/*
 * Drives the visits screens. Visi01 opens with today's date on both buttons, and each button opens
 * DatePickerFragment under the tag datePicker. The chosen range is posted with the teacher's code
 * and a visit type. Visi02 differs only in posting type P instead of A. The range query is
 * replayed over HTTP to check which visits come back.
 */
package mse.sistacprofesor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sesion.PostWebView.class)
public class VisitasTest {

	/** Taps a date button and sets the date in the picker that it opens. */
	private static void elige(Visi01 visi, int boton, int anno, int mes, int dia) {
		visi.findViewById(boton).performClick();
		// The dialog fragment is added through a transaction, so the looper is idled before it is
		// looked up by tag.
		ShadowLooper.idleMainLooper();
		DialogFragment picker = (DialogFragment) visi.getSupportFragmentManager().findFragmentByTag("datePicker");
		DatePickerDialog dialogo = (DatePickerDialog) picker.getDialog();
		// DatePickerDialog months are zero-based and onDateSet adds one, so month 10 with day 1
		// becomes 2026-11-01.
		dialogo.updateDate(anno, mes, dia);
		// The positive button calls onDateSet, which writes the date to the start or end button,
		// depending on the screen's flag.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theChosenRangeGoesToTheServerWhichAnswersThatTeachersVisitsOfTypeA() throws Exception {
		MenuPrincipal menu = Sesion.menu("SA1001", "clave1");
		menu.findViewById(R.id.button).performClick();
		Visi01 visi = Sesion.abre(menu, Visi01.class);
		String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(hoy, ((Button) visi.findViewById(R.id.buttonini)).getText().toString());
		assertEquals(hoy, ((Button) visi.findViewById(R.id.buttonfin)).getText().toString());

		elige(visi, R.id.buttonini, 2026, 10, 1);
		elige(visi, R.id.buttonfin, 2026, 10, 30);
		assertEquals("2026-11-01", ((Button) visi.findViewById(R.id.buttonini)).getText().toString());
		assertEquals("2026-11-30", ((Button) visi.findViewById(R.id.buttonfin)).getText().toString());
		// Called directly with no view, instead of tapping a button.
		visi.iniciaconsulta(null);

		assertEquals("http://school-portal.example/SA/001visitas.php", Sesion.PostWebView.url);
		// The body is the teacher's code, then the start date, the end date and the visit type,
		// joined by &.
		assertEquals("codprof=1001&fecini=2026-11-01&fecfin=2026-11-30&tpvis=A", Sesion.PostWebView.datos);
		String pagina = Sesion.pagina();
		assertTrue(pagina.contains("Entrevista con el apoderado de Ana Rojas"));
		// Pedro Soto must not appear in the answer, nor must Observación de clase.
		assertFalse(pagina.contains("Pedro Soto"));
		assertFalse(pagina.contains("Observación de clase"));
	}

	@Test
	public void visi02AsksForTypeP() {
		MenuPrincipal menu = Sesion.menu("SA1001", "clave1");
		menu.findViewById(R.id.button2).performClick();
		Sesion.abre(menu, Visi02.class).iniciaconsulta(null);
		assertTrue(Sesion.PostWebView.datos.endsWith("&tpvis=P"));
	}
}
