package ar.com.dorravan.doc24commons.exceptions;

/**
 * The signup was rejected. The message is the server's, and is shown to the user as is.
 */
public class SignupException extends Exception {
    private String msg;

    public SignupException(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
