package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * The status pair the server puts in most replies: "estado" (1 = success) and "mensaje". Base of
 * User, SharedVc, ConsultationState and the Kotlin File and Content, so it stays a non-final class
 * with a no-arg constructor.
 */
public class State {

    @SerializedName("estado")
    public int state;

    /**
     * User declares its own message under "mansaje"; the distinct key keeps Gson from seeing two
     * fields with one name.
     */
    @SerializedName("mensaje")
    public String message;
}
