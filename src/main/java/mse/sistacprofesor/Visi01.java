/*
 * Lets the teacher pick a date range and loads a report produced by the server into an embedded
 * WebView. onCreate puts today's date on both the start and end buttons and stores it as the range
 * in VarGlobales. The two picker methods write which end is being chosen into the tvflag view
 * before they open DatePickerFragment. iniciaconsulta then posts the teacher code, the stored
 * range and visit type A to the server script. Up and Back both go back to MenuPrincipal.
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

public class Visi01 extends ActionBarActivity{
	private WebView mWebview ;
	/**
	 * Kept as a field, but looked up again on each picker call.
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
		Calendar c01 = Calendar.getInstance();
		int anno = c01.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added before padding: month index 2 becomes
		// "03", day 5 becomes "05", and day 12 stays "12".
		int mes = c01.get(Calendar.MONTH);
		int dia = c01.get(Calendar.DAY_OF_MONTH);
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
		// Because today is stored as both ends, a query run without picking any date covers only
		// the current day.
		globalVariable.setfini(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		Button b02 = (Button)findViewById(R.id.buttonfin);
		b02.setText(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		globalVariable.setffin(String.valueOf(anno) + "-" + ElMes + "-" + ElDia);
		
	} //end oncrea
	
	public void showDatePickerDialog(View v) {
		//poner flag a 1 si es INI 
		flagText = (TextView) findViewById(R.id.tvflag);
		flagText.setText("1");
	    // A new fragment is made on every tap, and the tag datePicker names it in the support
	    // fragment manager.
	    DatePickerFragment newFragment = new DatePickerFragment();
	    newFragment.show(getSupportFragmentManager(), "datePicker");
		}
	  
	public void showDatePickerDialog2(View v) {
		//poner flag a 2 si es FIN
		flagText = (TextView) findViewById(R.id.tvflag);
		flagText.setText("2");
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
    // The range is read from VarGlobales, not from the button labels, so only values written there
    // reach the query.
    FeIni = globalVariable.getfini();
    FeFin = globalVariable.getffin();
     
  // The fields are joined as they are into a form body; this screen sends tpvis=A, while Visi02
  // sends P and is otherwise the same.
  String postData = "codprof="+ CodProf  + "&fecini=" + FeIni + "&fecfin=" + FeFin + "&tpvis=A" ;
  mWebview = (WebView) findViewById(R.id.webView);
  mWebview.getSettings().setJavaScriptEnabled(true);
	  //sin esto se ve el error en otro browser
  mWebview.setWebViewClient(new WebViewClient() {
		   @Override
		   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		   // Failures only show up as a short toast with the WebView's error text; the request is
		   // not retried.
		   Toast.makeText(visi, description, Toast.LENGTH_SHORT).show();
		   }
  });
  
  // Posts the UTF-8 bytes of the body to the base URL plus the script name, and the response is
  // shown in the WebView.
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
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    Intent intent = new Intent(this, MenuPrincipal.class);
	    finish();
	    startActivity(intent);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
  
}
