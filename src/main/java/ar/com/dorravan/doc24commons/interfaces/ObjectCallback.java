package ar.com.dorravan.doc24commons.interfaces;

/**
 * Result of a request that returns one object: e is null on success, and object is the result
 * (callers cast it to the type the request returns).
 */
public interface ObjectCallback {
    void done(Exception e, Object object);
}
