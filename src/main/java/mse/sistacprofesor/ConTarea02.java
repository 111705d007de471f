/*
 * The new-task form: the date goes to 001grabatarea.php as fecha.
 */
package mse.sistacprofesor;

/** A new task. */
public class ConTarea02 extends Formulario {
	public ConTarea02() {
		super("001grabatarea.php", "fecha", "Fecha (aaaa-mm-dd)");
	}
}
