package ar.com.dorravan.doc24commons.interfaces;

import java.util.ArrayList;

/**
 * Result of a request that returns a list: e is null on success. Not generic, so one callback
 * type serves every element type.
 */
public interface ListCallback {
    void done(Exception e, ArrayList<?> list);
}
