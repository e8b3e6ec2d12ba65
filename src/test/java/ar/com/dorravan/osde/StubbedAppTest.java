package ar.com.dorravan.osde;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.Token;
import ar.com.dorravan.doc24commons.model.User;
import stubs.backend.BackendStub;

/**
 * Base of the tests that run the real App against the REST stand-in, started in-process on a free
 * port. The app is pointed at it the way it is meant to be: the "endpoint" preference that
 * CommonApp.init reads. Robolectric keeps static fields between tests, so the cached controllers
 * are dropped before each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedAppTest {

    protected BackendStub server;
    protected App app;

    @Before
    public void startServerAndPointTheAppAtIt() throws Exception {
        retrofitAnswersOnTheMainThread();
        clicksEnabled();
        // On a device the launcher, SplashActivity, starts Branch's session and tells the SDK it does
        // so (withDelay); a test that opens a later screen first tells it the same, or the SDK would
        // start a session of its own there (see pointBranchAtStandIn for tests that use Branch).
        io.branch.referral.Branch.expectDelayedSessionInitialization(true);
        // FileProvider caches its roots per authority in a static map; each test has new storage dirs
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        server = new BackendStub().start(0);
        app = (App) RuntimeEnvironment.getApplication();
        CommonApp.sp().saveWsEndpoint(server.baseUrl());
        CommonApp.init(app, "https://api.service.example", 6);
        CommonApp.initializeApp();
        for (String name : new String[] {"_dataController", "_spController"}) {
            Field f = App.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * On Android, Retrofit hands its callbacks to the main thread (the app's controllers and
     * LiveData rely on it); it decides so once, from "java.vm.name", which a JVM calls otherwise.
     * Its platform is picked here, before the first call, as on a device.
     */
    private static void retrofitAnswersOnTheMainThread() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StubbedAppTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * ButterKnife's click listeners ignore a click until a runnable they post to the main looper
     * has run (one click per frame); Robolectric drops that runnable when a test ends right after
     * a click, which would leave every ButterKnife click of the next test ignored.
     */
    private static void clicksEnabled() throws ReflectiveOperationException {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
        if (branch != null) branch.stop();
    }

    protected stubs.branch.BranchStub branch;

    /**
     * Starts the stand-in of Branch's link service and points the real Branch SDK at it through its
     * own setting, its API URL. The SDK keeps its singleton in static fields, bound to the App it was
     * made with: Robolectric makes a new App per test, so one of an earlier test is shut down and
     * made again for this App, with the calls App.init makes.
     */
    protected void pointBranchAtStandIn() throws Exception {
        branch = new stubs.branch.BranchStub().start(0);
        branch.trust();
        io.branch.referral.Branch b = io.branch.referral.Branch.getInstance();
        if (b == null || org.robolectric.util.ReflectionHelpers.getField(b, "context_") != app) {
            org.robolectric.util.ReflectionHelpers.callStaticMethod(io.branch.referral.Branch.class, "shutDown");
            io.branch.referral.Branch.enableLogging();
            io.branch.referral.Branch.getAutoInstance(app);
        }
        io.branch.referral.Branch.setAPIUrl(branch.baseUrl());
    }

    /**
     * Runs the main looper, its clock going along with real time, until the condition holds: for
     * delayed posts such as Branch's session start (SplashActivity delays it by 2 s).
     */
    protected static void runClockUntil(BooleanSupplier condition) {
        loopUntil(condition, 20_000, () -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)), 20);
    }

    /**
     * POSTs form fields (name, value, ...) to the stand-in, e.g. "/stub/call", and returns the
     * answer's body.
     */
    protected String post(String path, String... kv) throws java.io.IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", form.toString(), true);
    }

    /** Runs one ObjectCallback call of the app's controllers and returns its answer; an error fails the test. */
    protected static Object await(Consumer<ObjectCallback> call) {
        Object[] got = new Object[2];
        call.accept((e, o) -> { got[0] = e == null ? "" : e; got[1] = o; });
        waitUntil(() -> got[0] != null);
        if (got[0] instanceof Exception) throw new AssertionError((Exception) got[0]);
        return got[1];
    }

    /**
     * A stored session as the app keeps one after confirming an invitation: a test invitation
     * (the debug mode's call), its info and its confirmation through the app's controller, then
     * the user stored with startSession as MainActivity.vcValidationSuccess builds it. Returns the
     * confirmed consultation, waiting in its room.
     */
    protected static SharedConsultation storeSession() {
        String token = ((Token) await(cb -> App.controller().getTestToken(cb))).token;
        SharedVc vc = (SharedVc) await(cb -> App.controller().getInfoSharedVc(1, token, 6, cb));
        vc.vcToken = token;
        vc.channel = 1;
        vc.brand = 6;
        SharedConsultation c = (SharedConsultation) await(cb -> App.controller().confirmSharedVc(vc, null, null, null, null, null,
                "2.4.0", "113", "android", "15", null, null, null, cb));
        User user = new User();
        user.id_usuario = c.userId;
        user.id_persona = c.pacientId;
        user.apellido = vc.vcData.lastName;
        user.nombre = vc.vcData.firstName;
        user.email = vc.vcData.patientEmail;
        user.id_tipo_identificacion = vc.vcData.idIdentificationType;
        user.valor_identificacion = vc.vcData.identificationValue;
        user.ps_token = c.psToken;
        user.fecha_nacimiento = vc.vcData.birthdate;
        if (!CommonApp.controller().startSession(user)) fail("session not stored");
        return c;
    }

    /** POST /stub/{what}?{query} on the stand-in's professional-side control, with an optional JSON body. */
    protected String stub(String what, String query, String json) throws IOException {
        return send("/stub/" + what + (query == null ? "" : "?" + query), null, json == null ? "" : json, false);
    }

    /** POSTs body to the stand-in; an error status throws, or with errorBody gives its body. */
    private String send(String path, String contentType, String body, boolean errorBody) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (contentType != null) c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = errorBody && c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (network answers are posted to it). */
    protected static void waitUntil(BooleanSupplier condition) {
        loopUntil(condition, 10_000, () -> shadowOf(Looper.getMainLooper()).idle(), 10);
    }

    private static void loopUntil(BooleanSupplier condition, long timeoutMs, Runnable step, long sleepMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            step.run();
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
