/*
 * Reads estado and mensaje from a JSON text into a new State, keeping whatever was read before any
 * parse error.
 */
package ar.com.dorravan.doc24commons.parser;

import ar.com.dorravan.doc24commons.model.State;

import org.json.JSONObject;

public abstract class StateParser {

    public static State Parse (String json){
        State s = new State();
        // Stays 0 when the text is not valid JSON or has no estado key.
        s.state = 0;

        try {
            JSONObject json_obj = new JSONObject(json);
            if (json_obj.has("estado")){
                s.state = json_obj.getInt("estado");
            }

            if (json_obj.has("mensaje")){
                s.message = json_obj.getString("mensaje");
            }


        }catch (Exception e){
        }
        return s;
    }

}
