package ar.com.dorravan.doc24commons.exceptions;

/**
 * The server rejected the session (HTTP 401), or there is no user to authenticate with. Screens
 * that receive it log the user out.
 */
public class MethodAuthException extends Exception {
    private String msg;

    public MethodAuthException() {
        msg = "Tu sesión ha expirado. Por favor ingresa nuevamente.";
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
