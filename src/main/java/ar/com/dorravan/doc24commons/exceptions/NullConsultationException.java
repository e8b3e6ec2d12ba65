package ar.com.dorravan.doc24commons.exceptions;

/**
 * The consultation (or its attention) needed by the request was null, so nothing was sent.
 */
public class NullConsultationException extends Exception {
    private String msg;

    public NullConsultationException() {
        msg = "No se encontró la consulta.";
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
