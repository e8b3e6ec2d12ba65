/*
 * Binds the video-call screen's views to fields of the activity and wires eight click handlers,
 * using ButterKnife lookups that throw when a required id is missing or has the wrong type. The
 * constructor lets the base binding run first, then fills each field, and keeps every clickable
 * view in a private field so its listener can be detached later. unbind is the reverse path: it
 * nulls the activity's fields, removes the listeners through the saved views, then hands over to
 * the base unbind. It may run only once per binding.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;

public class VideoCallActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to detect a
   * second call.
   */
  private VideoCallActivity target;

  /**
   * The raw views are kept here because unbind nulls the activity's fields before it removes
   * listeners, so these are the only references left for that step.
   */
  private View viewHideCameraBtt;

  private View viewMutePublisherBtt;

  private View viewBtnChat;

  private View viewBtnMore;

  private View viewHangUpBtt;

  private View viewBtnSend;

  private View viewRlChatContainer;

  private View viewBtnExpand;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    // The base binding assigns the fields it owns before this class assigns the video-call ones.
    super(target, source);

    this.target = target;

    View view;
    target.videoCallFrame = Utils.findRequiredViewAsType(source, R.id.videoCallFrame, "field 'videoCallFrame'", FrameLayout.class);
    target.buttonsContainer = Utils.findRequiredView(source, R.id.conferenceButtons, "field 'buttonsContainer'");
    // The description string is used only to build the exception message when the id is absent;
    // castView then checks that the found view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.hideCameraBtt, "field 'hideCameraBtt' and method 'toggleCapture'");
    target.hideCameraBtt = Utils.castView(view, R.id.hideCameraBtt, "field 'hideCameraBtt'", ImageButton.class);
    viewHideCameraBtt = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap triggers toggleCapture once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleCapture(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mutePublisherBtt, "field 'mutePublisherBtt' and method 'toogleAudioCapture'");
    target.mutePublisherBtt = Utils.castView(view, R.id.mutePublisherBtt, "field 'mutePublisherBtt'", ImageButton.class);
    viewMutePublisherBtt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toogleAudioCapture(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'openChat'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", ImageButton.class);
    viewBtnChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'openMoreOptions'");
    target.btnMore = Utils.castView(view, R.id.btn_more, "field 'btnMore'", ImageButton.class);
    viewBtnMore = view;
    // Unlike most handlers here, openMoreOptions and several below take no View argument, so the
    // click's view is discarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMoreOptions();
      }
    });
    target.videoBar = Utils.findRequiredViewAsType(source, R.id.videoBar, "field 'videoBar'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.hangUpBtt, "field 'hangUpBtt' and method 'showLeaveCallDialog'");
    target.hangUpBtt = Utils.castView(view, R.id.hangUpBtt, "field 'hangUpBtt'", ImageButton.class);
    viewHangUpBtt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLeaveCallDialog();
      }
    });
    target.videoBarMN = Utils.findRequiredViewAsType(source, R.id.videoBarMN, "field 'videoBarMN'", TextView.class);
    target.videoBarDoc = Utils.findRequiredViewAsType(source, R.id.videoBarDoc, "field 'videoBarDoc'", TextView.class);
    target.uiLayout = Utils.findRequiredViewAsType(source, R.id.uiLayout, "field 'uiLayout'", RelativeLayout.class);
    target.pseudoCameraView = Utils.findRequiredViewAsType(source, R.id.pseudoCameraView, "field 'pseudoCameraView'", LinearLayout.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", PSEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendMessage'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ImageButton.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage(v);
      }
    });
    target.listMessages = Utils.findRequiredViewAsType(source, R.id.list_messages, "field 'listMessages'", ListView.class);
    // Setting a click listener also makes the chat container clickable in Android, so taps inside
    // its bounds are consumed by it and reach preventTouchEvents.
    view = Utils.findRequiredView(source, R.id.rl_chat_container, "field 'rlChatContainer' and method 'preventTouchEvents'");
    target.rlChatContainer = Utils.castView(view, R.id.rl_chat_container, "field 'rlChatContainer'", LinearLayout.class);
    viewRlChatContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preventTouchEvents();
      }
    });
    target.rlMessageContainer = Utils.findRequiredViewAsType(source, R.id.rl_message_container, "field 'rlMessageContainer'", RelativeLayout.class);
    // The field is named chatExpand while the id is btn_expand; the saved view field follows the
    // id.
    view = Utils.findRequiredView(source, R.id.btn_expand, "field 'chatExpand' and method 'expandChat'");
    target.chatExpand = Utils.castView(view, R.id.btn_expand, "field 'chatExpand'", IconTextView.class);
    viewBtnExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandChat();
      }
    });
    target.backBtt = Utils.findRequiredViewAsType(source, R.id.backBtt, "field 'backBtt'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tvLoading, "field 'tvLoading'", PSTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Order matters: the target is captured and cleared first, then its fields, then the listeners,
   * and the base unbind runs last.
   */
  @Override
  public void unbind() {
    VideoCallActivity target = this.target;
    // A second unbind, or one after a failed construction, throws here instead of touching the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCallFrame = null;
    target.buttonsContainer = null;
    target.hideCameraBtt = null;
    target.mutePublisherBtt = null;
    target.btnChat = null;
    target.btnMore = null;
    target.videoBar = null;
    target.hangUpBtt = null;
    target.videoBarMN = null;
    target.videoBarDoc = null;
    target.uiLayout = null;
    target.pseudoCameraView = null;
    target.txtMessage = null;
    target.btnSend = null;
    target.listMessages = null;
    target.rlChatContainer = null;
    target.rlMessageContainer = null;
    target.chatExpand = null;
    target.backBtt = null;
    target.loadingLayout = null;
    target.tvLoading = null;
    target.progressBar = null;

    // Removing each listener drops the anonymous class's reference to the activity held through
    // the final target parameter.
    viewHideCameraBtt.setOnClickListener(null);
    viewHideCameraBtt = null;
    viewMutePublisherBtt.setOnClickListener(null);
    viewMutePublisherBtt = null;
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewBtnMore.setOnClickListener(null);
    viewBtnMore = null;
    viewHangUpBtt.setOnClickListener(null);
    viewHangUpBtt = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewRlChatContainer.setOnClickListener(null);
    viewRlChatContainer = null;
    viewBtnExpand.setOnClickListener(null);
    viewBtnExpand = null;

    // The base class clears its own fields only after this class has finished.
    super.unbind();
  }
}
