/*
 * Checks login through Sesion. A known school code with the right password opens MenuPrincipal,
 * fills VarGlobales from the server's answer and prefills the next Login. A wrong password, an
 * unknown school prefix or a too-short code each leave a toast and start nothing.
 */
package mse.sistacprofesor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void aKnownSchoolAndTheRightPasswordOpenTheMenuAndAreKeptForTheNextStart() {
		// The later checks on the school path and teacher code show SA1001 read as school SA and
		// teacher 1001.
		Login login = Sesion.ingresa("SA1001", "clave1");

		assertEquals(MenuPrincipal.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		VarGlobales global = (VarGlobales) RuntimeEnvironment.getApplication();
		assertEquals("http://school-portal.example/SA/", global.getRutaEntidad());
		assertEquals("Colegio San Andrés", global.getNombreColegio());
		assertEquals("1001", global.getCodProfe());
		assertEquals("María González", global.getTxtProfe());
		assertEquals(1, global.getasiste());
		assertEquals("http://school-portal.example/SA/logo.png", global.getRutaImagenLogo());

		// A fresh Login, built without logging in, must show the last successful code and
		// password, so they outlive the activity.
		Login otra = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("SA1001", ((EditText) otra.findViewById(R.id.username)).getText().toString());
		assertEquals("clave1", ((EditText) otra.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void aWrongPasswordAnUnknownSchoolOrACodeTooShortShowsWhyAndStaysOnLogin() {
		Login login = Sesion.ingresa("SA1001", "otra");
		assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// Sesion.espera stops as soon as any toast exists, so without this reset it would return
		// at once on the previous attempt's toast.
		ShadowToast.reset();
		login = Sesion.ingresa("ZZ1001", "clave1");
		assertEquals("Acceso no Permitido - Código no Válido", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		ShadowToast.reset();
		// A one-letter code gets the same message as an unknown school.
		login = Sesion.ingresa("S", "clave1");
		assertEquals("Acceso no Permitido - Código no Válido", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
