/*
 * Builds the send-new-item tab from the formulario layout and, when grabar is tapped, posts the
 * teacher's code plus the three typed fields to the school's base URL joined with the subclass's
 * script. The request goes through JSONParser. Subclasses fix only the script, the name of the
 * middle parameter and the hint on its field. The EditText fields are looked up in onCreateView,
 * so onClick relies on the view having been created first.
 */
package mse.sistacprofesor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The tab that sends a new item to the school's server: curso, one field of its own (campo) and
 * detalle, with the teacher's code. The server's message shows as a toast.
 */
public class Formulario extends Fragment implements View.OnClickListener {
	private final String script;
	private final String campo;
	private final String etiqueta;
	/**
	 * Set only in onCreateView and read in onClick, so they stay null until the view exists.
	 */
	private EditText curso, dato, detalle;

	protected Formulario(String script, String campo, String etiqueta) {
		this.script = script;
		this.campo = campo;
		this.etiqueta = etiqueta;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vista = inflater.inflate(R.layout.formulario, container, false);
		curso = (EditText) vista.findViewById(R.id.curso);
		dato = (EditText) vista.findViewById(R.id.dato);
		dato.setHint(etiqueta);
		detalle = (EditText) vista.findViewById(R.id.detalle);
		vista.findViewById(R.id.grabar).setOnClickListener(this);
		return vista;
	}

	@Override
	public void onClick(View v) {
		VarGlobales globalVariable = (VarGlobales) getActivity().getApplicationContext();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("codprof", globalVariable.getCodProfe()));
		params.add(new BasicNameValuePair("curso", curso.getText().toString()));
		// The middle field is posted under the subclass's name, so ConTarea02 with 2026-12-20
		// typed sends fecha=2026-12-20.
		params.add(new BasicNameValuePair(campo, dato.getText().toString()));
		params.add(new BasicNameValuePair("detalle", detalle.getText().toString()));
		String mensaje;
		try {
			// The request runs inside the click handler, so the toast is ready as soon as the tap
			// returns. An answer without a message key also fails here, since getString throws
			// JSONException.
			mensaje = new JSONParser().makeHttpRequest(globalVariable.getRutaEntidad() + script, "POST", params)
					.getString("message");
		} catch (JSONException e) {
			// A failed request, a non-JSON answer and a missing message all end here, because
			// JSONParser turns IO errors into JSONException.
			mensaje = "No se pudo enviar: " + e.getMessage();
		}
		Toast.makeText(getActivity(), mensaje, Toast.LENGTH_LONG).show();
	}
}
