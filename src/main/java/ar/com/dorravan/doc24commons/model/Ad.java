package ar.com.dorravan.doc24commons.model;

/**
 * One waiting-room banner of get_banners_sala_espera.
 */
public class Ad {
}
