package ar.com.dorravan.doc24commons.model;

/**
 * Reply of get-token-acceso (the OpenTok token and session id of the current attention) and of
 * get-link-triage-vc, where token is the hash of the new invitation. The keys are the Java names.
 */
public class Token {

    public String token;

    public String session;
}
