/*
 * Holds the user table's name, its column names and its create statement, with no behavior of its
 * own. SQLiteHelper runs DATABASE_CREATE and drops TABLE_NAME on upgrade. SessionDataSource reads
 * and writes every user column through these constants. Renaming one therefore changes the schema
 * and the queries together.
 */
package ar.com.dorravan.doc24commons.persistent;

public class SessionSQLiteHelper {

	public static final String TABLE_NAME = "user";

	/**
	 * The autoincrement key; SessionDataSource neither writes it nor reads it into User.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PID = "id_persona";
	public static final String COLUMN_UID = "id_usuario";
	public static final String COLUMN_APE = "apellido";
	public static final String COLUMN_NOM = "nombre";
	public static final String COLUMN_EMA = "email";
	/**
	 * Holds the user's phone number, which User keeps in its phone field.
	 */
	public static final String COLUMN_TEL = "telefono";
	public static final String COLUMN_IDTID = "id_tipo_identificacion";
	public static final String COLUMN_TID = "tipo_identificacion";
	public static final String COLUMN_VID = "valor_identificacion";
	public static final String COLUMN_NAC = "fecha_nacimiento";
	public static final String COLUMN_SEX = "sexo";
	public static final String COLUMN_ALFA = "codigo_alfa2";
	public static final String COLUMN_PISO = "pais_nombre_iso";
	public static final String COLUMN_IID = "id_idioma";
	public static final String COLUMN_IDI = "idioma";
	public static final String COLUMN_ITAG = "idioma_tag";
	public static final String COLUMN_TOK = "ps_token";
	public static final String COLUMN_PIC = "link_foto";
	public static final String COLUMN_PUSH_ID = "push_user_id";
	public static final String COLUMN_PUSH_RID = "push_user_rid";


	/**
	 * apellido, nombre, valor_identificacion and ps_token are declared not null, so an insert with
	 * any of them null fails. An edit here reaches existing installs only after DATABASE_VERSION
	 * in SQLiteHelper is raised, which drops the table and rebuilds it.
	 */
	public static final String DATABASE_CREATE = "create table " + TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_APE + " text not null, " + COLUMN_NOM + " text not null, " + COLUMN_EMA + " text, " + COLUMN_TEL + " text, " 
			+ COLUMN_IDTID + " integer, " + COLUMN_TID + " text, " + COLUMN_VID + " text not null, " + COLUMN_NAC + " text, "
			+ COLUMN_SEX + " text, " + COLUMN_ALFA + " text, " + COLUMN_PISO + " text, " + COLUMN_IID + " integer, "
			+ COLUMN_IDI + " text, " + COLUMN_ITAG + " text, " + COLUMN_TOK + " text not null, " 
			+ COLUMN_PIC + " text, " + COLUMN_UID + " integer, " 
			+ COLUMN_PUSH_ID + " text, " + COLUMN_PUSH_RID + " text, " + COLUMN_PID + " integer );";

}
