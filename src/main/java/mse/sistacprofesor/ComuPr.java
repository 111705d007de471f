package mse.sistacprofesor;

/** The school's communications to the teacher. */
public class ComuPr extends PaginaWeb {
	public ComuPr() {
		super("001comupr.php");
	}
}
