// The stand-in school server: a small replacement for the school's PHP site, which can't be had here.
// It answers the app's requests from the data file named on its command line (colegio.txt) and from
// what the app sends; what it doesn't know gets a 404. Run: java stubs/ServidorColegio.java stubs/colegio.txt
// It listens on 127.0.0.1:80; stubs/hosts sends www.google.com and school-portal.example there.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServidorColegio {
    static final String BASE = "http://school-portal.example/";
    /** The data file's rows, split at |; tasks, communications and attendance marks are added here. */
    static final List<String[]> filas = new ArrayList<>();
    static Path carpeta;

    public static void main(String[] args) throws IOException {
        Path datos = Path.of(args[0]);
        carpeta = datos.toAbsolutePath().getParent();
        for (String linea : Files.readAllLines(datos, UTF_8))
            if (!linea.isBlank() && !linea.startsWith("#")) filas.add(linea.split("\\|"));
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        servidor.createContext("/", x -> {
            try {
                atiende(x);
            } catch (RuntimeException e) {
                e.printStackTrace();
                responde(x, 500, "text/plain", e.toString().getBytes(UTF_8));
            }
        });
        servidor.start();
        System.out.println("stand-in school server on 127.0.0.1:80");
    }

    /** Rows of one kind whose next fields are the values given. */
    static List<String[]> busca(String tipo, String... valores) {
        List<String[]> hallados = new ArrayList<>();
        siguiente:
        for (String[] f : filas) {
            if (!f[0].equals(tipo) || f.length <= valores.length) continue;
            for (int i = 0; i < valores.length; i++) if (!f[i + 1].equals(valores[i])) continue siguiente;
            hallados.add(f);
        }
        return hallados;
    }

    static synchronized void atiende(HttpExchange x) throws IOException {
        String ruta = x.getRequestURI().getPath();
        if (String.valueOf(x.getRequestHeaders().getFirst("Host")).startsWith("www.google.com")) {
            if (ruta.equals("/")) responde(x, 200, "text/html", "<html><body>ok</body></html>".getBytes(UTF_8));
            else responde(x, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (String par : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) p.put(URLDecoder.decode(par.substring(0, igual), UTF_8), URLDecoder.decode(par.substring(igual + 1), UTF_8));
        }
        String[] partes = ruta.split("/");
        String cole = partes.length == 3 ? partes[1] : "";
        if (cole.isEmpty() || !partes[2].equals("appandroid.php") && busca("colegio", cole).isEmpty()) {
            responde(x, 404, "text/plain", new byte[0]);
            return;
        }
        String prof = p.getOrDefault("codprof", "");
        String respuesta;
        switch (partes[2]) {
            case "appandroid.php": {
                List<String[]> c = busca("colegio", p.getOrDefault("entmat", ""));
                respuesta = c.isEmpty() ? "{\"existe_sn\":0}"
                        : json("existe_sn", 1, "rutaentidad", BASE + c.get(0)[1] + "/", "nombrecole", c.get(0)[2]);
                break;
            }
            case "001logpfs.php": {
                List<String[]> t = busca("profesor", cole, p.getOrDefault("username", ""), p.getOrDefault("password", ""));
                respuesta = t.isEmpty() ? json("success", 0, "message", "Usuario o contraseña incorrectos")
                        : json("success", 1, "message", "Bienvenido(a) " + t.get(0)[4],
                        "rutaimg", BASE + cole + "/imagen.png", "rutalogo", BASE + cole + "/logo.png",
                        "codpro", t.get(0)[2], "txtpro", t.get(0)[4], "asistencia", Integer.parseInt(t.get(0)[5]));
                break;
            }
            case "imagen.png":
            case "logo.png":
                responde(x, 200, "image/png", Files.readAllBytes(carpeta.resolve(partes[2])));
                return;
            case "001visitas.php": {
                List<String[]> v = new ArrayList<>();
                for (String[] f : busca("visita", cole, prof, p.getOrDefault("tpvis", "")))
                    if (f[4].compareTo(p.getOrDefault("fecini", "")) >= 0 && f[4].compareTo(p.getOrDefault("fecfin", "")) <= 0)
                        v.add(new String[] {f[4], f[5]});
                respuesta = pagina("Visitas del " + p.get("fecini") + " al " + p.get("fecfin"), tabla(v, "Fecha", "Detalle"));
                break;
            }
            case "001comupr.php": {
                List<String[]> c = new ArrayList<>();
                for (String[] f : busca("comunicado", cole, prof)) c.add(new String[] {f[3], f[4], f[5]});
                respuesta = pagina("Comunicados recibidos", tabla(c, "Fecha", "Asunto", "Detalle"));
                break;
            }
            case "001conalum.php":
                respuesta = pagina("Mis alumnos", tabla(alumnos(cole, prof), "Curso", "Alumno"));
                break;
            case "001connota.php":
                respuesta = pagina("Notas", tabla(deAlumnos("nota", cole, prof), "Curso", "Alumno", "Asignatura", "Nota"));
                break;
            case "001hojavida.php":
                respuesta = pagina("Hoja de vida", tabla(deAlumnos("hoja", cole, prof), "Curso", "Alumno", "Fecha", "Observación"));
                break;
            case "001asistencia.php":
                respuesta = asistencia(cole, prof, p);
                break;
            case "001tareas.php":
                respuesta = pagina("Tareas", tabla(recientes("tarea", cole, prof), "Curso", "Fecha", "Detalle"));
                break;
            case "001comualu.php":
                respuesta = pagina("Comunicados a alumnos", tabla(recientes("comualu", cole, prof), "Curso", "Asunto", "Detalle"));
                break;
            case "001grabatarea.php":
                respuesta = graba("tarea", cole, p, "Tarea grabada", "curso", "fecha", "detalle");
                break;
            case "001grabacomu.php":
                respuesta = graba("comualu", cole, p, "Comunicado enviado", "curso", "asunto", "detalle");
                break;
            default:
                responde(x, 404, "text/plain", new byte[0]);
                return;
        }
        responde(x, 200, respuesta.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8",
                respuesta.getBytes(UTF_8));
    }

    /** The teacher's students, as {course, name}, by the courses the teacher teaches. */
    static List<String[]> alumnos(String cole, String prof) {
        List<String[]> a = new ArrayList<>();
        for (String[] curso : busca("curso", cole, prof))
            for (String[] alumno : busca("alumno", cole, curso[3])) a.add(new String[] {curso[3], alumno[3]});
        return a;
    }

    /** Rows of a kind kept by student (nota, hoja) for the teacher's students, led by course and name. */
    static List<String[]> deAlumnos(String tipo, String cole, String prof) {
        List<String[]> r = new ArrayList<>();
        for (String[] a : alumnos(cole, prof))
            for (String[] f : busca(tipo, cole, a[1])) r.add(new String[] {a[0], a[1], f[3], f[4]});
        return r;
    }

    /** The teacher's tasks or communications to students, newest first, as {course, field, detail}. */
    static List<String[]> recientes(String tipo, String cole, String prof) {
        List<String[]> r = new ArrayList<>();
        for (String[] f : busca(tipo, cole, prof)) r.add(0, new String[] {f[3], f[4], f[5]});
        return r;
    }

    static String graba(String tipo, String cole, Map<String, String> p, String hecho, String... campos) {
        List<String> faltan = new ArrayList<>();
        for (String c : campos) if (p.getOrDefault(c, "").isBlank()) faltan.add(c);
        if (!faltan.isEmpty()) return json("success", 0, "message", "Falta: " + String.join(", ", faltan));
        filas.add(new String[] {tipo, cole, p.getOrDefault("codprof", ""), p.get(campos[0]), p.get(campos[1]), p.get(campos[2])});
        return json("success", 1, "message", hecho);
    }

    /** The attendance form; a submit (grabar) records today's marks first and the page shows them. */
    static String asistencia(String cole, String prof, Map<String, String> p) {
        List<String[]> alumnos = alumnos(cole, prof);
        String hoy = LocalDate.now().toString();
        if (p.containsKey("grabar")) {
            filas.removeAll(busca("asistencia", cole, hoy, prof));
            for (int i = 0; i < alumnos.size(); i++)
                filas.add(new String[] {"asistencia", cole, hoy, prof, alumnos.get(i)[1], p.containsKey("p" + i) ? "Presente" : "Ausente"});
        }
        StringBuilder form = new StringBuilder("<form method=\"post\"><input type=\"hidden\" name=\"codprof\" value=\"")
                .append(esc(prof)).append("\"><input type=\"hidden\" name=\"grabar\" value=\"1\">");
        for (int i = 0; i < alumnos.size(); i++)
            form.append("<p><label><input type=\"checkbox\" name=\"p").append(i).append("\" value=\"1\"> ")
                    .append(esc(alumnos.get(i)[0] + " - " + alumnos.get(i)[1])).append("</label></p>");
        form.append("<input type=\"submit\" value=\"Grabar asistencia\"></form>");
        List<String[]> marcas = new ArrayList<>();
        for (String[] f : busca("asistencia", cole, hoy, prof)) marcas.add(new String[] {f[4], f[5]});
        return pagina("Asistencia del " + hoy, form + "<h4>Registrada hoy</h4>" + tabla(marcas, "Alumno", "Asistencia"));
    }

    static String json(Object... pares) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < pares.length; i += 2) {
            if (i > 0) s.append(',');
            s.append('"').append(pares[i]).append("\":");
            if (pares[i + 1] instanceof String)
                s.append('"').append(((String) pares[i + 1]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            else s.append(pares[i + 1]);
        }
        return s.append('}').toString();
    }

    static String tabla(List<String[]> filas, String... cabeceras) {
        if (filas.isEmpty()) return "<p>No hay registros.</p>";
        StringBuilder s = new StringBuilder("<table border=\"1\"><tr>");
        for (String c : cabeceras) s.append("<th>").append(esc(c)).append("</th>");
        for (String[] f : filas) {
            s.append("</tr><tr>");
            for (String c : f) s.append("<td>").append(esc(c)).append("</td>");
        }
        return s.append("</tr></table>").toString();
    }

    static String pagina(String titulo, String cuerpo) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(titulo) + "</h3>" + cuerpo + "</body></html>";
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void responde(HttpExchange x, int estado, String tipo, byte[] cuerpo) throws IOException {
        x.getResponseHeaders().set("Content-Type", tipo);
        x.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(cuerpo);
        }
    }
}
