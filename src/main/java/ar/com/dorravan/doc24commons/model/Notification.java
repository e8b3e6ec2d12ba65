package ar.com.dorravan.doc24commons.model;

/**
 * A received push, kept as a row of the local "notification" table (NotificationDataSource). Not
 * read from JSON.
 */
public class Notification {

    /**
     * Push types: the professional calls the patient in, or a chat message. "NOT", a plain
     * notice, is written as a literal by the push handlers.
     */
    public static final String NOTIFICATION_TYPE_VC = "VC";
    public static final String NOTIFICATION_TYPE_CHAT = "CHAT";

    /**
     * Values of the state column. As NotificationDataSource.setNotificationRead says, 1 is read,
     * which reads back as state == true.
     */
    public static final int NOTIFICATION_READ = 1;
    public static final int NOTIFICATION_UNREAD = 0;

    /**
     * Rows per page of getAllNotification(page); the same size as Doc24Constants.Pager.LIMIT.
     */
    public static final int PAGE_SIZE = 5;

    /**
     * _id of the row; 0 until read back.
     */
    public int id;

    public int idConsultation;

    public String type;

    /**
     * Stored in the "message" column.
     */
    public String text;

    /**
     * Milliseconds since the epoch, in the "datetime" column.
     */
    public long time;

    /**
     * true is stored as 1 (NOTIFICATION_READ).
     */
    public boolean state;
}
