/*
 * Exception carrying a caller-supplied message, or by default a Spanish text asking the user to
 * retry because the server gave no answer.
 */
package ar.com.dorravan.doc24commons.exceptions;

public class StateException extends Exception {
    private String msg;

    public StateException() {
        msg = "Lo sentimos, parece que no hemos podido encontrar respuesta del servidor. Por favor intenta nuevamente en unos segundos.";
    }

    public StateException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
