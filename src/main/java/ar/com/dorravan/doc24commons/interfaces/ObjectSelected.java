package ar.com.dorravan.doc24commons.interfaces;

/**
 * A list row was chosen; object is the row's item.
 */
public interface ObjectSelected {
    void select(Object object);
}
