/*
 * Binds the view tree of the activity_video_call layout to typed fields. inflate parses the layout
 * and hands its root to bind, which looks up twenty-two views by ID beneath that root and passes
 * them, with the root, to the private constructor. Lookups run in a fixed order, and the first
 * view found missing stops the search with a NullPointerException naming its ID, so a returned
 * binding never holds a null field. Each instance only holds references to the tree it was built
 * from, and every bind call returns a new object.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * Instances can only come from bind, because the constructor is private, so every instance has
 * passed all of bind's lookups.
 */
public final class ActivityVideoCallBinding implements ViewBinding {
    /**
     * This is the root of the bound tree, cast to ConstraintLayout in bind. It is exposed only
     * through getRoot, not as a public field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is assigned once in the constructor. None can be null, because bind builds
     * no binding if any lookup returns null.
     */
    @NonNull
    public final ImageView backBtt;

    @NonNull
    public final ImageButton btnChat;

    @NonNull
    public final IconTextView btnExpand;

    @NonNull
    public final ImageButton btnMore;

    @NonNull
    public final ImageButton btnSend;

    @NonNull
    public final ConstraintLayout conferenceButtons;

    @NonNull
    public final ImageButton hangUpBtt;

    @NonNull
    public final ImageButton hideCameraBtt;

    @NonNull
    public final ListView listMessages;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final ImageButton mutePublisherBtt;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout pseudoCameraView;

    @NonNull
    public final LinearLayout rlChatContainer;

    @NonNull
    public final RelativeLayout rlMessageContainer;

    @NonNull
    public final PSTextView tvLoading;

    @NonNull
    public final PSEditText txtMessage;

    @NonNull
    public final RelativeLayout uiLayout;

    @NonNull
    public final ConstraintLayout videoBar;

    @NonNull
    public final PSTextView videoBarDoc;

    @NonNull
    public final PSTextView videoBarMN;

    @NonNull
    public final FrameLayout videoCallFrame;

    /**
     * The constructor only stores references and checks nothing itself. It relies on bind to have
     * verified that every argument is non-null and of the declared type.
     */
    private ActivityVideoCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtt,
                                     @NonNull ImageButton btnChat, @NonNull IconTextView btnExpand,
                                     @NonNull ImageButton btnMore, @NonNull ImageButton btnSend,
                                     @NonNull ConstraintLayout conferenceButtons, @NonNull ImageButton hangUpBtt,
                                     @NonNull ImageButton hideCameraBtt, @NonNull ListView listMessages,
                                     @NonNull LinearLayout loadingLayout, @NonNull ImageButton mutePublisherBtt,
                                     @NonNull ProgressBar progressBar, @NonNull LinearLayout pseudoCameraView,
                                     @NonNull LinearLayout rlChatContainer,
                                     @NonNull RelativeLayout rlMessageContainer, @NonNull PSTextView tvLoading,
                                     @NonNull PSEditText txtMessage, @NonNull RelativeLayout uiLayout,
                                     @NonNull ConstraintLayout videoBar, @NonNull PSTextView videoBarDoc,
                                     @NonNull PSTextView videoBarMN, @NonNull FrameLayout videoCallFrame) {
        this.rootView = rootView;
        this.backBtt = backBtt;
        this.btnChat = btnChat;
        this.btnExpand = btnExpand;
        this.btnMore = btnMore;
        this.btnSend = btnSend;
        this.conferenceButtons = conferenceButtons;
        this.hangUpBtt = hangUpBtt;
        this.hideCameraBtt = hideCameraBtt;
        this.listMessages = listMessages;
        this.loadingLayout = loadingLayout;
        this.mutePublisherBtt = mutePublisherBtt;
        this.progressBar = progressBar;
        this.pseudoCameraView = pseudoCameraView;
        this.rlChatContainer = rlChatContainer;
        this.rlMessageContainer = rlMessageContainer;
        this.tvLoading = tvLoading;
        this.txtMessage = txtMessage;
        this.uiLayout = uiLayout;
        this.videoBar = videoBar;
        this.videoBarDoc = videoBarDoc;
        this.videoBarMN = videoBarMN;
        this.videoCallFrame = videoCallFrame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-derived layout params and is left
        // detached. The caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // This always inflates with attachToParent false, even when the caller asked to attach. A
        // non-null parent still supplies layout params, and the explicit addView below does the
        // attaching. That way the value passed to bind is the layout's own root rather than the
        // parent, which inflate would return if asked to attach.
        View root = inflater.inflate(R.layout.activity_video_call, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException. The view is added as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoCallBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so it still holds the ID of the failed lookup
        // after a break.
        int id;
        // The labeled block gives a single failure exit. Any missing view breaks out to the throw
        // below, while the success path returns from inside the block. Because the order is fixed,
        // only the first missing ID is ever reported.
        missingId: {
            // id is assigned before each lookup. findChildViewById searches the root's
            // descendants, not the root itself, and its generic return is cast to the declared
            // type at assignment. A view with the right ID but the wrong class therefore throws
            // ClassCastException instead of the missing-view error.
            id = R.id.backBtt;
            ImageView backBtt = ViewBindings.findChildViewById(rootView, id);
            if (backBtt == null) {
                break missingId;
            }

            id = R.id.btn_chat;
            ImageButton btnChat = ViewBindings.findChildViewById(rootView, id);
            if (btnChat == null) {
                break missingId;
            }

            id = R.id.btn_expand;
            IconTextView btnExpand = ViewBindings.findChildViewById(rootView, id);
            if (btnExpand == null) {
                break missingId;
            }

            id = R.id.btn_more;
            ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_send;
            ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.conferenceButtons;
            ConstraintLayout conferenceButtons = ViewBindings.findChildViewById(rootView, id);
            if (conferenceButtons == null) {
                break missingId;
            }

            id = R.id.hangUpBtt;
            ImageButton hangUpBtt = ViewBindings.findChildViewById(rootView, id);
            if (hangUpBtt == null) {
                break missingId;
            }

            id = R.id.hideCameraBtt;
            ImageButton hideCameraBtt = ViewBindings.findChildViewById(rootView, id);
            if (hideCameraBtt == null) {
                break missingId;
            }

            id = R.id.list_messages;
            ListView listMessages = ViewBindings.findChildViewById(rootView, id);
            if (listMessages == null) {
                break missingId;
            }

            id = R.id.loadingLayout;
            LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.mutePublisherBtt;
            ImageButton mutePublisherBtt = ViewBindings.findChildViewById(rootView, id);
            if (mutePublisherBtt == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.pseudoCameraView;
            LinearLayout pseudoCameraView = ViewBindings.findChildViewById(rootView, id);
            if (pseudoCameraView == null) {
                break missingId;
            }

            id = R.id.rl_chat_container;
            LinearLayout rlChatContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlChatContainer == null) {
                break missingId;
            }

            id = R.id.rl_message_container;
            RelativeLayout rlMessageContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlMessageContainer == null) {
                break missingId;
            }

            id = R.id.tvLoading;
            PSTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }

            id = R.id.txt_message;
            PSEditText txtMessage = ViewBindings.findChildViewById(rootView, id);
            if (txtMessage == null) {
                break missingId;
            }

            id = R.id.uiLayout;
            RelativeLayout uiLayout = ViewBindings.findChildViewById(rootView, id);
            if (uiLayout == null) {
                break missingId;
            }

            id = R.id.videoBar;
            ConstraintLayout videoBar = ViewBindings.findChildViewById(rootView, id);
            if (videoBar == null) {
                break missingId;
            }

            id = R.id.videoBarDoc;
            PSTextView videoBarDoc = ViewBindings.findChildViewById(rootView, id);
            if (videoBarDoc == null) {
                break missingId;
            }

            id = R.id.videoBarMN;
            PSTextView videoBarMN = ViewBindings.findChildViewById(rootView, id);
            if (videoBarMN == null) {
                break missingId;
            }

            id = R.id.videoCallFrame;
            FrameLayout videoCallFrame = ViewBindings.findChildViewById(rootView, id);
            if (videoCallFrame == null) {
                break missingId;
            }

            // The root is cast only after all twenty-two lookups pass. A root that is not a
            // ConstraintLayout then throws ClassCastException rather than the missing-view error.
            return new ActivityVideoCallBinding((ConstraintLayout) rootView, backBtt, btnChat, btnExpand,
                    btnMore, btnSend, conferenceButtons, hangUpBtt, hideCameraBtt, listMessages, loadingLayout,
                    mutePublisherBtt, progressBar, pseudoCameraView, rlChatContainer, rlMessageContainer,
                    tvLoading, txtMessage, uiLayout, videoBar, videoBarDoc, videoBarMN, videoCallFrame);
        }
        // Worked example: if every view exists except btn_more, the lookups for backBtt, btn_chat
        // and btn_expand succeed. id is then set to R.id.btn_more, the lookup returns null, the
        // code breaks here, and getResourceName turns the integer into its full name in
        // package:id/btn_more form.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding exists. The caller gets a NullPointerException whose message is the
        // fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
