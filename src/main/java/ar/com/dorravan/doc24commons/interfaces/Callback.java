package ar.com.dorravan.doc24commons.interfaces;

/**
 * Result of a request that returns nothing: e is null on success.
 */
public interface Callback {
    void done(Exception e);
}
