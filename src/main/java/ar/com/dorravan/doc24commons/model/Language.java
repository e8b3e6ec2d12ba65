package ar.com.dorravan.doc24commons.model;

/**
 * One entry of idiomas.
 */
public class Language {
}
