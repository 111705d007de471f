package mse.sistacprofesor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** What the tests and Inicio do as a person and as the system would, against the stand-in school server. */
final class Sesion {

	/**
	 * Starts the launcher activity that the manifest declares, types the code and password into it,
	 * taps the button and waits until the app shows the answer.
	 */
	static Login ingresa(String codigo, String clave) {
		Intent lanza = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("mse.sistacprofesor");
		assertEquals(Login.class.getName(), lanza.getComponent().getClassName());
		Login login = Robolectric.buildActivity(Login.class, lanza).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(codigo);
		((EditText) login.findViewById(R.id.password)).setText(clave);
		login.findViewById(R.id.login).performClick();
		espera(() -> ShadowToast.getLatestToast() != null);
		return login;
	}

	/** Logs in and opens the main menu that Login starts. */
	static MenuPrincipal menu(String codigo, String clave) {
		return abre(ingresa(codigo, clave), MenuPrincipal.class);
	}

	/** Opens the screen that the given one started last, which must be of the class given. */
	static <T extends Activity> T abre(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Runs the main thread's work until the condition holds, for 15 seconds at most. */
	static void espera(BooleanSupplier listo) {
		for (int i = 0; i < 300 && !listo.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			LockSupport.parkNanos(50_000_000L);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Posts what a WebView posted last to its URL, as the view would, and returns the page. */
	static String pagina() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(PostWebView.url).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(PostWebView.datos.getBytes(UTF_8));
		ByteArrayOutputStream pagina = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) pagina.write(b, 0, n);
		}
		return new String(pagina.toByteArray(), UTF_8);
	}

	/** Robolectric's WebView loads nothing; this records what it is asked to post. */
	@Implements(WebView.class)
	public static class PostWebView extends ShadowWebView {
		static String url;
		static String datos;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			PostWebView.url = url;
			PostWebView.datos = new String(postData, UTF_8);
		}
	}
}
