/*
 * Checks the two tab screens, tasks and communications to students. Showing the first tab posts
 * its list script. The second tab sends a Formulario whose toast carries the server's message.
 * Returning to the first tab posts the list again, so the new item appears. The last test covers a
 * blank field and a request to a school the server does not know.
 */
package mse.sistacprofesor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sesion.PostWebView.class)
public class TabsTest {

	private static void tab(AppCompatActivity tabs, int posicion) {
		ActionBar barra = tabs.getSupportActionBar();
		barra.selectTab(barra.getTabAt(posicion));
		// Idling lets the newly selected tab's fragment create its views before they are looked
		// up.
		ShadowLooper.idleMainLooper();
	}

	/** Fills the form of the second tab and sends it; returns the message shown. */
	private static String envia(AppCompatActivity tabs, String curso, String dato, String detalle) {
		tab(tabs, 1);
		((EditText) tabs.findViewById(R.id.curso)).setText(curso);
		((EditText) tabs.findViewById(R.id.dato)).setText(dato);
		((EditText) tabs.findViewById(R.id.detalle)).setText(detalle);
		// Formulario sends inside the click handler, so the toast is already there when
		// performClick returns.
		tabs.findViewById(R.id.grabar).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the tabs screen from its menu button, sends a new item and finds it on the first tab. */
	private static AppCompatActivity recorre(int boton, Class<? extends AppCompatActivity> clase, String lista,
			String dato, String mensaje) throws Exception {
		MenuPrincipal menu = Sesion.menu("SA1001", "clave1");
		menu.findViewById(boton).performClick();
		AppCompatActivity tabs = Sesion.abre(menu, clase);
		// Idling lets the first tab create its view, which is what posts the list script checked
		// next.
		ShadowLooper.idleMainLooper();
		assertEquals("http://school-portal.example/SA/" + lista, Sesion.PostWebView.url);

		assertEquals(mensaje, envia(tabs, "4A", dato, "Detalle nuevo de " + clase.getSimpleName()));
		// Cleared so the next check proves the first tab posted again, rather than reading the
		// value left from opening the screen.
		Sesion.PostWebView.url = null;
		tab(tabs, 0);
		assertEquals("http://school-portal.example/SA/" + lista, Sesion.PostWebView.url);
		assertEquals("codprof=1001", Sesion.PostWebView.datos);
		// The shadowed WebView loads nothing, so Sesion.pagina replays the recorded post over
		// HTTP; the page must now hold the detail just sent.
		assertTrue(Sesion.pagina().contains("Detalle nuevo de " + clase.getSimpleName()));
		return tabs;
	}

	@Test
	public void tasksAreSentAndListedAndBackReturnsToTheMenu() throws Exception {
		AppCompatActivity tabs = recorre(R.id.button6, TabsTareas.class, "001tareas.php", "2026-12-20", "Tarea grabada");
		// Back on the tab screen must start MenuPrincipal, which Sesion.abre asserts.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Sesion.abre(tabs, MenuPrincipal.class);
	}

	@Test
	public void communicationsToStudentsAreSentAndListed() throws Exception {
		recorre(R.id.button7, TabsComunicados.class, "001comualu.php", "Reunión de curso", "Comunicado enviado");
	}

	@Test
	public void anEmptyFieldShowsTheServersMessageAndAFailedRequestSaysSo() {
		MenuPrincipal menu = Sesion.menu("SA1001", "clave1");
		menu.findViewById(R.id.button6).performClick();
		TabsTareas tabs = Sesion.abre(menu, TabsTareas.class);
		// The empty date reaches the server unchecked, since Formulario does no validation, and
		// the server's message names the missing field.
		assertEquals("Falta: fecha", envia(tabs, "4A", "", "Sin fecha"));

		((VarGlobales) tabs.getApplicationContext()).setRutaEntidad("http://school-portal.example/XX/");
		// With the base URL now on an unknown school, the answer is a bodiless 404, which is not
		// JSON, so Formulario's catch builds the message.
		tabs.findViewById(R.id.grabar).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo enviar"));
	}
}
