package ar.com.dorravan.doc24commons.interfaces;

/**
 * A view controller that builds its view in init() and resets it in clear().
 */
public interface Bindable {
    void init();

    void clear();
}
