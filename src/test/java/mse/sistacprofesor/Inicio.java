package mse.sistacprofesor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host here, Robolectric (the README's start command): the launcher activity
 * that the manifest declares, with -Dcodigo and -Dclave typed into it and its button tapped (Sesion);
 * then prints the screen that the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void inicia() throws Exception {
		Login login = Sesion.ingresa(System.getProperty("codigo", ""), System.getProperty("clave", ""));
		System.out.println("Login: " + ShadowToast.getTextOfLatestToast());

		Intent siguiente = shadowOf(login).getNextStartedActivity();
		if (siguiente == null) return;
		AppCompatActivity pantalla = (AppCompatActivity) Robolectric.buildActivity(
				Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
		System.out.println("Screen: " + pantalla.getClass().getSimpleName());
		System.out.println("Title: " + pantalla.getSupportActionBar().getTitle()
				+ " / " + pantalla.getSupportActionBar().getSubtitle());
		System.out.println("Teacher: " + ((TextView) pantalla.findViewById(R.id.txtmuestraprofe)).getText());
		ViewGroup botones = (ViewGroup) pantalla.findViewById(R.id.button).getParent();
		for (int i = 0; i < botones.getChildCount(); i++)
			if (botones.getChildAt(i) instanceof Button && botones.getChildAt(i).getVisibility() == View.VISIBLE)
				System.out.println("  [" + ((Button) botones.getChildAt(i)).getText() + "]");
	}
}
