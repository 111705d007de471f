package mse.sistacprofesor;

/** The attendance form of the teacher's students, which posts the marks back to its script. */
public class AsistenciaAlu extends PaginaWeb {
	public AsistenciaAlu() {
		super("001asistencia.php");
	}
}
