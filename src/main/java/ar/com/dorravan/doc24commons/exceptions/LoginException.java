/*
 * Login failure whose message defaults to a fixed Spanish wrong-credentials text. When the detail
 * passed in contains "NOTACTIVE", the message is that token instead, so callers can branch on it.
 */
package ar.com.dorravan.doc24commons.exceptions;

import ar.com.dorravan.doc24commons.utils.Utils;

public class LoginException extends Exception{

    private String msg = "Usuario o contraseña incorrectos";
    private String errorMessage;

    public LoginException() {
    }

    public LoginException(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getMessage() {
        String message = this.msg;
        // A null or invalid detail, or one without NOTACTIVE, keeps the default text.
        if (Utils.isValid(this.errorMessage)) {
            if (this.errorMessage.contains("WRONGUSER")) {
                message = this.msg;
            } else if (this.errorMessage.contains("NOTACTIVE")) {
                message = "NOTACTIVE";
            }
        }
        return message;
    }
}
