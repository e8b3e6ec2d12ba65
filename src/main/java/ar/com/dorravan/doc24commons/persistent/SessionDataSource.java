/*
 * Keeps the logged-in user as one row in the user table and rebuilds it as a User on request.
 * createSession empties the table before inserting, so getCurrentSession, which reads with LIMIT
 * 1, finds only the most recent user. Like the notification store, it shares the helper singleton
 * and needs open() before any other call.
 */
package ar.com.dorravan.doc24commons.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.com.dorravan.doc24commons.model.User;

public class SessionDataSource {

	private SQLiteHelper helper;
	private SQLiteDatabase db;

	public SessionDataSource(Context context) {
		helper = SQLiteHelper.instance(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	/**
	 * Column names come from SessionSQLiteHelper and must match those written in createSession, or
	 * a field reads back from the wrong or a missing column.
	 */
	private User cursorToUser(Cursor cursor) {
		User user = new User();
		user.id_usuario = cursor.getInt(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_UID));
		user.id_persona = cursor.getInt(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_PID));
		user.apellido = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_APE));
		user.nombre = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_NOM));
		user.email = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_EMA));
		// The phone field lives in the column named by COLUMN_TEL.
		user.phone = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_TEL));
		user.id_tipo_identificacion = cursor.getInt(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_IDTID));
		user.tipo_identificacion = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_TID));
		user.valor_identificacion = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_VID));
		user.fecha_nacimiento = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_NAC));
		user.sexo = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_SEX));
		user.codigo_alfa2 = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_ALFA));
		user.pais_nombre_iso = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_PISO));
		user.id_idioma = cursor.getInt(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_IID));
		user.idioma = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_IDI));
		user.idioma_tag = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_ITAG));
		user.ps_token = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_TOK));
		user.pushUserId = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_PUSH_ID));
		user.pushRegistrationId = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_PUSH_RID));
		user.picUrl = cursor.getString(cursor.getColumnIndex(SessionSQLiteHelper.COLUMN_PIC));
		return user;
	}

	public void deleteSession() {
		db.delete(SessionSQLiteHelper.TABLE_NAME, null, null);
	}

	public boolean createSession(User user) {
		// The delete and the insert are separate statements, so if the insert then fails, the
		// table is left empty and getCurrentSession returns null.
		deleteSession();
		ContentValues v = new ContentValues();
		v.put(SessionSQLiteHelper.COLUMN_UID, user.id_usuario);
		v.put(SessionSQLiteHelper.COLUMN_PID, user.id_persona);
		v.put(SessionSQLiteHelper.COLUMN_APE, user.apellido);
		v.put(SessionSQLiteHelper.COLUMN_EMA, user.email);
		v.put(SessionSQLiteHelper.COLUMN_NOM, user.nombre);
		v.put(SessionSQLiteHelper.COLUMN_TEL, user.phone);
		v.put(SessionSQLiteHelper.COLUMN_IDTID, user.id_tipo_identificacion);
		v.put(SessionSQLiteHelper.COLUMN_TID, user.tipo_identificacion);
		v.put(SessionSQLiteHelper.COLUMN_VID, user.valor_identificacion);
		v.put(SessionSQLiteHelper.COLUMN_NAC, user.fecha_nacimiento);
		v.put(SessionSQLiteHelper.COLUMN_SEX, user.sexo);
		v.put(SessionSQLiteHelper.COLUMN_ALFA, user.codigo_alfa2);
		v.put(SessionSQLiteHelper.COLUMN_PISO, user.pais_nombre_iso);
		v.put(SessionSQLiteHelper.COLUMN_IID, user.id_idioma);
		v.put(SessionSQLiteHelper.COLUMN_IDI, user.idioma);
		v.put(SessionSQLiteHelper.COLUMN_ITAG, user.idioma_tag);
		// A missing picture URL is stored as an empty string, so it reads back as "" rather than
		// null.
		if (user.picUrl!=null)
			v.put(SessionSQLiteHelper.COLUMN_PIC, user.picUrl);
		else
			v.put(SessionSQLiteHelper.COLUMN_PIC, "");
		v.put(SessionSQLiteHelper.COLUMN_TOK, user.ps_token);
		v.put(SessionSQLiteHelper.COLUMN_PUSH_ID, user.pushUserId);
		v.put(SessionSQLiteHelper.COLUMN_PUSH_RID, user.pushRegistrationId);
		try {
			// SQLiteDatabase.insert returns -1 when a constraint fails, for example a null in one
			// of the not-null columns apellido, nombre, valor_identificacion or ps_token.
			return db.insert(SessionSQLiteHelper.TABLE_NAME, null, v) != -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public User getCurrentSession() {
		// The query has no placeholders, hence the empty argument array.
		try (Cursor cursor = db.rawQuery("SELECT * FROM " + SessionSQLiteHelper.TABLE_NAME + " LIMIT 1", new String[] {})) {
			cursor.moveToFirst();
			// A count of 0 means no one is logged in, and null is returned.
			if (cursor.getCount() == 0) {
				return null;
			}
			return cursorToUser(cursor);
		}
	}
}
