package mse.sistacprofesor;

/** Grades so far of the students in the teacher's courses. */
public class ConNota extends PaginaWeb {
	public ConNota() {
		super("001connota.php");
	}
}
