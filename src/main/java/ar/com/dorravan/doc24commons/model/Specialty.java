package ar.com.dorravan.doc24commons.model;

/**
 * One entry of especialidades.
 */
public class Specialty {
}
