package ar.com.dorravan.doc24commons.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.junit.Test;

import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;

import ar.com.dorravan.doc24commons.model.State;
import retrofit2.Response;

/** The rule every State-only request (logout, end, cancel, return, rate, expire) rests on. */
public class StateServiceTest {

    private static final Exception NOT_CALLED = new Exception("not called");

    private static Exception outcome(Response<State> response, Throwable failure) {
        Exception[] got = {NOT_CALLED};
        StateService s = new StateService(e -> got[0] = e);
        if (response != null) s.onResponse(null, response);
        else s.onFailure(null, failure);
        return got[0];
    }

    private static Response<State> state(int estado, String mensaje) {
        State s = new State();
        s.state = estado;
        s.message = mensaje;
        return Response.success(s);
    }

    /** Only estado 1 is success; any other estado fails with the server's mensaje, if it sent one. */
    @Test
    public void estadoDecides() {
        assertNull(outcome(state(1, "ok"), null));
        assertEquals("La atención no está activa", outcome(state(0, "La atención no está activa"), null).getMessage());
        assertNull(outcome(state(2, null), null).getMessage());
    }

    /** 401 is MethodAuthException, other non-200 statuses a plain Exception; a transport failure is passed on, a null one dropped. */
    @Test
    public void statusAndFailure() {
        assertEquals(MethodAuthException.class, outcome(Response.error(401, ResponseBody.create("", null)), null).getClass());
        Exception e = outcome(Response.error(500, ResponseBody.create("", null)), null);
        assertEquals(Exception.class, e.getClass());
        assertNull(e.getMessage());
        IOException io = new IOException("reset");
        assertSame(io, outcome(null, io));
        assertSame(NOT_CALLED, outcome(null, null));
    }
}
