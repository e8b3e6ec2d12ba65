package ar.com.dorravan.doc24commons.model;

/**
 * One entry of tipos-identificacion/{country}.
 */
public class IdentificationType {
}
