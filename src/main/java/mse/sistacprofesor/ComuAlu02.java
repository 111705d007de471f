package mse.sistacprofesor;

/** A new communication to students. */
public class ComuAlu02 extends Formulario {
	public ComuAlu02() {
		super("001grabacomu.php", "asunto", "Asunto");
	}
}
