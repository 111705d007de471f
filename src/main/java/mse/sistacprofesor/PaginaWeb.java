package mse.sistacprofesor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

/**
 * A page of the school's server that shows what one of its scripts answers for the logged-in
 * teacher. ComuPr, ConNota, ConAlum, HojaVida and AsistenciaAlu differ only in that script.
 */
public class PaginaWeb extends ActionBarActivity {
	private final String script;

	protected PaginaWeb(String script) {
		this.script = script;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagina_web);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		VarGlobales globalVariable = (VarGlobales) getApplicationContext();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("SISTACNET Profesor");
		actionBar.setSubtitle(globalVariable.getNombreColegio());

		muestra(this, (WebView) findViewById(R.id.webView), script);
	}

	/**
	 * Posts the teacher's code to the script under the school's base URL in the view, which then
	 * shows the answer; load errors appear as a short toast.
	 */
	static void muestra(final Activity activity, WebView webView, String script) {
		VarGlobales globalVariable = (VarGlobales) activity.getApplicationContext();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}
		});
		webView.postUrl(globalVariable.getRutaEntidad() + script,
				EncodingUtils.getBytes("codprof=" + globalVariable.getCodProfe(), "UTF-8"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, MenuPrincipal.class);
			finish();
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MenuPrincipal.class);
			finish();
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
