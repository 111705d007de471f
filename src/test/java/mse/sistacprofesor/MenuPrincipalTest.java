/*
 * Drives MenuPrincipal after a login through Sesion. It checks what the menu shows, the two images
 * it saves to external storage and the screens its buttons open. It also checks that the
 * attendance button follows the teacher's flag. The third test points the image address at a
 * script that answers HTML, to check that a bad image only raises a toast and the menu still
 * opens.
 */
package mse.sistacprofesor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

	@Test
	public void showsTheSchoolAndTeacherKeepsTheImagesAndOpensEachScreen() {
		MenuPrincipal menu = Sesion.menu("SA1001", "clave1");

		assertEquals("SISTACNET Profesor", menu.getSupportActionBar().getTitle());
		assertEquals("Colegio San Andrés", menu.getSupportActionBar().getSubtitle());
		assertEquals("Colegio San Andrés", ((TextView) menu.findViewById(R.id.txtcolegio)).getText().toString());
		assertEquals("María González", ((TextView) menu.findViewById(R.id.txtmuestraprofe)).getText().toString());
		// A non-empty file shows that each downloaded image was written to external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "000imgp.jpg").length() > 0);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "000logo.jpg").length() > 0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.button9).getVisibility());

		int[] botones = {R.id.button, R.id.button2, R.id.button6, R.id.button7};
		Class<?>[] pantallas = {Visi01.class, Visi02.class, TabsTareas.class, TabsComunicados.class};
		for (int i = 0; i < botones.length; i++) {
			menu.findViewById(botones[i]).performClick();
			// Each button finishes the menu as it starts its screen, so a new menu is built from a
			// plain intent for the next button.
			assertTrue(menu.isFinishing());
			Sesion.abre(menu, pantallas[i].asSubclass(Activity.class));
			menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		}

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void hidesAttendanceFromATeacherWhoDoesNotTakeIt() {
		MenuPrincipal menu = Sesion.menu("SA1002", "clave2");
		// The attendance button is made invisible rather than gone, while the record button stays
		// visible.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.button9).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.button8).getVisibility());
	}

	/**
	 * Native graphics makes bitmap decoding real, so bytes that are not an image fail to decode
	 * instead of yielding a placeholder bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageAddressThatAnswersNoImageIsReportedAndTheMenuStillOpens() {
		Login login = Sesion.ingresa("SA1001", "clave1");
		VarGlobales global = (VarGlobales) RuntimeEnvironment.getApplication();
		// The path is changed after login but before the menu is built, so the menu fetches this
		// script's HTML as its image.
		global.setRutaImagen(global.getRutaEntidad() + "001comupr.php");

		MenuPrincipal menu = Sesion.abre(login, MenuPrincipal.class);
		assertEquals("Error cargando la imagen: no es una imagen", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.button).getVisibility());
	}
}
