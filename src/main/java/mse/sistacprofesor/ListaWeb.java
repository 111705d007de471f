package mse.sistacprofesor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The "Existentes" tab: the list that a script of the school's server answers for the teacher,
 * posted anew each time the tab is shown.
 */
public class ListaWeb extends Fragment {
	private final String script;

	protected ListaWeb(String script) {
		this.script = script;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vista = inflater.inflate(R.layout.pagina_web, container, false);
		PaginaWeb.muestra(getActivity(), (WebView) vista.findViewById(R.id.webView), script);
		return vista;
	}
}
