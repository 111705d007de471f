package mse.sistacprofesor;

/** The record entries of the teacher's students. */
public class HojaVida extends PaginaWeb {
	public HojaVida() {
		super("001hojavida.php");
	}
}
