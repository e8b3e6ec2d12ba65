package ar.com.dorravan.doc24commons.model;

/**
 * One entry of especialidades.
 * No caller reads a member yet, so no field is mapped.
 */
public class Specialty {
}
