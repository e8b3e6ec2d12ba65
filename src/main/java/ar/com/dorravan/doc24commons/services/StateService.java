package ar.com.dorravan.doc24commons.services;

import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.model.State;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SIMPLIFICAR LAS LLAMADAS QUE SOLO REQUIERAN "STATE" COMO RESPUESTA
 */
public class StateService implements Callback<State> {

    /**
     * Receives null on success and an Exception otherwise.
     */
    private final ar.com.dorravan.doc24commons.interfaces.Callback callback;

    public StateService(ar.com.dorravan.doc24commons.interfaces.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<State> call, Response<State> response) {
        // A 401 ends in MethodAuthException; any other non-200 code, or a state other than 1, in an
        // Exception. Only a message from State is passed on.
        if (response.code() == 401) {
            callback.done(new MethodAuthException());
        } else if (response.code() != 200) {
            callback.done(new Exception());
        } else {
            State state = response.body();
            if (state.state != 1) {
                if (state.message != null)
                    callback.done(new Exception(state.message));
                else
                    callback.done(new Exception());
            } else {
                callback.done(null);
            }
        }
    }

    @Override
    public void onFailure(Call<State> call, Throwable t) {
        // With a null throwable the callback is not called at all.
        if (t != null) {
            callback.done((Exception) t);
        }
    }
}
