/*
 * Builds a User by hand from a JSON text, copying each known key that is present into its field
 * with org.json getters. The keys are checked one by one in a fixed order inside a single try. The
 * User is returned in every case, even when parsing stops early.
 */
package ar.com.dorravan.doc24commons.parser;

import ar.com.dorravan.doc24commons.model.User;

import org.json.JSONObject;

public abstract class UserParser {

    public static User Parse (String json){
        User u = new User();
        // Stays 0 if the text is not JSON or lacks estado.
        u.state = 0;

        // Any exception stops the copying at that key: fields set earlier keep their values and
        // later ones keep their defaults. For example, a non-numeric id_persona leaves apellido,
        // nombre and the rest empty while email and id_usuario are kept.
        try {
            JSONObject json_obj = new JSONObject(json);

            if (json_obj.has("estado")){
                u.state = json_obj.getInt("estado");
            }

            // The usuario key fills email.
            if (json_obj.has("usuario")){
                u.email = json_obj.getString("usuario");
            }

            if (json_obj.has("id_usuario")){
                u.id_usuario = json_obj.getInt("id_usuario");
            }

            if (json_obj.has("id_persona")){
                u.id_persona = json_obj.getInt("id_persona");
            }

            if (json_obj.has("apellido")){
                u.apellido = json_obj.getString("apellido");
            }

            if (json_obj.has("nombre")){
                u.nombre = json_obj.getString("nombre");
            }

            if (json_obj.has("tipo_identificacion")){
                u.tipo_identificacion = json_obj.getString("tipo_identificacion");
            }

            if (json_obj.has("valor_identificacion")){
                u.valor_identificacion = json_obj.getString("valor_identificacion");
            }

            if (json_obj.has("idioma")){
                u.idioma = json_obj.getString("idioma");
            }

            if (json_obj.has("fecha_nacimiento")){
                u.fecha_nacimiento = json_obj.getString("fecha_nacimiento");
            }

            if (json_obj.has("pais_nombre_iso")){
                u.pais_nombre_iso = json_obj.getString("pais_nombre_iso");
            }

            if (json_obj.has("ps_token")){
                u.ps_token = json_obj.getString("ps_token");
            }

            if (json_obj.has("mensaje")){
                u.message = json_obj.getString("mensaje");
            }

            if (json_obj.has("link_foto")){
                u.picUrl = json_obj.getString("link_foto");
            }

            if (json_obj.has("sexo")){
                u.sexo = json_obj.getString("sexo");
            }

            if (json_obj.has("id_tipo_identificacion")){
                u.id_tipo_identificacion = json_obj.getInt("id_tipo_identificacion");
            }

            // codigo_alfa2 is stored in id_pais_iso, not in the codigo_alfa2 field.
            if (json_obj.has("codigo_alfa2")){
                u.id_pais_iso = json_obj.getString("codigo_alfa2");
            }

            if (json_obj.has("id_idioma")){
                u.id_idioma = json_obj.getInt("id_idioma");
            }

        }catch (Exception e){
        }
        return u;
    }

}
