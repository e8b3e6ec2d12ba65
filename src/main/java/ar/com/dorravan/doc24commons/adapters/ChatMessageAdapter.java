package ar.com.dorravan.doc24commons.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24commons.R;

/**
 * Rows of the in-call chat: the patient's own messages on the right, the professional's on the
 * left.
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatMessageAdapter.Message> {

    public static class Message {
        public final String text;
        public final boolean mine;

        public Message(String text, boolean mine) {
            this.text = text;
            this.mine = mine;
        }

        /**
         * ArrayAdapter writes this into the row's text view.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    public ChatMessageAdapter(Context context) {
        super(context, R.layout.item_chat_message, R.id.txt_chat_message);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((LinearLayout) row).setGravity(getItem(position).mine ? Gravity.END : Gravity.START);
        return row;
    }
}
