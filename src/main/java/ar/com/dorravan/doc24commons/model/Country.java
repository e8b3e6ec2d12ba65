package ar.com.dorravan.doc24commons.model;

/**
 * One entry of paises. The id (e.g. "ar") is upper-cased to ask for the country's identification
 * types. The field name is the JSON key, as with User.id_pais.
 */
public class Country {

    public String id_pais;
}
