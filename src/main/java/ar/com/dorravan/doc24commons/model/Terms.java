package ar.com.dorravan.doc24commons.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of disclamer/{brand}: the terms as HTML.
 */
public class Terms {

    /**
     * The server spells the key "disclamer", as in SharedVc and the endpoint path.
     */
    @SerializedName("disclamer")
    public String disclaimer;
}
