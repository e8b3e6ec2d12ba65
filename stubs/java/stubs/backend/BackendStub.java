/*
 * Stand-in for the app's REST backend (CommonApp.WS_ENDPOINT + "/ws/..."): the real server can't
 * be had here. It serves, on 127.0.0.1, every endpoint the app calls (services/ApiService, the raw
 * multipart calls of controllers/ApiController and the PDF downloads of
 * ConsultationDetailActivity) with the JSON keys the app's models and parsers read, and keeps its
 * state in memory: every answer is computed from that state. The app reaches it only through its
 * "endpoint" preference.
 *
 * Start:      java -cp <classes>:<gson.jar> stubs.backend.BackendStub <port> [version [build]]
 *             (version/build: what check-version answers; default the app's BuildConfig name)
 * In-process: BackendStub s = new BackendStub().start(0); s.getPort(); ... s.stop();
 *
 * Sessions: login, register, external login and invitation confirmation hand out a ps_token. Every
 * /ws/pte/* request and logout must carry psToken and psIdUsuario of a live session, or get 401.
 *
 * The professional's side, for tests and manual runs (POST; parameters as query or form fields;
 * the answer is JSON, 400/404 with {"estado":0,"mensaje":…} when refused):
 *  - POST /stub/user     email, password, nombre, apellido, valor_identificacion, and optionally
 *                        id_tipo_identificacion, id_pais, fecha_nacimiento (yyyy-MM-dd), sexo,
 *                        id_idioma, hash (key for external-login), activo (0 → login "NOTACTIVE").
 *                        Creates a user for login tests; answers the user (without ps_token).
 *  - POST /stub/call     id_consulta [, id_profesional (1 = Dra. Ana Pérez, 2 = Dr. Luis Gómez)].
 *                        Calls the waiting patient in: creates the attention with its OpenTok
 *                        session id and token; answers the attention as get_acceso_atencion does.
 *  - POST /stub/finish   id_atencion or id_consulta. Finishes the live attention (duration from
 *                        the patient's entry); answers {"estado":1,"id_atencion":n}.
 *  - POST /stub/cancel   id_consulta [, estado = C cancelled (default) | D returned | R rejected].
 *                        Closes the active consultation and cancels its live attention.
 *  - POST /stub/expire   id_consulta. The live attention's call expires unanswered (its state
 *                        becomes C); the consultation keeps waiting for another call.
 *  - POST /stub/room     JSON body {"contenido":["<p>…</p>" or a URL, …], "motivos":["…", …]},
 *                        either key optional: the waiting-room pages (contenido-sala-espera) and
 *                        the leaving causes (informacion-cancelacion, ids 1..n) of language ES;
 *                        an empty list leaves none. Answers both lists.
 *  - POST /stub/history  JSON body {"id_atencion":n, and any of "conducta_terapeutica",
 *                        "signos_alarma", "requiere_presencial", "derivacion",
 *                        "derivacion_presencial_obligatoria", "derivacion_comentarios",
 *                        "diagnosticos":[{"diagnostico"}], "practicas":[{"tipo":"LABORATORIO|
 *                        IMAGENES|OTROS","practica"}], "medicamentos":[{"id_farmalink",
 *                        "principio_activo","tipo","concentracion","tamanio","dosificacion"}],
 *                        "archivos":[{"nombre", "contenido" (base64; absent → a small PDF)}]}.
 *                        Sets the attention's record; answers it as historial-consulta does.
 * Files (patient attachments, photos, professional files) are served at GET /files/{key}.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {

    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub();
        if (args.length > 1) stub.setVersion(args[1], args.length > 2 ? args[2] : null);
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + stub.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- lifecycle

    private HttpServer server;
    private ExecutorService executor;
    private String version = ar.com.dorravan.osde.BuildConfig.VERSION_NAME;
    private String build;

    /** Listens on 127.0.0.1; port 0 takes a free one (see getPort). */
    public BackendStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** What check-version answers; a null build makes the app compare the name only. */
    public synchronized void setVersion(String version, String build) {
        this.version = version;
        this.build = build;
    }

    /** The form fields of the attention's last calificar-atencion, or null (for tests). */
    public synchronized Map<String, String> rating(int attentionId) {
        Attention a = attentions.get(attentionId);
        return a == null ? null : a.rating;
    }

    // ---------------------------------------------------------------- state

    static class UserRec {
        int id, personId, idTipoId, idIdioma = 1;
        String email, password, hash, nombre, apellido, valorId, fechaNac, sexo, telefono,
                idPais = "ar", photoKey, pushUserId, pushRegId, firebaseToken;
        boolean active = true;
        Map<String, String> device = new LinkedHashMap<>();
        String[] precall;
    }

    static class Invitation {
        int id, brand, specialtyId;
        String token, created;
        Map<String, String> data;
        Consult consult;
    }

    static class Consult {
        int id, specialtyId, brand, waitedSeconds;
        long queueOrder;
        UserRec user;
        Invitation inv;
        String state = "A", reason, created;
        Map<String, String> closing = new LinkedHashMap<>(), guardian = new LinkedHashMap<>();
        List<Attention> attentions = new ArrayList<>();

        int clinicId() {
            return 1000 + specialtyId;
        }

        Attention live() {
            Attention a = attentions.isEmpty() ? null : attentions.get(attentions.size() - 1);
            return a != null && a.state.equals("A") ? a : null;
        }
    }

    static class Professional {
        final int id;
        final String nombre, apellido, sexo, matType, matId;

        Professional(int id, String nombre, String apellido, String sexo, String matType, String matId) {
            this.id = id; this.nombre = nombre; this.apellido = apellido; this.sexo = sexo;
            this.matType = matType; this.matId = matId;
        }

        String fullName() {
            return ("F".equals(sexo) ? "Dra. " : "Dr. ") + nombre + " " + apellido;
        }
    }

    static class Attention {
        int id, retries, waitSeconds;
        Consult c;
        Professional pro;
        String state = "A", sessionId, token, device, finishDate;
        LocalDateTime created = LocalDateTime.now(), entered;
        Integer callSeconds;
        Map<String, String> rating;
        JsonObject record;
        List<Blob> proFiles = new ArrayList<>();
    }

    static class Blob {
        int id;
        String key = UUID.randomUUID().toString().replace("-", ""), name, description, size, mime;
        byte[] data;
        Consult c;
    }

    private final Gson gson = new Gson();
    private final Map<Integer, UserRec> users = new LinkedHashMap<>();
    private final Map<String, UserRec> sessions = new LinkedHashMap<>();
    private final Map<String, Invitation> invitations = new LinkedHashMap<>();
    private final Map<Integer, Consult> consults = new LinkedHashMap<>();
    private final Map<Integer, Attention> attentions = new LinkedHashMap<>();
    private final Map<String, Blob> files = new LinkedHashMap<>();
    private final List<Blob> attachments = new ArrayList<>();
    private int seq = 100;

    // Reference data the app reads (brand 6 is the app's CommonApp.BRAND).
    private final List<Professional> professionals = List.of(
            new Professional(1, "Ana", "Pérez", "F", "MN", "123456"),
            new Professional(2, "Luis", "Gómez", "M", "MP", "654321"));
    private final Map<Integer, Map<String, Object>> brandConfig = Map.of(6, map(
            "link_asistencia_medica", "https://medical-assistance.example/",
            "whatsapp_numero", "+54 9 11 5555 0100",
            "whatsapp_texto", "Hola, necesito ayuda con mi consulta",
            "upload_sala_activo", 1));
    private final Map<Integer, String> terms = Map.of(6, "<html><body><h3>Términos y condiciones</h3>"
            + "<p>La videoconsulta no reemplaza la atención presencial de urgencias.</p></body></html>");
    private final List<Map<String, Object>> countries = List.of(
            map("id_pais", "ar", "nombre", "Argentina", "codigo_alfa2", "AR"),
            map("id_pais", "uy", "nombre", "Uruguay", "codigo_alfa2", "UY"));
    private final Map<String, List<Map<String, Object>>> idTypes = Map.of(
            "AR", List.of(idType(1, "DNI"), idType(2, "Pasaporte"), idType(3, "LC")),
            "UY", List.of(idType(4, "CI"), idType(2, "Pasaporte")));
    private final List<Map<String, Object>> languages = List.of(
            map("id_idioma", 1, "idioma", "Español", "tag", "ES"),
            map("id_idioma", 2, "idioma", "English", "tag", "EN"));
    private final List<Map<String, Object>> specialties = List.of(
            map("id_especialidad", 1, "especialidad", "Pediatría"),
            map("id_especialidad", 2, "especialidad", "Dermatología"),
            map("id_especialidad", 4, "especialidad", "Clínica médica"));
    private final Map<String, List<Map<String, Object>>> causes = new LinkedHashMap<>(Map.of("ES", List.of(
            map("id_motivo_cancelacion", 1, "motivo_cancelacion", "La espera es demasiado larga"),
            map("id_motivo_cancelacion", 2, "motivo_cancelacion", "Ya no necesito la consulta"),
            map("id_motivo_cancelacion", 3, "motivo_cancelacion", "Problemas de conexión"))));
    private final Map<String, List<String>> roomContent = new LinkedHashMap<>(Map.of("ES", List.of(
            "<h3>Bienvenido a la sala de espera</h3><p>Un profesional te atenderá en breve.</p>",
            "<h3>Antes de la consulta</h3><p>Buscá un lugar tranquilo y con buena conexión.</p>")));
    private final List<Map<String, Object>> news = List.of(
            map("id_novedad", 1, "tipo_usuario", "P", "titulo", "Nueva sala de espera",
                    "contenido", "Ahora podés adjuntar estudios mientras esperás."),
            map("id_novedad", 2, "tipo_usuario", "M", "titulo", "Historia clínica",
                    "contenido", "Nuevos campos de derivación."));
    private final List<Map<String, Object>> videos = List.of(
            map("id_video", 1, "titulo", "Cómo es una videoconsulta", "link_video", "https://videos.example/videoconsulta.mp4"));
    private final List<Map<String, Object>> banners = List.of(
            map("id_banner", 1, "titulo", "Preparate para tu consulta", "link_imagen", "https://assets.example/banner1.png"),
            map("id_banner", 2, "titulo", "Tené a mano tus estudios", "link_imagen", "https://assets.example/banner2.png"));

    private static Map<String, Object> idType(int id, String name) {
        return map("id_tipo_identificacion", id, "tipo_identificacion", name);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code; this.type = type; this.body = body;
        }
    }

    static class Req {
        String method, base;
        String[] seg;
        Map<String, String> q = new LinkedHashMap<>(), f = new LinkedHashMap<>();
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] body;

        String p(String k) {
            return f.containsKey(k) ? f.get(k) : q.get(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    static class Part {
        String filename, type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            req.seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            parseForm(ex.getRequestURI().getRawQuery(), req.q);
            req.body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(req.body, StandardCharsets.UTF_8), req.f);
            } else if (ct != null && ct.startsWith("multipart/form-data")) {
                parseMultipart(req.body, ct, req);
            }
            synchronized (this) {
                r = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = fail(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply fail(int code, String message) {
        return new Reply(code, "application/json; charset=utf-8",
                gson.toJson(map("estado", 0, "mensaje", message)).getBytes(StandardCharsets.UTF_8));
    }

    /** A 200 State reply: estado 1, or 0 with the reason. */
    private Reply state(boolean ok, String message) {
        return json(map("estado", ok ? 1 : 0, "mensaje", message));
    }

    /** Key/value pairs in order; null values are left out, as the server omits them. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("filename=\"([^\"]*)\""),
            TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

    /** Minimal multipart/form-data reader: text parts go to req.f, every part to req.parts. */
    private static void parseMultipart(byte[] body, String contentType, Req req) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            pos += delim.length();
            if (s.startsWith("--", pos)) break;
            int headerEnd = s.indexOf("\r\n\r\n", pos);
            if (headerEnd < 0) break;
            int start = headerEnd + 4, next = s.indexOf("\r\n" + delim, headerEnd + 2);
            if (next < 0) break;
            String headers = s.substring(pos, headerEnd);
            Matcher name = NAME.matcher(headers), file = FILENAME.matcher(headers), type = TYPE.matcher(headers);
            if (name.find()) {
                Part part = new Part();
                part.data = next <= start ? new byte[0] : s.substring(start, next).getBytes(StandardCharsets.ISO_8859_1);
                part.filename = file.find() ? file.group(1) : null;
                part.type = type.find() ? type.group(1).trim() : null;
                req.parts.put(name.group(1), part);
                if (part.filename == null) req.f.put(name.group(1), part.text());
            }
            pos = next + 2;
        }
    }

    // ---------------------------------------------------------------- routing

    private Reply route(Req r) {
        String[] s = r.seg;
        if (s.length == 2 && s[0].equals("files") && r.method.equals("GET")) {
            Blob b = files.get(s[1]);
            return b == null ? fail(404, "Archivo inexistente") : new Reply(200, b.mime, b.data);
        }
        if (s.length >= 2 && s[0].equals("stub") && r.method.equals("POST")) return control(s[1], r);
        if (s.length < 3 || !s[0].equals("ws")) return fail(404, "Ruta desconocida");
        String key = r.method + " " + s[1] + "/" + s[2];
        String a1 = s.length > 3 ? s[3] : null, a2 = s.length > 4 ? s[4] : null, a3 = s.length > 5 ? s[5] : null;
        switch (key) {
            case "GET com/check-version":
                return json(map("version", version, "build", build));
            case "POST usr/login-user":
                return login(r);
            case "POST usr/register-user":
                return register(r);
            case "POST usr/external-login":
                return externalLogin(r);
            case "GET com/get-news": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> n : news) if (String.valueOf(n.get("tipo_usuario")).equalsIgnoreCase(a1)) out.add(n);
                return json(out);
            }
            case "GET com/disclamer":
                return terms.containsKey(toInt(a1)) ? json(map("estado", 1, "disclamer", terms.get(toInt(a1))))
                        : fail(404, "Marca desconocida");
            case "GET com/paises":
                return json(countries);
            case "GET com/idiomas":
                return json(languages);
            case "GET com/tipos-identificacion":
                return json(idTypes.getOrDefault(a1, List.of()));
            case "GET com/especialidades":
                return json(specialties);
            case "GET usr/splash_config":
                return brandConfig.containsKey(toInt(a1)) ? json(map("config", brandConfig.get(toInt(a1))))
                        : fail(404, "Marca desconocida");
            case "GET usr/get_videos_home":
                return json(videos);
            case "POST usr/get-link-triage-vc":
                return createInvitation(r);
            case "GET usr/get-info-shared-vc":
                return sharedVcInfo(a2, toInt(a3));
            case "POST usr/confirmar-consulta-shared":
                return confirm(r);
            default:
                break;
        }
        // Everything else needs a live session.
        UserRec u = sessions.get(r.q.get("psToken"));
        if (u == null || !String.valueOf(u.id).equals(r.q.get("psIdUsuario"))) return fail(401, "Sesión inválida");
        switch (key) {
            case "POST usr/logout":
                sessions.remove(r.q.get("psToken"));
                return state(true, "Sesión cerrada");
            case "POST pte/update-push-data":
                pushData(u, r);
                for (String k : DEVICE_FIELDS) if (r.p(k) != null) u.device.put(k, r.p(k));
                return json(userJson(u, r.q.get("psToken"), r.base));
            case "GET pte/get_token_precall":
                u.precall = new String[]{newSessionId(), newToken()};
                return json(map("session", u.precall[0], "token", u.precall[1]));
            case "GET pte/get_consultas_activas": {
                List<Object> out = new ArrayList<>();
                for (Consult c : consults.values()) if (c.user == u && c.state.equals("A")) out.add(consultJson(c, r.base));
                return json(out);
            }
            case "GET pte/get_acceso_atencion":
                return access(own(u, toInt(a1)));
            case "GET pte/get-estado-consulta":
                return consultationState(own(u, toInt(a1)));
            case "GET pte/get-token-acceso": {
                for (Consult c : consults.values()) {
                    Attention a = c.user == u ? c.live() : null;
                    if (a != null) return json(map("token", a.token, "session", a.sessionId));
                }
                return fail(404, "No hay una atención en curso");
            }
            case "POST pte/ingresar-atencion": {
                Attention a = ownAttention(u, r.i("id_atencion", 0));
                if (a == null) return state(false, "Atención inexistente");
                if (!a.state.equals("A")) return state(false, "La atención expiró");
                if (a.entered == null) a.entered = LocalDateTime.now();
                a.waitSeconds = r.i("segundos_espera", 0);
                a.device = r.p("device");
                a.c.waitedSeconds = a.waitSeconds;
                return state(true, null);
            }
            case "POST pte/finalizar-atencion": {
                Attention a = ownAttention(u, r.i("id_atencion", 0));
                if (a == null || a.state.equals("C")) return state(false, "La atención no está activa");
                if (a.state.equals("A")) finish(a, r.i("segundos_atencion", 0));
                return state(true, null);
            }
            case "POST pte/calificar-atencion": {
                Attention a = ownAttention(u, r.i("id_atencion", 0));
                if (a == null) return state(false, "Atención inexistente");
                a.rating = new LinkedHashMap<>(r.f);
                a.finishDate = r.p("fecha_egreso_paciente");
                return state(true, "Gracias por tu calificación");
            }
            case "POST pte/caducar-atencion": {
                Attention a = ownAttention(u, r.i("id_atencion", 0));
                if (a == null || !a.state.equals("A")) return state(false, "La atención no está activa");
                a.state = "C";
                return state(true, null);
            }
            case "POST pte/cancelar-consulta":
            case "POST pte/devolver-consulta": {
                Consult c = own(u, r.i("id_consulta", 0));
                if (c == null || !c.state.equals("A")) return state(false, "La consulta no está activa");
                c.waitedSeconds = r.i("segundos_espera", c.waitedSeconds);
                for (String k : new String[]{"id_motivo_cancelacion", "motivo_cancelacion", "calificacion"}) {
                    if (r.p(k) != null) c.closing.put(k, r.p(k));
                }
                close(c, key.endsWith("cancelar-consulta") ? "C" : "D");
                return state(true, null);
            }
            case "GET pte/get-motivos-cancelacion":
                return json(causes.get("ES"));
            case "GET pte/informacion-cancelacion":
                return json(map("permitir_agendar", 0, "motivos", causes.getOrDefault(a1, List.of())));
            case "GET pte/contenido-sala-espera":
                return roomContent.containsKey(a1) ? json(map("estado", 1, "config", roomContent.get(a1)))
                        : state(false, "Sin contenido para " + a1);
            case "GET pte/get_banners_sala_espera":
                return json(banners);
            case "GET pte/personas-asociadas":
                return json(List.of());
            case "GET pte/historial-atenciones": {
                if (toInt(a1) != u.personId) return fail(404, "Persona desconocida");
                List<Object> out = new ArrayList<>();
                for (Attention a : attentions.values()) if (a.c.user == u && a.state.equals("F")) out.add(0, historyJson(a, r.base));
                return json(map("historial", out));
            }
            case "GET pte/historial-consulta": {
                Consult c = own(u, toInt(a1));
                Attention done = null;
                if (c != null) for (Attention a : c.attentions) if (a.state.equals("F")) done = a;
                return done == null ? fail(404, "Consulta sin atención finalizada") : json(map("historial", historyJson(done, r.base)));
            }
            case "GET pte/uploads-atencion": {
                Attention a = ownAttention(u, toInt(a1));
                return a == null ? fail(404, "Atención inexistente") : json(uploads(a.c, r.base));
            }
            case "GET pte/obtener-adjuntos": {
                Consult c = own(u, toInt(a1));
                if (c == null) return fail(404, "Consulta inexistente");
                List<Object> out = new ArrayList<>();
                for (Blob b : attachments) {
                    if (b.c == c) out.add(map("detalle", b.description, "nombre_archivo", b.name,
                            "tamanio_archivo", b.size, "id_atencion_file", b.id));
                }
                return json(out);
            }
            case "POST pte/adjuntar-contenido":
                return attach(u, r);
            case "POST pte/eliminar-contenido": {
                int id = r.i("id_atencion_file", 0), cid = r.i("id_consulta_virtual", 0);
                for (Blob b : attachments) {
                    if (b.id == id && b.c.id == cid && b.c.user == u) {
                        attachments.remove(b);
                        files.remove(b.key);
                        return state(true, "Archivo eliminado");
                    }
                }
                return state(false, "El archivo no existe");
            }
            case "POST pte/auto-atender-consulta": {
                Consult c = own(u, r.i("id_consulta_virtual", 0));
                if (c == null || !c.state.equals("A")) return fail(404, "Consulta inexistente");
                if (c.live() == null) callIn(c, professionals.get(0));
                return json(consultJson(c, r.base));
            }
            case "GET pte/get-pdf-vc":
            case "GET pte/get-pdf-laboratorios":
            case "GET pte/get-pdf-imagenes":
            case "GET pte/get-pdf-otras":
            case "GET pte/get-pdf-medicamentos":
            case "GET pte/get-pdf-medicamentos-byid":
                return pdfReply(s[2], ownAttention(u, toInt(a1)), a2);
            default:
                return fail(404, "Ruta desconocida");
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private Consult own(UserRec u, int id) {
        Consult c = consults.get(id);
        return c != null && c.user == u ? c : null;
    }

    private Attention ownAttention(UserRec u, int id) {
        Attention a = attentions.get(id);
        return a != null && a.c.user == u ? a : null;
    }

    // ---------------------------------------------------------------- users and sessions

    private static final String[] DEVICE_FIELDS = {"device", "brand", "app_version", "app_build", "platform",
            "platform_version", "manufacturer", "model", "carrier"};

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String newSessionId() {
        // The id is a fixed prefix plus a random UUID, with no OpenTok session created behind it.
        // OpenTok session ids come from OpenTok's own session-creation API, so OpenTok's servers
        // know of no session with this id.
        return "2_MX4wfn5-" + UUID.randomUUID();
    }

    private String login(UserRec u) {
        String token = newToken();
        sessions.put(token, u);
        return token;
    }

    private UserRec byEmail(String email) {
        for (UserRec u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private Reply login(Req r) {
        String name = r.p("user");
        UserRec u = byEmail(name);
        if (u == null) for (UserRec x : users.values()) if (x.valorId != null && x.valorId.equals(name)) u = x;
        if (u == null || u.password == null || !u.password.equals(r.p("pass"))) {
            return new Reply(401, "text/plain; charset=utf-8", "WRONGUSER".getBytes(StandardCharsets.UTF_8));
        }
        if (!u.active) return new Reply(401, "text/plain; charset=utf-8", "NOTACTIVE".getBytes(StandardCharsets.UTF_8));
        pushData(u, r);
        return json(userJson(u, login(u), r.base));
    }

    private Reply externalLogin(Req r) {
        for (UserRec u : users.values()) {
            if (u.hash != null && u.hash.equals(r.p("hash")) && u.active) return json(userJson(u, login(u), r.base));
        }
        return fail(401, "Hash desconocido");
    }

    private void pushData(UserRec u, Req r) {
        if (r.p("push_user_id") != null) u.pushUserId = r.p("push_user_id");
        if (r.p("push_registration_id") != null) u.pushRegId = r.p("push_registration_id");
        if (r.p("token_firebase") != null) u.firebaseToken = r.p("token_firebase");
    }

    /** Fills a user from form fields (register-user and /stub/user use the same names). */
    private Reply newUser(Req r, boolean register) {
        for (String k : new String[]{"email", "password", "nombre", "apellido", "valor_identificacion"}) {
            if (r.p(k) == null || r.p(k).isEmpty()) return register ? state(false, "Falta el dato " + k) : fail(400, "Falta " + k);
        }
        if (byEmail(r.p("email")) != null) return register ? state(false, "El email ya está registrado") : fail(400, "Email repetido");
        UserRec u = new UserRec();
        u.id = ++seq;
        u.personId = ++seq;
        u.email = r.p("email");
        u.password = r.p("password");
        u.nombre = r.p("nombre");
        u.apellido = r.p("apellido");
        u.valorId = r.p("valor_identificacion");
        u.idTipoId = r.i("id_tipo_identificacion", 1);
        u.idIdioma = r.i(register ? "p_id_idioma" : "id_idioma", 1);
        if (r.p("id_pais") != null) u.idPais = r.p("id_pais").toLowerCase();
        u.fechaNac = r.p("fecha_nacimiento");
        u.sexo = r.p("sexo");
        u.hash = r.p("hash");
        u.active = r.i("activo", 1) == 1;
        pushData(u, r);
        users.put(u.id, u);
        if (!register) return json(userJson(u, null, r.base));
        for (String k : DEVICE_FIELDS) if (r.p(k) != null) u.device.put(k, r.p(k));
        Part photo = r.parts.get("contenido_adjunto");
        if (photo != null && photo.filename != null) u.photoKey = store(photo.filename, photo.type, photo.data, null, null).key;
        Map<String, Object> m = userJson(u, login(u), r.base);
        m.put("mensaje", "Usuario registrado");
        return json(m);
    }

    private Reply register(Req r) {
        return newUser(r, true);
    }

    private String countryName(String idPais) {
        for (Map<String, Object> c : countries) if (c.get("id_pais").equals(idPais)) return (String) c.get("nombre");
        return null;
    }

    private String idTypeName(UserRec u) {
        for (Map<String, Object> t : idTypes.getOrDefault(u.idPais.toUpperCase(), List.of())) {
            if (t.get("id_tipo_identificacion").equals(u.idTipoId)) return (String) t.get("tipo_identificacion");
        }
        return null;
    }

    /** The keys of model.User (Gson) and of parser.UserParser ("usuario", "codigo_alfa2"). */
    private Map<String, Object> userJson(UserRec u, String token, String base) {
        Map<String, Object> lang = languages.get(0);
        for (Map<String, Object> l : languages) if (l.get("id_idioma").equals(u.idIdioma)) lang = l;
        return map("estado", 1, "ps_token", token, "id_usuario", u.id, "id_persona", u.personId,
                "usuario", u.email, "email", u.email, "nombre", u.nombre, "apellido", u.apellido,
                "telefono", u.telefono, "link_foto", u.photoKey == null ? null : base + "/files/" + u.photoKey,
                "id_tipo_identificacion", u.idTipoId, "tipo_identificacion", idTypeName(u),
                "valor_identificacion", u.valorId, "fecha_nacimiento", u.fechaNac, "edad", age(u.fechaNac),
                "sexo", u.sexo, "id_idioma", u.idIdioma, "idioma", lang.get("idioma"), "idioma_tag", lang.get("tag"),
                "id_pais", u.idPais, "id_pais_iso", u.idPais.toUpperCase(), "codigo_alfa2", u.idPais.toUpperCase(),
                "pais_nombre_iso", countryName(u.idPais));
    }

    private static Integer age(String birth) {
        if (birth == null) return null;
        try {
            LocalDate d = birth.contains("/") ? LocalDate.parse(birth, DateTimeFormatter.ofPattern("dd/MM/yyyy")) : LocalDate.parse(birth);
            return Period.between(d, LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- invitations and consultations

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private Reply createInvitation(Req r) {
        for (String k : new String[]{"nombre", "apellido", "valor_identificacion"}) {
            if (r.p(k) == null || r.p(k).isEmpty()) return fail(400, "Falta " + k);
        }
        Invitation inv = new Invitation();
        inv.id = ++seq;
        inv.token = newToken();
        inv.brand = r.i("force_brand", 6);
        inv.specialtyId = r.i("id_especialidad", 4);
        inv.created = LocalDateTime.now().format(STAMP);
        inv.data = new LinkedHashMap<>(r.f);
        invitations.put(inv.token, inv);
        return json(map("token", inv.token));
    }

    private String specialtyName(int id) {
        for (Map<String, Object> s : specialties) if (s.get("id_especialidad").equals(id)) return (String) s.get("especialidad");
        return "Especialidad " + id;
    }

    private UserRec personOf(int idTipo, String valor) {
        for (UserRec u : users.values()) if (u.idTipoId == idTipo && valor.equals(u.valorId)) return u;
        return null;
    }

    /** An invitation is live until the consultation it created is closed. */
    private Reply sharedVcInfo(String token, int brand) {
        Invitation inv = invitations.get(token);
        if (inv == null || inv.brand != brand || (inv.consult != null && !inv.consult.state.equals("A"))) {
            return state(false, "La invitación no es válida o ya fue usada");
        }
        Map<String, String> d = inv.data;
        int idTipo = toInt(d.get("id_tipo_identificacion"));
        UserRec known = personOf(idTipo, d.get("valor_identificacion"));
        Integer years = age(d.get("fecha_nacimiento"));
        Map<String, Object> info = map("id_prestador", inv.brand, "id_consultorio", 1000 + inv.specialtyId, "id_profesional", 0,
                "id_shared_vc", inv.id, "id_motivo_consulta", 0, "nombre", d.get("nombre"), "apellido", d.get("apellido"),
                "id_tipo_identificacion", idTipo, "valor_identificacion", d.get("valor_identificacion"), "id_idioma", 1,
                "id_especialidad", inv.specialtyId, "fecha_nacimiento", d.get("fecha_nacimiento"),
                "sexo", known == null ? null : known.sexo, "id_persona", known == null ? null : String.valueOf(known.personId),
                "id_pais", known == null ? "ar" : known.idPais, "id_turno", 0, "telefono_paciente", d.get("telefono_paciente"),
                "email_paciente", d.get("email"), "tipo_pago", d.get("plan"), "id_tipo_pago", 0,
                "minor", years != null && years < 18 ? 1 : 0, "multiple", 0, "tipo_vc", "E", "fecha_link", inv.created);
        return json(map("estado", 1, "info", info, "recording", 0, "disclamer", terms.get(inv.brand)));
    }

    private Reply confirm(Req r) {
        Invitation inv = invitations.get(r.p("token"));
        if (inv == null || inv.brand != r.i("brand", -1) || (inv.consult != null && !inv.consult.state.equals("A"))) {
            return state(false, "La invitación no es válida o ya fue usada");
        }
        Consult c = inv.consult;
        if (c == null) {
            Map<String, String> d = inv.data;
            int idTipo = toInt(d.get("id_tipo_identificacion"));
            UserRec u = personOf(idTipo, d.get("valor_identificacion"));
            if (u == null) {
                u = new UserRec();
                u.id = ++seq;
                u.personId = ++seq;
                u.idTipoId = idTipo;
                u.valorId = d.get("valor_identificacion");
                u.email = d.get("email");
                u.telefono = d.get("telefono_paciente");
                users.put(u.id, u);
            }
            u.nombre = r.p("nombre") != null ? r.p("nombre") : d.get("nombre");
            u.apellido = r.p("apellido") != null ? r.p("apellido") : d.get("apellido");
            u.fechaNac = r.p("fecha_nacimiento") != null ? r.p("fecha_nacimiento") : d.get("fecha_nacimiento");
            c = new Consult();
            c.id = ++seq;
            c.queueOrder = c.id;
            c.user = u;
            c.inv = inv;
            c.brand = inv.brand;
            c.specialtyId = inv.specialtyId;
            c.reason = "Consulta de " + specialtyName(inv.specialtyId);
            c.created = LocalDateTime.now().format(STAMP);
            for (String k : new String[]{"nombre_adulto", "apellido_adulto", "valor_identificacion_adulto", "relacion_adulto"}) {
                if (r.p(k) != null) c.guardian.put(k, r.p(k));
            }
            consults.put(c.id, c);
            inv.consult = c;
        }
        pushData(c.user, r);
        for (String k : DEVICE_FIELDS) if (r.p(k) != null) c.user.device.put(k, r.p(k));
        if (r.p("canal") != null) c.user.device.put("canal", r.p("canal"));
        Map<String, Object> m = consultJson(c, r.base);
        m.put("estado", 1);
        m.put("id_usuario", c.user.id);
        m.put("ps_token", login(c.user));
        return json(m);
    }

    private boolean waiting(Consult c) {
        return c.state.equals("A") && c.live() == null;
    }

    /** Patients waiting before c in the same room. */
    private int position(Consult c) {
        int n = 0;
        if (!waiting(c)) return 0;
        for (Consult o : consults.values()) {
            if (o != c && waiting(o) && o.clinicId() == c.clinicId() && o.queueOrder < c.queueOrder) n++;
        }
        return n;
    }

    /** Average length of the room's finished calls, in whole minutes (10 while there is none). */
    private int minutesPerPatient(int clinicId) {
        int total = 0, n = 0;
        for (Attention a : attentions.values()) {
            if (a.c.clinicId() == clinicId && a.callSeconds != null) {
                total += a.callSeconds;
                n++;
            }
        }
        return n == 0 ? 10 : Math.max(1, (int) Math.ceil(total / 60.0 / n));
    }

    /** The keys of model.Consultation. */
    private Map<String, Object> consultJson(Consult c, String base) {
        int pos = position(c);
        Attention live = c.live();
        return map("id_consulta_virtual", c.id, "id_atencion", live == null ? 0 : live.id, "id_prestador", c.brand,
                "id_consultorio", c.clinicId(), "denominacion", "Guardia virtual - " + specialtyName(c.specialtyId),
                "nombre", c.user.nombre, "apellido", c.user.apellido, "id_persona", c.user.personId,
                "link_foto", c.user.photoKey == null ? null : base + "/files/" + c.user.photoKey,
                "motivo", c.reason, "edad", age(c.user.fechaNac),
                "retries", live == null ? c.attentions.size() : live.retries, "fecha_acceso_sala_espera", c.created,
                "posicion_consulta", String.valueOf(pos),
                "demora_consulta", (pos + 1) * minutesPerPatient(c.clinicId()) + " minutos",
                "demora_info", pos == 1 ? "Hay 1 paciente antes que vos." : "Hay " + pos + " pacientes antes que vos.",
                "id_especialidad", c.specialtyId, "especialidad", specialtyName(c.specialtyId),
                "tipo_pago", c.inv.data.get("plan"));
    }

    /** get_acceso_atencion: the live attention, or the closing of a cancelled consultation. */
    private Reply access(Consult c) {
        if (c == null) return fail(404, "Consulta inexistente");
        if ("CDR".contains(c.state)) {
            Attention last = c.attentions.isEmpty() ? null : c.attentions.get(c.attentions.size() - 1);
            Map<String, Object> m = last != null ? attentionJson(last) : map("id_atencion", 0, "id_consultorio", c.clinicId());
            m.put("cancelada", true);
            m.put("estado_consulta", c.state);
            return json(List.of(m));
        }
        Attention a = c.live();
        return json(a == null ? List.of() : List.of(attentionJson(a)));
    }

    private Reply consultationState(Consult c) {
        if (c == null) return state(false, "Consulta inexistente");
        Attention last = c.attentions.isEmpty() ? null : c.attentions.get(c.attentions.size() - 1);
        return json(map("estado", 1, "estado_atencion", last == null ? "C" : last.state, "estado_consulta", c.state));
    }

    /** The keys of model.Atention. */
    private Map<String, Object> attentionJson(Attention a) {
        int done = 0, rated = 0;
        double sum = 0;
        for (Attention o : attentions.values()) {
            if (o.pro != a.pro) continue;
            if (o.state.equals("F")) done++;
            if (o.rating != null && toInt(o.rating.get("calificacion_profesional")) > 0) {
                sum += toInt(o.rating.get("calificacion_profesional"));
                rated++;
            }
        }
        return map("id_atencion", a.id, "id_profesional", a.pro.id, "ranking_promedio", rated == 0 ? 0.0 : sum / rated,
                "token_acceso", a.token, "id_consultorio", a.c.clinicId(), "tipo_matricula", a.pro.matType,
                "numero_matricula", a.pro.matId, "apellido", a.pro.apellido, "nombre", a.pro.nombre, "sexo", a.pro.sexo,
                "id_session_tokbox", a.sessionId, "retries", a.retries, "atenciones_exitosas_acumuladas", done,
                "cancelada", a.state.equals("C"), "estado_consulta", a.c.state);
    }

    private Attention callIn(Consult c, Professional pro) {
        Attention a = new Attention();
        a.id = ++seq;
        a.c = c;
        a.pro = pro;
        a.retries = c.attentions.size();
        a.sessionId = newSessionId();
        String claims = "session_id=" + a.sessionId + "&role=publisher&nonce=" + newToken();
        // The token is only the base64 of plain claims, with no API key and no signature. A real
        // OpenTok token is signed by a server SDK with the project's secret, so OpenTok would
        // refuse this one.
        a.token = "T1==" + Base64.getEncoder().encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        c.attentions.add(a);
        attentions.put(a.id, a);
        return a;
    }

    private void finish(Attention a, int seconds) {
        a.state = "F";
        a.callSeconds = seconds > 0 ? seconds
                : a.entered == null ? 0 : (int) java.time.Duration.between(a.entered, LocalDateTime.now()).getSeconds();
        a.c.state = "F";
    }

    private void close(Consult c, String state) {
        Attention a = c.live();
        if (a != null) a.state = "C";
        c.state = state;
    }

    // ---------------------------------------------------------------- files and history

    private Blob store(String name, String mime, byte[] data, Consult c, String description) {
        Blob b = new Blob();
        b.id = ++seq;
        b.name = name;
        String guessed = URLConnection.guessContentTypeFromName(name);
        b.mime = mime != null ? mime : guessed != null ? guessed : "application/octet-stream";
        b.data = data;
        b.c = c;
        b.description = description != null ? description : name;
        b.size = data.length >= 1024 * 1024 ? String.format(java.util.Locale.ROOT, "%.2f MB", data.length / 1048576.0)
                : Math.max(1, data.length / 1024) + " KB";
        files.put(b.key, b);
        return b;
    }

    private Reply attach(UserRec u, Req r) {
        Attention a = r.p("id_atencion") != null ? ownAttention(u, r.i("id_atencion", 0)) : null;
        Consult c = a != null ? a.c : own(u, r.i("id_consulta_virtual", 0));
        Part file = r.parts.get("contenido_adjunto");
        if (c == null) return state(false, "Consulta inexistente");
        if (file == null || file.data.length == 0) return state(false, "Falta el archivo");
        String name = r.p("nombre_archivo") != null ? r.p("nombre_archivo") : file.filename;
        Blob b = store(name, file.type, file.data, c, r.p("descripcion"));
        if (r.p("tamanio_archivo") != null) b.size = r.p("tamanio_archivo");
        attachments.add(b);
        return json(map("estado", 1, "mensaje", "Archivo adjuntado", "descripcion", b.description, "id_atencion_file", b.id));
    }

    /** The keys of model.Upload; values TYPEIMG "IMAGEN" and TYPEFILE "ARCHIVO". */
    private List<Object> uploads(Consult c, String base) {
        List<Object> out = new ArrayList<>();
        for (Blob b : attachments) {
            if (b.c == c) out.add(map("tipo_archivo", b.mime.startsWith("image") ? "IMAGEN" : "ARCHIVO",
                    "descripcion", b.description, "link_archivo", base + "/files/" + b.key));
        }
        return out;
    }

    /** The keys of model.ConsultationDetail.History. */
    private Map<String, Object> historyJson(Attention a, String base) {
        Map<String, Object> m = map("id_atencion", a.id, "id_consulta_virtual", a.c.id,
                "fecha", (a.entered != null ? a.entered : a.created).format(SHOWN),
                "duracion", a.callSeconds == null ? null : a.callSeconds / 60.0, "motivo", a.c.reason,
                "profesional", a.pro.fullName());
        if (a.record != null) for (Map.Entry<String, JsonElement> e : a.record.entrySet()) m.put(e.getKey(), e.getValue());
        List<Object> shared = new ArrayList<>();
        for (Blob b : a.proFiles) shared.add(map("nombreFile", b.name, "file", base + "/files/" + b.key));
        m.put("archivos", shared);
        m.put("uploads", uploads(a.c, base));
        return m;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<JsonObject> items(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    /** The PDFs of ConsultationDetailActivity, written from the attention's record. */
    private Reply pdfReply(String kind, Attention a, String byId) {
        if (a == null) return fail(404, "Atención inexistente");
        JsonObject rec = a.record;
        UserRec p = a.c.user;
        List<String> lines = new ArrayList<>();
        lines.add("Paciente: " + p.apellido + ", " + p.nombre + " - Documento " + p.valorId);
        lines.add("Profesional: " + a.pro.fullName() + " (" + a.pro.matType + " " + a.pro.matId + ")");
        lines.add("Fecha: " + (a.entered != null ? a.entered : a.created).format(SHOWN));
        lines.add("");
        String title;
        int before = lines.size();
        switch (kind) {
            case "get-pdf-vc":
                title = "Resumen de la atención " + a.id;
                lines.add("Motivo: " + a.c.reason);
                if (a.callSeconds != null) lines.add("Duración: " + a.callSeconds / 60 + " min");
                for (JsonObject d : items(rec, "diagnosticos")) lines.add("Diagnóstico: " + str(d, "diagnostico"));
                for (String[] k : new String[][]{{"conducta_terapeutica", "Indicaciones"}, {"signos_alarma", "Signos de alarma"},
                        {"requiere_presencial", "Requiere atención presencial"}, {"derivacion", "Derivación"},
                        {"derivacion_comentarios", "Comentarios de la derivación"}}) {
                    if (str(rec, k[0]) != null) lines.add(k[1] + ": " + str(rec, k[0]));
                }
                break;
            case "get-pdf-laboratorios":
            case "get-pdf-imagenes":
            case "get-pdf-otras": {
                String type = kind.endsWith("laboratorios") ? "LABORATORIO" : kind.endsWith("imagenes") ? "IMAGENES" : "OTROS";
                title = "Orden de " + type.toLowerCase() + " - atención " + a.id;
                before = lines.size();
                for (JsonObject x : items(rec, "practicas")) if (type.equals(str(x, "tipo"))) lines.add("- " + str(x, "practica"));
                break;
            }
            default: {
                title = "Receta - atención " + a.id + (byId != null ? " - receta " + byId : "");
                before = lines.size();
                for (JsonObject x : items(rec, "medicamentos")) {
                    String id = str(x, "id_farmalink");
                    if (byId != null && !byId.equals(id)) continue;
                    StringBuilder sb = new StringBuilder("- ");
                    for (String k : new String[]{"principio_activo", "tipo", "concentracion", "tamanio", "dosificacion"}) {
                        if (str(x, k) != null) sb.append(str(x, k)).append("  ");
                    }
                    lines.add(sb.toString().trim());
                }
            }
        }
        if (lines.size() == before && !kind.equals("get-pdf-vc")) return fail(404, "La atención no tiene ese documento");
        return new Reply(200, "application/pdf", pdf(title, lines));
    }

    /** A one-page PDF (Helvetica, WinAnsi) with a title and wrapped lines. */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 790 Td 18 TL (").append(esc(title)).append(") Tj /F1 11 Tf T* T*\n");
        int n = 0;
        for (String line : lines) {
            for (String part : wrap(line, 90)) {
                if (n++ < 60) text.append('(').append(esc(part)).append(") '\n");
            }
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Escapes PDF string syntax and keeps one byte per char (Latin-1, '?' otherwise). */
    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch == '(' || ch == ')' || ch == '\\') b.append('\\');
            b.append(ch < 256 && ch >= 32 ? ch : '?');
        }
        return b.toString();
    }

    private static List<String> wrap(String s, int width) {
        List<String> out = new ArrayList<>();
        while (s.length() > width) {
            int cut = s.lastIndexOf(' ', width);
            if (cut <= 0) cut = width;
            out.add(s.substring(0, cut));
            s = s.substring(cut).trim();
        }
        out.add(s);
        return out;
    }

    // ---------------------------------------------------------------- professional's control

    private Reply control(String what, Req r) {
        switch (what) {
            case "user":
                return newUser(r, false);
            case "call": {
                Consult c = consults.get(r.i("id_consulta", 0));
                if (c == null || !c.state.equals("A")) return fail(404, "No hay una consulta activa con ese id");
                if (c.live() != null) return fail(400, "La consulta ya tiene una atención en curso");
                Professional pro = null;
                for (Professional p : professionals) if (p.id == r.i("id_profesional", 1)) pro = p;
                if (pro == null) return fail(404, "Profesional desconocido");
                return json(attentionJson(callIn(c, pro)));
            }
            case "finish": {
                Attention a = attentions.get(r.i("id_atencion", 0));
                Consult c = consults.get(r.i("id_consulta", 0));
                if (a == null && c != null) a = c.live();
                if (a == null || !a.state.equals("A")) return fail(404, "No hay una atención en curso");
                finish(a, 0);
                return json(map("estado", 1, "id_atencion", a.id));
            }
            case "cancel": {
                Consult c = consults.get(r.i("id_consulta", 0));
                String st = r.p("estado") != null ? r.p("estado") : "C";
                if (c == null || !c.state.equals("A")) return fail(404, "No hay una consulta activa con ese id");
                if (!List.of("C", "D", "R").contains(st)) return fail(400, "estado debe ser C, D o R");
                close(c, st);
                return json(map("estado", 1, "id_consulta", c.id, "estado_consulta", st));
            }
            case "expire": {
                Consult c = consults.get(r.i("id_consulta", 0));
                Attention a = c == null ? null : c.live();
                if (a == null) return fail(404, "No hay una atención en curso");
                a.state = "C";
                return json(map("estado", 1, "id_atencion", a.id));
            }
            case "room": {
                JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (body.has("contenido")) {
                    List<String> pages = new ArrayList<>();
                    for (JsonElement e : body.getAsJsonArray("contenido")) pages.add(e.getAsString());
                    roomContent.put("ES", pages);
                }
                if (body.has("motivos")) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (JsonElement e : body.getAsJsonArray("motivos")) {
                        list.add(map("id_motivo_cancelacion", list.size() + 1, "motivo_cancelacion", e.getAsString()));
                    }
                    causes.put("ES", list);
                }
                return json(map("contenido", roomContent.get("ES"), "motivos", causes.get("ES")));
            }
            case "history": {
                JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                Attention a = attentions.get(body.has("id_atencion") ? body.get("id_atencion").getAsInt() : r.i("id_atencion", 0));
                if (a == null) return fail(404, "Atención inexistente");
                JsonArray shared = body.has("archivos") ? body.remove("archivos").getAsJsonArray() : new JsonArray();
                body.remove("id_atencion");
                a.record = body;
                a.proFiles.clear();
                for (JsonElement e : shared) {
                    JsonObject f = e.getAsJsonObject();
                    String name = str(f, "nombre");
                    byte[] data = str(f, "contenido") != null ? Base64.getDecoder().decode(str(f, "contenido"))
                            : pdf(name, List.of("Archivo compartido por " + a.pro.fullName()));
                    a.proFiles.add(store(name, str(f, "contenido") != null ? null : "application/pdf", data, a.c, name));
                }
                return json(historyJson(a, r.base));
            }
            default:
                return fail(404, "Control desconocido");
        }
    }
}
