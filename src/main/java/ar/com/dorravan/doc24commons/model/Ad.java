package ar.com.dorravan.doc24commons.model;

/**
 * One waiting-room banner of get_banners_sala_espera.
 * No caller reads a member yet, so no field is mapped.
 */
public class Ad {
}
