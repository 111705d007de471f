/*
 * Holds session values that the app's screens share in a single Application object, which each
 * screen reaches by casting getApplicationContext() to this type. The values live only in memory,
 * so they are lost when the process ends. Any value never set reads back as null for strings or 0
 * for ints. Screens write values here and read them back later: Visi01 and Visi02 store the query
 * date range in onCreate, then read it together with the teacher code and base URL when they post
 * a query.
 */
package mse.sistacprofesor;

import android.app.Application;

/**
 * The cast used by callers only works if this class is the app's registered Application; otherwise
 * it throws ClassCastException.
 */
public class VarGlobales extends Application {
	 /**
	  * Base URL of the server; Visi01 and Visi02 append the script name straight after it with no
	  * separator in between.
	  */
	 private String RutaEntidad;
	 private String CodProfe;
	 private String NombreColegio;
	 private String RutaImagen;
	 private String RutaImagenlogo;
	 private String TxtProfe;
	 private int carga;
	 /**
	  * Start and end dates as yyyy-MM-dd text; Visi01 and Visi02 set both to today's date in
	  * onCreate.
	  */
	 private String fini;
	 private String ffin;
	 private int asiste;
	 private int t02;
	 private int t03;
	 private int a01;
	 private int a02;
	 private int a03;
	 private int p01;
	 private int r01;
	 private int r02;
	     
	 public String getRutaEntidad(){
	     return RutaEntidad;
	 }
	 public void setRutaEntidad(String aRuta){
	     this.RutaEntidad = aRuta;
	 }

	 public String getCodProfe(){
	     return CodProfe;
	 }
	 public void setCodProfe(String aCodProfe){
	     this.CodProfe = aCodProfe;
	 }
	 
	 public String getNombreColegio(){
     	return NombreColegio;
	 }
	 public void setNombreColegio(String aNombreColegio){
  		 this.NombreColegio = aNombreColegio;
	 }
	  
	 public String getRutaImagen(){
      	return RutaImagen;
	 }
     public void setRutaImagen(String aRutaI){
	 	this.RutaImagen = aRutaI;
	 }
	
     public String getRutaImagenLogo(){
     	return RutaImagenlogo;
	 }
     public void setRutaImagenLogo(String aRutaIlogo){
	 	this.RutaImagenlogo = aRutaIlogo;
	 }
     
     public String getTxtProfe(){
       	return TxtProfe;
    	 }
     public void setTxtProfe(String aTxtProfe){
    	 	this.TxtProfe = aTxtProfe;
    	 }
    
     public int getcarga(){
		 return carga;
	 }
	 public void setcarga(int xcarga){
	     this.carga = xcarga;
	 }
	 
	 public String getfini(){
	     return fini;
	 }
	 public void setfini(String xfini){
	     this.fini = xfini;
	 }
	 
	 public String getffin(){
	     return ffin;
	 }
	 public void setffin(String xffin){
	     this.ffin = xffin;
	 }

	 public int getasiste(){
	     return asiste;
	 }
	 public void setasiste(int xasiste){
	     this.asiste = xasiste;
	 }

	 public int gett02(){
	     return t02;
	 }
	 public void sett02(int xt02){
	     this.t02 = xt02;
	 }
	 
	 public int gett03(){
	     return t03;
	 }
	 public void sett03(int xt03){
	     this.t03 = xt03;
	 }
	 
	 public int geta01(){
	     return a01;
	 }
	 public void seta01(int xa01){
	     this.a01 = xa01;
	 }
	 
	 public int geta02(){
	     return a02;
	 }
	 public void seta02(int xa02){
	     this.a02 = xa02;
	 }
	 
	 public int geta03(){
	     return a03;
	 }
	 public void seta03(int xa03){
	     this.a03 = xa03;
	 }
	 
	 public int getp01(){
	     return p01;
	 }
	 public void setp01(int xp01){
	     this.p01 = xp01;
	 }
	 
	 public int getr01(){
	     return r01;
	 }
	 public void setr01(int xr01){
	     this.r01 = xr01;
	 }
	 
	 public int getr02(){
	     return r02;
	 }
	 public void setr02(int xr02){
	     this.r02 = xr02;
	 }

}
