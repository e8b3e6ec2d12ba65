package ar.com.dorravan.doc24commons.model;

/**
 * Reply of get_token_precall: an OpenTok session id and a token for it. The keys are the Java
 * names. Not to be confused with com.opentok.android.Session.
 */
public class Session {

    public String session;

    public String token;
}
