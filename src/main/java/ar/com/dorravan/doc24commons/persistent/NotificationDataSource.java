/*
 * Stores and reads notification rows in the database shared through SQLiteHelper, turning each row
 * into a Notification with cursorToNotification. A caller must call open() before any read or
 * write, because every method works on the db handle that open() sets, and close() releases that
 * handle. Lists come back newest first by ordering on _id descending. The paged variant cuts that
 * same order into blocks of Notification.PAGE_SIZE rows.
 */
package ar.com.dorravan.doc24commons.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ar.com.dorravan.doc24commons.model.Notification;

import java.util.ArrayList;

public class NotificationDataSource {

	/**
	 * One helper instance shared with SessionDataSource, so both work on the same database file.
	 */
	private SQLiteHelper helper;
	/**
	 * Stays null until open() runs; every other method needs it.
	 */
	private SQLiteDatabase db;

	public NotificationDataSource(Context context) {
		helper = SQLiteHelper.instance(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must have positioned it on a
	 * valid row.
	 */
	private Notification cursorToNotification(Cursor cursor) {
		Notification n = new Notification();
		n.id = cursor.getInt(cursor.getColumnIndex("_id"));
		n.idConsultation = cursor.getInt(cursor.getColumnIndex("id_consultation"));
		n.type = cursor.getString(cursor.getColumnIndex("type"));
		n.text = cursor.getString(cursor.getColumnIndex("message"));
		n.time = cursor.getLong(cursor.getColumnIndex("datetime"));
		// A stored 1 maps to true and any other value to false, matching the 1/0 written by
		// createNotification.
		n.state = cursor.getInt(cursor.getColumnIndex("state")) == 1;
		return n;
	}

	public void deleteAllNotifications() {
		db.delete("notification", null, null);
	}

	public void deleteNoticationByID(int id) {
		db.delete("notification", "_id=" + id, null);
	}

	public void setNotificationRead(int id, int state) {
		ContentValues v = new ContentValues();
		v.put("state", state);
		db.update("notification", v, "_id=" + id, null);
	}

	/**
	 * _id is left out so the autoincrement key assigns it; returns false if insert reports -1 or
	 * throws.
	 */
	public boolean createNotification(Notification n) {
		ContentValues v = new ContentValues();

		v.put("id_consultation", n.idConsultation);
		v.put("type", n.type);
		v.put("message", n.text);
		v.put("datetime", n.time);
		v.put("state", n.state ? 1 : 0);
		try {
			return db.insert("notification", null, v) != -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public Notification getNotificationById(int id) {
		try (Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE _id=?", new String[] { String.valueOf(id) })) {
			// Moving to the first row before the count check means that for a match the mapping
			// reads the single row with that key.
			cursor.moveToFirst();
			if (cursor.getCount() == 0) {
				return null;
			}
			return cursorToNotification(cursor);
		}
	}

	public ArrayList<Notification> getAllNotification() {
		ArrayList<Notification> notifications = new ArrayList<Notification>();
		try (Cursor cursor = db.rawQuery("SELECT * FROM notification ORDER BY _id DESC", null)) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				// Each pass adds the current row, then stops on the last row instead of stepping
				// past the end.
				while (true) {
					notifications.add(cursorToNotification(cursor));
					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}
				}
			}
			return notifications;
		}
	}

	public ArrayList<Notification> getAllNotification(int page) {
		ArrayList<Notification> notifications = new ArrayList<Notification>();
		// OFFSET is page times PAGE_SIZE with page 0 the newest block; if PAGE_SIZE were 10, page
		// 2 skips the 20 newest rows and returns the next 10.
		try (Cursor cursor = db.rawQuery("SELECT * FROM notification ORDER BY _id DESC LIMIT " + Notification.PAGE_SIZE
				+ " OFFSET " + page * Notification.PAGE_SIZE, null)) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				while (true) {
					notifications.add(cursorToNotification(cursor));
					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}
				}
			}
			return notifications;
		}
	}

	/**
	 * Returns the _id of the first chat row for this consultation, or 0 when there is none; with
	 * no ORDER BY, the query does not fix which row comes first when several match.
	 */
	public int getChatIfExist(int idConsultation) {
		try (Cursor cursor = db.rawQuery("SELECT * FROM notification WHERE type = '" + Notification.NOTIFICATION_TYPE_CHAT + "'"
				+ " AND id_consultation = " + idConsultation, null)) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				Notification n = cursorToNotification(cursor);
				return n.id;
			}
			return 0;
		}
	}

	public int getTotalNotification() {
		// COUNT(*) always yields one row, so the result is the value in column 0.
		try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM notification", null)) {
			cursor.moveToFirst();
			if (cursor.getCount()>0)
				return cursor.getInt(0);
			return 0;
		}
	}

	public int getTotalNotificationUnread() {
		try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM notification WHERE state = " + Notification.NOTIFICATION_UNREAD, null)) {
			cursor.moveToFirst();
			if (cursor.getCount()>0)
				return cursor.getInt(0);
			return 0;
		}
	}
}
