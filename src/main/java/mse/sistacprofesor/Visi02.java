/*
 * Works like Visi01 but asks the server for visit type P instead of A. onCreate shows today's date
 * on both range buttons and saves it as fini and ffin in VarGlobales. Each picker button marks
 * tvflag with 1 for the start or 2 for the end, then opens DatePickerFragment. iniciaconsulta
 * builds a form body from the teacher code and the stored range and posts it to the server,
 * showing the reply in the WebView. The Up item and the Back key both start MenuPrincipal and
 * finish this screen.
 */
package mse.sistacprofesor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import org.apache.http.util.EncodingUtils;

public class Visi02 extends ActionBarActivity{
	private WebView mWebview ;
	/**
	 * Holds the tvflag view, which each picker method looks up again before writing to it.
	 */
	TextView flagText;
	@Override  
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.tabs_visitas);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	    VarGlobales globalVariable = (VarGlobales) getApplicationContext();
		String NomCol = globalVariable.getNombreColegio();
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setTitle("SISTACNET Profesor");
	    actionBar.setSubtitle(NomCol);
	    
	    String  ElMes ;
		String  ElDia ;
		Calendar c02 = Calendar.getInstance();
		int anno = c02.get(Calendar.YEAR);
		// MONTH counts from zero, so mes + 1 is the calendar month; values below 10 get a leading
		// zero, so index 0 gives "01" and day 9 gives "09".
		int mes = c02.get(Calendar.MONTH);
		int dia = c02.get(Calendar.DAY_OF_MONTH);
		if ((mes + 1)<10) {
			ElMes = "0" + String.valueOf(mes + 1);
		} else {
			ElMes = String.valueOf(mes + 1);
		}
		if (dia < 10) {
			ElDia = "0" + String.valueOf(dia);
		} else {
			ElDia = String.valueOf(dia);
		}
		Button b01 = (Button)findViewById(R.id.buttonini);
		b01.setText(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		// The same string goes on the start button and into VarGlobales, so the label and the
		// value used for the query agree until a date is picked.
		globalVariable.setfini(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		Button b02 = (Button)findViewById(R.id.buttonfin);
		b02.setText(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		globalVariable.setffin(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		
	} //end oncrea
	
	public void showDatePickerDialog(View v) {
		//poner flag a 1 si es INI 
		flagText = (TextView) findViewById(R.id.tvflag);
		flagText.setText("1");
	    DatePickerFragment newFragment = new DatePickerFragment();
	    newFragment.show(getSupportFragmentManager(), "datePicker");
		}
	  
	public void showDatePickerDialog2(View v) {
		//poner flag a 2 si es FIN
		flagText = (TextView) findViewById(R.id.tvflag);
		flagText.setText("2");
	    // A new picker fragment is shown on every tap under the tag datePicker.
	    DatePickerFragment newFragment = new DatePickerFragment();
	    newFragment.show(getSupportFragmentManager(), "datePicker");
		}
	
	public void iniciaconsulta(View v) {
		final Activity visi = this;
    	 String CodProf   ;
    	 String RutaEntidad    ;
    	 String FeIni     ;
    	 String FeFin     ;
    	
    VarGlobales globalVariable = (VarGlobales) getApplicationContext();
    CodProf = globalVariable.getCodProfe();
    RutaEntidad =  globalVariable.getRutaEntidad();
    // Whatever dates were last stored in VarGlobales are used here, whether they were set by
    // onCreate or later.
    FeIni = globalVariable.getfini();
    FeFin = globalVariable.getffin();
     
  // Only the final field differs from Visi01: tpvis=P in place of A.
  String postData = "codprof="+ CodProf  + "&fecini=" + FeIni + "&fecfin=" + FeFin + "&tpvis=P" ;
  mWebview = (WebView) findViewById(R.id.webView);
  mWebview.getSettings().setJavaScriptEnabled(true);
  
	  //sin esto se ve el error en otro browser
  mWebview.setWebViewClient(new WebViewClient() {
		   @Override
		   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		   // Reports a load failure as a short toast using the description from the WebView.
		   Toast.makeText(visi, description, Toast.LENGTH_SHORT).show();
		   }
  });
  
  // Sends the body as a POST, UTF-8 encoded, to the base URL followed directly by the script name.
  mWebview.postUrl(RutaEntidad + "001visitas.php", EncodingUtils.getBytes( postData,"UTF-8"));
  
  } 
	
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    boolean resultado;    
    switch (item.getItemId()) {
        case android.R.id.home: 
        	Intent intent = new Intent(this, MenuPrincipal.class);
        	finish();
        	startActivity(intent);
  			resultado = true; 
    		break;
    	default:
            //salir del evento
    	    resultado =  super.onOptionsItemSelected(item);
    		break;
    }
    return resultado;
}
		
  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back starts MenuPrincipal and finishes this screen, and is then still handed to the
	// superclass.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    Intent intent = new Intent(this, MenuPrincipal.class);
	    finish();
	    startActivity(intent);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
  
}
