/*
 * Opens each of the five PaginaWeb screens from its menu button and checks, through the
 * PostWebView shadow, the URL and body each one posts. It then checks that back returns to a new
 * MenuPrincipal, which serves the next button.
 */
package mse.sistacprofesor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shadow replaces WebView.postUrl, so the last URL and body can be read from its static
 * fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sesion.PostWebView.class)
public class PaginasTest {

	@Test
	public void eachMenuButtonOpensItsPageWhichPostsTheTeachersCodeToItsScript() {
		MenuPrincipal menu = Sesion.menu("SA1001", "clave1");
		int[] botones = {R.id.button3, R.id.button4, R.id.button5, R.id.button8, R.id.button9};
		Class<?>[] pantallas = {ComuPr.class, ConNota.class, ConAlum.class, HojaVida.class, AsistenciaAlu.class};
		String[] scripts = {"001comupr.php", "001connota.php", "001conalum.php", "001hojavida.php", "001asistencia.php"};
		for (int i = 0; i < botones.length; i++) {
			menu.findViewById(botones[i]).performClick();
			PaginaWeb pagina = (PaginaWeb) Sesion.abre(menu, pantallas[i].asSubclass(Activity.class));
			assertEquals("http://school-portal.example/SA/" + scripts[i], Sesion.PostWebView.url);
			// Only the teacher's code is posted, so the body is the same for all five scripts.
			assertEquals("codprof=1001", Sesion.PostWebView.datos);
			assertEquals("Colegio San Andrés", pagina.getSupportActionBar().getSubtitle());

			pagina.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(pagina.isFinishing());
			// Back finishes the page and starts MenuPrincipal; that new menu is used for the next
			// button.
			menu = Sesion.abre(pagina, MenuPrincipal.class);
		}
	}
}
