/*
 * Signs a teacher in through two server requests. On creation it refills the username and password
 * fields from the "datossistac" preferences. It then closes the screen if no network is active or
 * if a blocking test request does not complete. Clicking login saves both fields and runs
 * AttemptLogin, which uses the first two characters of the username to look up the school's base
 * path and name. Only when that lookup reports existe_sn 1 does it post the rest of the username
 * and the password to that base path. On success it fills the shared VarGlobales object and opens
 * MenuPrincipal, and the server or error message is shown as a toast.
 */
package mse.sistacprofesor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the login form and starts AttemptLogin from its click handler.
 */
public class Login extends Activity implements View.OnClickListener {

	private Button mSubmit;

	// Progress Dialog
	private ProgressDialog pDialog;

	// JSON parser class
	JSONParser jsonParser = new JSONParser();
    /**
     * Read in onClick to persist the values and again in AttemptLogin.doInBackground to build both
     * requests.
     */
    private EditText user, pass;

	// JSON element ids from repsonse of php script:
	private static final String TAG_SUCCESS = "success";
	/**
	 * Both keys are read only from the credential response, not from the school lookup.
	 */
	private static final String TAG_MESSAGE = "message";

    /**
     * Checks local connectivity state only: a null active network gives false, as does one not yet
     * connected; whether a server answers is tested separately in onCreate.
     */
    private boolean isNetDisponible() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo actNetInfo = cm.getActiveNetworkInfo();

        return (actNetInfo != null && actNetInfo.isConnected());
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

        user = (EditText) findViewById(R.id.username);
        pass = (EditText) findViewById(R.id.password);

        //----------------------------------------------------------------------//

        SharedPreferences prefe=getSharedPreferences("datossistac", Context.MODE_PRIVATE);
        // Missing keys default to the empty string, so on first launch both fields stay empty.
        String codigo= prefe.getString("lp01","");
        String clave= prefe.getString("lp02","");
        user.setText(codigo);
        pass.setText(clave);

        //----------------------------------------------------------------------//

		mSubmit = (Button) findViewById(R.id.login);
		mSubmit.setOnClickListener(this);

        // Without an active network the toast is shown and the screen closes before any request is
        // tried.
        if (!isNetDisponible()){
            Toast.makeText(getBaseContext(), "NO ESTAS CONECTADO A NINGUNA RED DE INTERNET...", Toast.LENGTH_SHORT).show();
            this.finish();
        }
        else
        {
            // On versions above Gingerbread the default thread policy rejects network calls on the
            // main thread, so permitAll is set before the blocking request below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            boolean llega=false;
            HttpGet peticion = new HttpGet("http://www.google.com");
            HttpParams httpPar = new BasicHttpParams();
            // The test request may wait up to 3000 ms to connect and up to 5000 ms for data before
            // execute throws and llega stays false.
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpPar, timeoutConnection);
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpPar, timeoutSocket);
            DefaultHttpClient client = new DefaultHttpClient(httpPar);
            try {
                Log.d("Verificando Página", "Checking network connection...");
                client.execute(peticion);
                // Reached only when execute returns without exception, so any HTTP status,
                // including an error status, counts as reachable.
                llega=true;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Placed after the try/catch so the client's connections are shut down whether or not
            // the request succeeded.
            client.getConnectionManager().shutdown();
            // An unreachable test host is treated like a missing network: toast, then close the
            // screen.
            if (!llega)
            {
                Log.d("Estado", "Connection no disponible");
                Toast.makeText(getBaseContext(), "TU CONEXIÓN A INTERNET ES MUY LENTA O NULA... ", Toast.LENGTH_SHORT).show();
                this.finish();
            }
            Log.d("Estado", "Connection disponible");
        }
	}

	/**
	 * Background Async Task that checks the school code and logs the teacher in
	 * */
	class AttemptLogin extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the outer activity's field so onPostExecute can dismiss the same dialog.
			pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage("SISTACNET está Verificando tu Acceso...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

	// Stays 0 if the school lookup throws JSONException, which sends the flow to the "code not
	// valid" message.
	int existecole_sn=0;
			String username = user.getText().toString();
			String password = pass.getText().toString();
			// The username is split into a two-character school prefix and the teacher code, e.g.
			// "AB1234" gives "AB" and "1234", "A" gives "A" and "", and an empty username gives
			// two empty strings; Math.min keeps substring in range.
			String entmatriz= username.substring(0, Math.min(2, username.length()));
			String codprofe= username.substring(Math.min(2, username.length()));
           String RutaBase ="";
			try {

				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("entmat", entmatriz));

				Log.d("request!", "Iniciando");
				// getting the school data by making HTTP request
				JSONObject json = jsonParser.makeHttpRequest("http://school-portal.example/" + entmatriz + "/appandroid.php", "POST",params);

                // Each backslash-slash pair in the returned path is replaced by a single
                // backslash; the result is later prefixed to the credential script name, so it
                // must end with a separator.
                RutaBase = json.getString("rutaentidad");
                RutaBase = RutaBase.replace("\\/", "\\");

                String nomcole = json.getString("nombrecole");

				Log.d("Login attempt", json.toString() + "-" + RutaBase);

				 // Only the value 1 counts as an existing school; any other number leads to the
				 // rejection message.
				 existecole_sn = json.getInt("existe_sn");

                // School path and name reach VarGlobales only for an existing school, so a failed
                // lookup leaves earlier values in place.
                if (existecole_sn==1) {
                    VarGlobales globalvariable=(VarGlobales) getApplicationContext();
                    globalvariable.setRutaEntidad(RutaBase);
                    globalvariable.setNombreColegio(nomcole);
                }


			} catch (JSONException e) {
				e.printStackTrace();
			}
            String mensaje;
            // The credential request is sent only when the school lookup returned existe_sn 1.
            if (existecole_sn==1) {

                try {

                    // Building Parameters
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Only the part after the two-character prefix is sent as username; the prefix
                    // is used solely to pick the school endpoint.
                    params.add(new BasicNameValuePair("username", codprofe));
                    params.add(new BasicNameValuePair("password", password));

                    Log.d("request!", "starting");
                    // checking the teacher's credentials by making HTTP request
                    JSONObject json = jsonParser.makeHttpRequest(RutaBase+"001logpfs.php", "POST", params);

                    Log.d("Login attempt", json.toString());

                    int success = json.getInt(TAG_SUCCESS);

                    if (success == 1) {
                        Log.d("Login Successful!", json.toString());
                        // The full username, prefix included, goes to the default preferences
                        // file, separate from the "datossistac" file used to refill the form.
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();
                        edit.putString("username", username);
                        edit.commit();

                        String rutaimgcole = json.getString("rutaimg");
                        rutaimgcole = rutaimgcole.replace("\\/", "\\");

                        String rutaimglogo = json.getString("rutalogo");
                        rutaimglogo = rutaimglogo.replace("\\/", "\\");


                        // The teacher code is replaced with the value the server returns before it
                        // is stored.
                        codprofe= json.getString("codpro");
                        String txtprofe= json.getString("txtpro");

                        int asistealu= json.getInt("asistencia");

                        VarGlobales globalVariable = (VarGlobales) getApplicationContext();
                        globalVariable.setasiste(asistealu);
                        globalVariable.setRutaImagen(rutaimgcole);
                        globalVariable.setRutaImagenLogo(rutaimglogo);
                        globalVariable.setCodProfe(codprofe);
                        globalVariable.setTxtProfe(txtprofe);
                        // carga 0 makes MenuPrincipal download the school image and logo again
                        // instead of reusing its cached files.
                        globalVariable.setcarga(0);

                        Intent i = new Intent(Login.this, MenuPrincipal.class);
                        // finish() only schedules this activity's teardown, so startActivity and
                        // the rest of this method still run and the message is still returned for
                        // the toast.
                        finish();
                        startActivity(i);
                        mensaje = json.getString(TAG_MESSAGE);
                    } else {
                        Log.d("Login Failure!", json.getString(TAG_MESSAGE));
                        mensaje = json.getString(TAG_MESSAGE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing or mistyped key in the credential response ends here, and the
                    // parser's text is appended to the shown message.
                    mensaje="No se pudo verificar el acceso: " + e.getMessage();
                }
            } else  {
                Log.d("Accceso no permitido", "No Entidad");
                // Reached when the lookup threw or returned a value other than 1 for existe_sn.
                mensaje="Acceso no Permitido - Código no Válido";
            }
            return mensaje;


		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String mensaje) {
			// dismiss the dialog and show the server message
			pDialog.dismiss();
			// The returned message is shown as a long toast after the dialog is dismissed.
			if (mensaje != null){
				Toast.makeText(Login.this, mensaje, Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the login button is wired to this listener.
		case R.id.login:

            //----------Parametros--------S

            SharedPreferences preferencias=getSharedPreferences("datossistac",Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferencias.edit();
            // The fields are saved before the request, so they refill on the next launch even when
            // login fails.
            editor.putString("lp01",user.getText().toString());
            editor.putString("lp02", pass.getText().toString());
            editor.commit();

            //----------Parametros--------F

			new AttemptLogin().execute();
			break;

		}

	}
}
