/*
 * Hosts a notices screen with two action-bar tabs, one for existing notices (ComuAlu01) and one
 * for a new notice (ComuAlu02). Each tab's TabsListener swaps its own fragment into the activity's
 * content view. Both the up arrow and the back key finish this screen and start a new
 * MenuPrincipal.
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

public class TabsComunicados extends ActionBarActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; any other item falls through to the default handling.
        boolean salida=false;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(this, MenuPrincipal.class);
                this.finish();
                startActivity(i);
                salida=true;
        }
        if (!salida)
        {
            salida = super.onOptionsItemSelected(item);

        }
        return salida;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow, whose clicks arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        VarGlobales globalVariable = (VarGlobales) getApplicationContext();
        String NomCol = globalVariable.getNombreColegio();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("SISTACNET Profesor");
        actionBar.setSubtitle(NomCol);

        // Adding the first tab also selects it, so ComuAlu01 is placed without a layout from
        // setContentView.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tab = actionBar
                .newTab()
                .setText("Existentes")
                .setTabListener(
                        new TabsListener<ComuAlu01>(this, "Existentes",
                                ComuAlu01.class));
        actionBar.addTab(tab);

        tab = actionBar
                .newTab()
                .setText("Nuevo Comunicado")
                .setTabListener(
                        new TabsListener<ComuAlu02>(this, "Nuevo Comunicado",
                                ComuAlu02.class));
        actionBar.addTab(tab);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens a new menu and finishes this screen; the event is then also passed to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, MenuPrincipal.class);
            this.finish();
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Creates its fragment once in the constructor and reuses that same instance each time the tab
     * is selected.
     */
    public class TabsListener<T extends Fragment> implements ActionBar.TabListener {

        private Fragment fragment;
        private final String tag;

        public TabsListener(Activity activity, String tag, Class<T> clz) {
            this.tag = tag;
            this.fragment = Fragment.instantiate(activity, clz.getName());

        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Replaces whatever occupies the activity content view with this tab's fragment under
            // its tag.
            ft.replace(android.R.id.content, fragment, this.tag);
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Removing on unselect empties the content view before the other tab's replace adds
            // its fragment; reselecting does nothing.
            ft.remove(fragment);
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    }

}
