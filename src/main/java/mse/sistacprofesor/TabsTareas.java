/*
 * Shows a screen with two action-bar tabs, each of which swaps its own fragment into the
 * activity's content area, and titles it with the school name kept in VarGlobales. The inner
 * TabsListener creates one fragment per tab up front. The action bar then calls it on every tab
 * change to put that fragment in place or take it out. The Up button and the Back key both start
 * MenuPrincipal and finish this activity.
 */
package mse.sistacprofesor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

public class TabsTareas extends ActionBarActivity {

/**
 * Only the Up (home) item is handled here, and it returns true so the event stops there; every
 * other item goes to the superclass.
 */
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
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	
    VarGlobales globalVariable = (VarGlobales) getApplicationContext();
	String NomCol = globalVariable.getNombreColegio();
	
    // No layout is set for this activity, so the tab fragments fill android.R.id.content directly.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle("SISTACNET Profesor");
    actionBar.setSubtitle(NomCol);
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    ActionBar.Tab tab =
       actionBar.newTab()
           .setText("Existentes")
           .setTabListener(new TabsListener(
                 this, "Existentes", ConTarea01.class));
    actionBar.addTab(tab);
     
    tab =
       actionBar.newTab()
           .setText("Nueva Tarea")
           .setTabListener(new TabsListener(
                 this, "Nueva Tarea", ConTarea02.class));
    actionBar.addTab(tab);
      
    }

    //tabs listener
public class TabsListener implements ActionBar.TabListener {

    /**
     * Created once in the constructor and reused, so switching back to a tab shows the same
     * fragment instance again instead of a new one.
     */
    private Fragment fragment;
    private final String tag;

    public TabsListener(Activity activity, String tag, Class clz) {
    	this.tag = tag;
        fragment = Fragment.instantiate(activity, clz.getName());
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tag is the tab's text, so the fragment manager can look up the shown fragment by tab
        // name.
        ft.replace(android.R.id.content, fragment, tag);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        //aqui hay que ver si se ponen los controles en INVISIBLE para que
        //cuando se vuelva a ese se vean
        //de ser asi hay que inicializar en el OnCreate los objetos
        ft.remove(fragment);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // User selected the already selected tab. Usually do nothing.
    }
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is sent to MenuPrincipal the same way as Up, and the key event is still passed on to
	// the superclass afterwards.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    Intent intent = new Intent(this, MenuPrincipal.class);
	    finish();
	    startActivity(intent);
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
