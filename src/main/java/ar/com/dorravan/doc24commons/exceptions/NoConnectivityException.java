package ar.com.dorravan.doc24commons.exceptions;

/**
 * The device has no network, so the request was not sent.
 */
public class NoConnectivityException extends Exception {
    private String msg;

    public NoConnectivityException() {
        msg = "No hay conexión a internet. Por favor verifica tu conexión e intenta nuevamente.";
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
