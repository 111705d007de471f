package mse.sistacprofesor;

/** The tasks the teacher has set. */
public class ConTarea01 extends ListaWeb {
	public ConTarea01() {
		super("001tareas.php");
	}
}
