package mse.sistacprofesor;

/** The communications the teacher has sent to students. */
public class ComuAlu01 extends ListaWeb {
	public ComuAlu01() {
		super("001comualu.php");
	}
}
