package ar.com.dorravan.doc24commons.interfaces;

/**
 * Implemented by screens that need a session: kickout() closes it and leaves the screen.
 */
public interface AuthSessionClosed {
    void kickout();
}
