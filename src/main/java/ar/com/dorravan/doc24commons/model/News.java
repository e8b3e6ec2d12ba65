package ar.com.dorravan.doc24commons.model;

/**
 * One entry of get-news/{tipoUser}.
 */
public class News {
}
