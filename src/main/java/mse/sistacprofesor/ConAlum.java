package mse.sistacprofesor;

/** The teacher's students by course. */
public class ConAlum extends PaginaWeb {
	public ConAlum() {
		super("001conalum.php");
	}
}
