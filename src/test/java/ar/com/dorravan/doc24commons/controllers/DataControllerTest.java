/*
 * Drives the app's data controller through each of its jobs and checks what every asynchronous
 * request hands back. Each call goes through answer(), which passes in a Got collector and polls
 * its done flag. Each callback shape therefore collapses into one Object: the exception if one
 * came, else the result. Helpers first create users or consultations through post() on the /stub
 * paths and read back the credentials those replies carry. Later tests point a DataController at
 * local HttpServer instances that reply badly, to check which exception type each failure becomes.
 */
package ar.com.dorravan.doc24commons.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.Test;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.exceptions.LoginException;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.SignupException;
import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Atention;
import ar.com.dorravan.doc24commons.model.CauseCancelConsultation;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.File;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.Session;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.Upload;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.Video;
import ar.com.dorravan.osde.StubbedAppTest;

/** Jobs 1-9 of the data layer: CommonApp.controller() (DataController → ApiController) against the stand-in. */
public class DataControllerTest extends StubbedAppTest {

    /** Takes whatever any of the three callback kinds gets: the exception, else the result. */
    static class Got implements ObjectCallback, ListCallback, Callback {
        /**
         * Holds the exception when one arrives, otherwise the result. It is volatile because the
         * callback and the thread polling in answer() need not be the same.
         */
        volatile Object value;
        /**
         * Written after value, so a reader that sees done as true through the volatile read also
         * sees the value stored before it.
         */
        volatile boolean done;

        /**
         * An exception wins even when a result comes with it. Tests tell outcomes apart only by
         * instanceof or by null.
         */
        public void done(Exception e, Object o) {
            value = e != null ? e : o;
            done = true;
        }

        /**
         * The cast to Object selects the two-argument Object overload instead of calling this list
         * overload again.
         */
        public void done(Exception e, ArrayList<?> list) {
            done(e, (Object) list);
        }

        /**
         * Success on a callback with no payload stores null, which is what the logout and
         * endConsultation tests assert with assertNull.
         */
        public void done(Exception e) {
            done(e, null);
        }
    }

    /**
     * Blocks the test thread until the request has called back at least once, then returns what
     * Got stored. A second delivery would silently overwrite the value, so counting deliveries
     * needs its own callback, as aBrokenAnswerIsAnErrorOnce does.
     */
    private static Object answer(Consumer<Got> request) {
        Got g = new Got();
        request.accept(g);
        waitUntil(() -> g.done);
        return g.value;
    }

    /**
     * Fails with a Gson exception if the reply to the form post is not a JSON object.
     */
    private JsonObject json(String path, String... kv) throws Exception {
        return JsonParser.parseString(post(path, kv)).getAsJsonObject();
    }

    /**
     * Builds a new instance on each call with fixed ids, so no request shares a mutable PushUser
     * with another.
     */
    private static PushUser push() {
        PushUser p = new PushUser();
        p.userId = "os-1";
        p.registrationId = "reg-1";
        p.firebaseToken = "fb-1";
        return p;
    }

    /**
     * Brand "6" and the fixed device strings are the same for every sign-in here. The result is a
     * User or the exception the controller chose.
     */
    private Object login(String email, String password) {
        return answer(g -> CommonApp.controller().login(email, password, "6", "1.0", "Android", "35", "Google",
                "Pixel", push(), 6, g));
    }

    /** A user created on the stand-in and signed in. */
    private User signedIn(String email) throws Exception {
        // The account is created with password clave1 and then signed in with it. If login answers
        // an exception instead, the cast below throws ClassCastException.
        post("/stub/user", "email", email, "password", "clave1", "nombre", "Eva", "apellido", "Ruiz", "valor_identificacion", "20111222");
        return (User) login(email, "clave1");
    }

    /**
     * Copies only the id and swaps the token, so requests made with it carry a token the server
     * does not know, such as "muerto".
     */
    private static User withToken(User u, String token) {
        User x = new User();
        x.id_usuario = u.id_usuario;
        x.ps_token = token;
        return x;
    }

    /** A patient's consultation the professional has called in: invitation, confirmation, /stub/call. */
    private SharedConsultation calledIn(Atention[] attention) throws Exception {
        // The identification value is nanoTime modulo 100000000, at most eight digits. For
        // example, 123456789012 gives 56789012, so repeated calls in one run create distinct
        // patients.
        String token = json("/ws/usr/get-link-triage-vc", "nombre", "Eva", "apellido", "Ruiz",
                "valor_identificacion", "" + System.nanoTime() % 100000000).get("token").getAsString();
        Gson gson = new Gson();
        // Confirming with the invitation token yields the shared consultation. Its id then lets
        // /stub/call open an attention for it.
        SharedConsultation sc = gson.fromJson(post("/ws/usr/confirmar-consulta-shared", "brand", "6", "token", token), SharedConsultation.class);
        // The array slot returns the attention to the caller alongside the consultation. Copying
        // its id into atentionId lets later requests on sc address that attention.
        attention[0] = gson.fromJson(post("/stub/call", "id_consulta", "" + sc.id), Atention.class);
        sc.atentionId = attention[0].id;
        return sc;
    }

    /**
     * The patient's own credentials come from the confirmed consultation, not from a sign-in.
     */
    private static User userOf(SharedConsultation sc) {
        User u = new User();
        u.id_usuario = sc.userId;
        u.ps_token = sc.psToken;
        return u;
    }

    /** What a signup form fills in. */
    private static User newUser() {
        // The fixed email makes a second signup with this user collide with the first.
        User nu = new User();
        nu.nombre = "Luis";
        nu.apellido = "Sosa";
        nu.id_tipo_identificacion = 1;
        nu.valor_identificacion = "27333444";
        nu.id_pais = "ar";
        nu.fecha_nacimiento = "1990-05-01";
        nu.sexo = "M";
        nu.id_idioma = 1;
        nu.email = "luis@mail.example";
        nu.setPass("clave1");
        return nu;
    }

    /** Job 1: sign in with credentials; a wrong password or an inactive user gives LoginException. */
    @Test
    public void loginWithCredentials() throws Exception {
        User u = signedIn("ana@mail.example");
        assertEquals("Eva", u.nombre);
        assertNotNull(u.ps_token);
        assertTrue(u.id_usuario > 0);

        // A wrong password and an inactive account are both LoginException. Only the message
        // separates them.
        Object wrong = login("ana@mail.example", "otra");
        assertTrue(wrong instanceof LoginException);
        assertEquals("Usuario o contraseña incorrectos", ((Exception) wrong).getMessage());

        // activo set to 0 creates an account that exists but may not sign in.
        post("/stub/user", "email", "baja@mail.example", "password", "clave1", "nombre", "Eva", "apellido", "Ruiz",
                "valor_identificacion", "1", "activo", "0");
        assertEquals("NOTACTIVE", ((LoginException) login("baja@mail.example", "clave1")).getMessage());
    }

    /** Job 2: register with a photo (multipart); the server's refusal comes back as SignupException. */
    @Test
    public void signupWithPhoto() {
        User nu = newUser();
        // An 8x8 bitmap is enough to make signup send the multipart form with a photo part.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Consumer<Got> signup = g -> CommonApp.controller().signup(nu, photo, "6", "1.0", "Android", "35", "Google", "Pixel",
                "Personal", push(), g);

        // The same request is reused below, so the second run sends an identical email and must be
        // refused.
        User u = (User) answer(signup);
        assertEquals(1, u.state);
        assertEquals("Usuario registrado", u.message);
        assertEquals("DNI", u.tipo_identificacion);
        assertTrue(u.picUrl.startsWith(server.baseUrl() + "/files/"));
        assertEquals("Luis", ((User) login("luis@mail.example", "clave1")).nombre);

        Object again = answer(signup);
        assertTrue(again instanceof SignupException);
        assertEquals("El email ya está registrado", ((Exception) again).getMessage());
    }

    /** Job 3: external login with a hash; an unknown hash is a 401, MethodAuthException. */
    @Test
    public void externalLoginWithHash() throws Exception {
        post("/stub/user", "email", "ext@mail.example", "password", "x", "nombre", "Ema", "apellido", "Paz",
                "valor_identificacion", "5", "hash", "h-42");
        User u = (User) answer(g -> CommonApp.controller().externalLogin(6, "h-42", g));
        assertEquals("Ema", u.nombre);
        assertNotNull(u.ps_token);
        // The hash "h-0" was never registered, so the server answers 401.
        assertTrue(answer(g -> CommonApp.controller().externalLogin(6, "h-0", g)) instanceof MethodAuthException);
    }

    /** Job 4: logout clears the stored session and kills the token on the server. */
    @Test
    public void logoutClearsSessionAndToken() throws Exception {
        DataController c = CommonApp.controller();
        User u = signedIn("out@mail.example");
        // Storing the user first means the null from getCurrentUser afterwards proves that logout
        // cleared it.
        assertTrue(c.startSession(u));

        assertNull(answer(g -> c.logout(u, g)));
        assertNull(c.getCurrentUser());
        // After logout the old token is refused everywhere, including by a second logout.
        assertTrue(answer(g -> c.getPrecallSession(u, g)) instanceof MethodAuthException);
        assertTrue(answer(g -> c.logout(u, g)) instanceof MethodAuthException);
    }

    /** Job 5: update push data answers the user; a dead token is a 401, LoginException. */
    @Test
    public void updatePushData() throws Exception {
        DataController c = CommonApp.controller();
        User u = signedIn("push@mail.example");
        PushUser p = new PushUser();
        p.userId = "os-2";
        // Null device strings are accepted. The reply must carry back the same id and token.
        User back = (User) answer(g -> c.updatePushData(u, "1.1", "11", "Android", "14", null, null, null, p, g));
        assertEquals(u.id_usuario, back.id_usuario);
        assertEquals(u.ps_token, back.ps_token);
        // This job maps a rejected token to LoginException, while getWaitingRoomAds maps the same
        // token to MethodAuthException.
        assertTrue(answer(g -> c.updatePushData(withToken(u, "muerto"), "1.1", "11", "Android", "14", "G", "P", "C", p, g))
                instanceof LoginException);
    }

    /** Job 6: countries, then the identification types of one (its id goes upper-cased), languages. */
    @Test
    public void referenceLists() {
        DataController c = CommonApp.controller();
        // The method reference fits because Got is also a ListCallback.
        ArrayList<?> countries = (ArrayList<?>) answer(c::getCountries);
        assertEquals(2, countries.size());
        Country ar = (Country) countries.get(0);
        assertEquals("ar", ar.id_pais);
        assertEquals(3, ((ArrayList<?>) answer(g -> c.getIdentificationTypes(ar, g))).size());
        assertEquals(2, ((ArrayList<?>) answer(c::getLanguages)).size());
    }

    /** Job 7: news of a user type, the home video (first of the list), waiting-room banners. */
    @Test
    public void newsVideoAndBanners() throws Exception {
        DataController c = CommonApp.controller();
        // News and the home video are reached on c.api() directly and need no user.
        assertEquals(1, ((ArrayList<?>) answer(g -> c.api().getNews("P", g))).size());
        assertTrue(answer(g -> c.api().getHomeVideo(g)) instanceof Video);
        User u = signedIn("ads@mail.example");
        assertEquals(2, ((ArrayList<?>) answer(g -> c.getWaitingRoomAds(u, g))).size());
        assertTrue(answer(g -> c.getWaitingRoomAds(withToken(u, "muerto"), g)) instanceof MethodAuthException);
    }

    /** Job 8: pre-call token, the attention's uploads, cancel causes; a foreign attention is a 404. */
    @Test
    public void precallUploadsAndCauses() throws Exception {
        DataController c = CommonApp.controller();
        // The attention itself is not needed here, so the array is discarded.
        SharedConsultation sc = calledIn(new Atention[1]);
        User u = userOf(sc);

        Session s = (Session) answer(g -> c.getPrecallSession(u, g));
        assertTrue(s.session.startsWith("2_MX4"));
        assertNotNull(s.token);

        // 2048 zero bytes written to the cache directory serve as the image file to attach.
        java.io.File f = new java.io.File(app.getCacheDir(), "estudio.jpg");
        java.nio.file.Files.write(f.toPath(), new byte[2048]);
        File sent = (File) answer(g -> c.attachVideoCallImage(u, sc, "Radiografía", f, "image/jpeg", "2 KB", "estudio.jpg", g));
        assertEquals(1, sent.state);
        Upload up = (Upload) ((ArrayList<?>) answer(g -> c.getUploads(u, sc, g))).get(0);
        // The image/jpeg upload must come back typed as an image, along with its description.
        assertEquals(Upload.TYPEIMG, up.fileType);
        assertEquals("Radiografía", up.description);
        // Attention 1 does not belong to this patient, so listing its uploads yields
        // Error404Exception.
        Consultation other = new Consultation();
        other.atentionId = 1;
        assertTrue(answer(g -> c.getUploads(u, other, g)) instanceof Error404Exception);

        ArrayList<?> causes = (ArrayList<?>) answer(g -> c.getCancelConsultationCauses(u, g));
        assertEquals(3, causes.size());
        assertEquals("La espera es demasiado larga", ((CauseCancelConsultation) causes.get(0)).cause);
    }

    /** Job 9: end the consultation; ending one that is not live is refused with the server's estado 0 reason. */
    @Test
    public void endConsultation() throws Exception {
        DataController c = CommonApp.controller();
        Atention[] a = new Atention[1];
        SharedConsultation sc = calledIn(a);
        User u = userOf(sc);
        // The consultation that is live gets a call time before it is ended. The foreign one is
        // tried first and must be refused with the server's message.
        sc.callTime = 95;
        Consultation other = new Consultation();
        other.atentionId = 1;

        assertEquals("La atención no está activa", ((Exception) answer(g -> c.endConsultation(u, other, a[0], g))).getMessage());
        assertNull(answer(g -> c.endConsultation(u, sc, a[0], g)));
        // Once ended, the consultation no longer shows among the active ones.
        assertTrue(((ArrayList<?>) answer(g -> c.getActiveConsultations(u, g))).isEmpty());
    }

    /** Rule: offline, every request answers NoConnectivityException at once (nothing is sent); a missing user is checked first. */
    @Test
    public void offlineRequestsFailBeforeSending() {
        // With no active network the controller must consider itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DataController c = CommonApp.controller();
        User u = new User();
        Consultation k = new Consultation();
        Country ar = new Country();
        ar.id_pais = "ar";
        List<Consumer<Got>> any = List.of(
                g -> c.login("a", "b", "6", "1", "A", "35", "G", "P", push(), 6, g),
                g -> c.signup(u, null, "6", "1", "A", "35", "G", "P", "C", push(), g),
                g -> c.externalLogin(6, "h", g),
                g -> c.updatePushData(u, "1", "1", "A", "35", "G", "P", "C", push(), g),
                c::getCountries, c::getLanguages, g -> c.getIdentificationTypes(ar, g),
                g -> c.api().getNews("P", g), g -> c.api().getHomeVideo(g));
        List<BiConsumer<User, Got>> withUser = List.of(
                c::logout, c::getPrecallSession, c::getWaitingRoomAds, c::getCancelConsultationCauses,
                (x, g) -> c.getUploads(x, k, g), (x, g) -> c.endConsultation(x, k, new Atention(), g));
        // No waiting happens here: value is read as soon as the call returns, so the callback must
        // run synchronously. A request that went out would leave null and fail.
        for (Consumer<Got> r : any) {
            Got g = new Got();
            r.accept(g);
            assertTrue(g.value instanceof NoConnectivityException);
        }
        for (BiConsumer<User, Got> r : withUser) {
            // Each request is run once with an empty user and once with null. Null still gives
            // MethodAuthException while offline, so the user check comes before the connectivity
            // check.
            Got g = new Got(), none = new Got();
            r.accept(u, g);
            r.accept(null, none);
            assertTrue(g.value instanceof NoConnectivityException);
            assertTrue(none.value instanceof MethodAuthException);
        }
    }

    /** Rule: a 200 without a usable answer (an upload reply cut off, an empty video list) reaches the caller once, as an error. */
    @Test
    public void aBrokenAnswerIsAnErrorOnce() throws Exception {
        // Port 0 lets the system choose a free port, read back below from getAddress().
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            boolean upload = ex.getRequestURI().getPath().endsWith("adjuntar-contenido");
            // The upload path announces 100 bytes but sends only the 11 of a cut-off object, so
            // the client's read ends early. Every other path gets an empty JSON array with status
            // 200.
            byte[] some = (upload ? "{\"estado\":1" : "[]").getBytes();
            ex.sendResponseHeaders(200, upload ? 100 : some.length);
            ex.getResponseBody().write(some);
            ex.close();
        });
        broken.start();
        try {
            DataController c = new DataController(app, "http://127.0.0.1:" + broken.getAddress().getPort());
            // An empty video list gives no first element, which surfaces as Error404Exception.
            assertTrue(answer(g -> c.api().getHomeVideo(g)) instanceof Error404Exception);
            java.io.File f = new java.io.File(app.getCacheDir(), "estudio.jpg");
            java.nio.file.Files.write(f.toPath(), new byte[64]);
            List<Object> told = new ArrayList<>();
            // Each delivery is appended, so the size check below counts how often the callback
            // ran.
            c.attachVideoCallImage(userOf(new SharedConsultation()), new Consultation(), "Radiografía", f, "image/jpeg",
                    "64 B", "estudio.jpg", (e, o) -> told.add(e != null ? e : o));
            waitUntil(() -> !told.isEmpty());
            // Running whatever is queued on the main looper lets a late second delivery land
            // before the count is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, told.size());
            // The cut-off body reaches the caller as an IOException.
            assertTrue(told.get(0) instanceof java.io.IOException);
        } finally {
            broken.stop(0);
        }
    }

    /** Rule: a status other than 200 and 401 reaches the caller of every job's request as Error404Exception. */
    @Test
    public void otherStatusIsError404() throws Exception {
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            // A length of -1 sends 503 with no body at all.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        try {
            DataController c = new DataController(app, "http://127.0.0.1:" + down.getAddress().getPort());
            // A token makes the user-taking requests pass the missing-user check and reach the
            // server.
            User u = newUser();
            u.ps_token = "t";
            Consultation k = new Consultation();
            Country ar = new Country();
            ar.id_pais = "ar";
            List<Consumer<Got>> all = List.of(
                    g -> c.login("a", "b", "6", "1", "A", "35", "G", "P", null, 6, g),
                    g -> c.signup(u, null, "6", "1", "A", "35", "G", "P", "C", null, g),
                    g -> c.externalLogin(6, "h", g),
                    g -> c.updatePushData(u, "1", "1", "A", "35", "G", "P", "C", null, g),
                    c::getCountries, c::getLanguages, g -> c.getIdentificationTypes(ar, g),
                    g -> c.api().getNews("P", g), g -> c.api().getHomeVideo(g),
                    g -> c.getWaitingRoomAds(u, g), g -> c.getPrecallSession(u, g), g -> c.getUploads(u, k, g),
                    g -> c.getCancelConsultationCauses(u, g));
            // Even login and signup, whose refusals are otherwise LoginException and
            // SignupException, map a 503 to Error404Exception.
            for (Consumer<Got> r : all) assertTrue(answer(r) instanceof Error404Exception);
        } finally {
            down.stop(0);
        }
    }
}
