package ar.com.dorravan.doc24commons.interfaces;

/**
 * The app's main screen: call() starts the consultation flow.
 */
public interface PSMainActivity {
    void call();
}
