package ar.com.dorravan.doc24commons.exceptions;

/**
 * The server answered with a status other than the expected one (not only 404).
 */
public class Error404Exception extends Exception {
    private String msg;

    public Error404Exception() {
        msg = "Lo sentimos, no pudimos procesar tu solicitud. Por favor intenta nuevamente en unos segundos.";
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
