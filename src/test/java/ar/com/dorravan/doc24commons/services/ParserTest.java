package ar.com.dorravan.doc24commons.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ar.com.dorravan.doc24commons.model.File;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.parser.FileParser;
import ar.com.dorravan.doc24commons.parser.StateParser;
import ar.com.dorravan.doc24commons.parser.UserParser;

/** The hand-written readers of register-user (UserParser), adjuntar-contenido (FileParser) and State replies. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /** UserParser's own keys ("usuario", "codigo_alfa2", "mensaje"); the first bad value stops it; bad JSON gives estado 0. */
    @Test
    public void userParser() {
        User u = UserParser.Parse("{\"estado\":1,\"usuario\":\"eva@mail.example\",\"id_usuario\":7,\"ps_token\":\"t\","
                + "\"codigo_alfa2\":\"AR\",\"mensaje\":\"Usuario registrado\",\"link_foto\":\"http://h/f\",\"id_idioma\":2}");
        assertEquals(1, u.state);
        assertEquals("eva@mail.example", u.email);
        assertEquals(7, u.id_usuario);
        assertEquals("AR", u.id_pais_iso);
        assertEquals("Usuario registrado", u.message);
        assertEquals("http://h/f", u.picUrl);
        assertEquals(2, u.id_idioma);

        User cut = UserParser.Parse("{\"estado\":1,\"id_usuario\":\"x\",\"nombre\":\"Eva\"}");
        assertEquals(1, cut.state);
        assertNull(cut.nombre);
        assertEquals(0, UserParser.Parse("<html>").state);
    }

    /** StateParser keeps what it read before a bad value and never throws. */
    @Test
    public void stateParser() {
        State s = StateParser.Parse("{\"estado\":1,\"mensaje\":\"ok\"}");
        assertEquals(1, s.state);
        assertEquals("ok", s.message);
        State bad = StateParser.Parse("{\"estado\":\"x\",\"mensaje\":\"ok\"}");
        assertEquals(0, bad.state);
        assertNull(bad.message);
        assertEquals(0, StateParser.Parse(null).state);
    }

    /** FileParser: estado defaults to 0 when absent; unlike the others it throws on bad JSON. */
    @Test
    public void fileParser() {
        File f = FileParser.Companion.parse("{\"estado\":1,\"mensaje\":\"Archivo adjuntado\",\"descripcion\":\"Rx\",\"id_atencion_file\":9}");
        assertEquals(1, f.state);
        assertEquals("Archivo adjuntado", f.message);
        assertEquals("Rx", f.getDescription());
        assertEquals(9, f.getIdFileAttention());
        assertEquals(0, FileParser.Companion.parse("{}").state);
        assertThrows(JSONException.class, () -> FileParser.Companion.parse("<html>"));
    }
}
