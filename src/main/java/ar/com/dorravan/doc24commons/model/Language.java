package ar.com.dorravan.doc24commons.model;

/**
 * One entry of idiomas.
 * No caller reads a member yet, so no field is mapped.
 */
public class Language {
}
