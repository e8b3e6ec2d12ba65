/*
 * Binds the waiting-room views to fields of WaitingRoomActivity, wires five click handlers and
 * loads one drawable from resources. Views with a field are cast and stored on the activity; two
 * buttons have only a handler, so they are reachable only through the saved view fields here.
 * unbind clears the view fields and the listeners, then the base unbind runs, and a second call
 * throws.
 */
package ar.com.dorravan.doc24commons.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSNonSwipeableViewPager;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WaitingRoomActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private WaitingRoomActivity target;

  private View viewBttEnterRoom;

  private View viewBttCancelRoom;

  private View viewFabAddFile;

  private View viewBttNegative;

  private View viewBttPositive;

  /**
   * Relies on the content view already being set on the window.
   */
  public WaitingRoomActivity_ViewBinding(WaitingRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaitingRoomActivity_ViewBinding(final WaitingRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This lookup is optional: if the layout has no img_toolbar, imgToolbar becomes null instead
    // of an exception being thrown.
    target.imgToolbar = Utils.findOptionalViewAsType(source, R.id.img_toolbar, "field 'imgToolbar'", ImageView.class);
    target.bannerPager = Utils.findRequiredViewAsType(source, R.id.bannerPager, "field 'bannerPager'", PSNonSwipeableViewPager.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
    target.ivTimer = Utils.findRequiredViewAsType(source, R.id.ivTimer, "field 'ivTimer'", ImageView.class);
    target.layoutRoomInfo = Utils.findRequiredViewAsType(source, R.id.layoutRoomInfo, "field 'layoutRoomInfo'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", PSTextView.class);
    target.professionalName = Utils.findRequiredViewAsType(source, R.id.professionalName, "field 'professionalName'", PSTextView.class);
    // A click on the enter button is routed to openTest with the clicked view.
    view = Utils.findRequiredView(source, R.id.bttEnterRoom, "field 'bttEnterRoom' and method 'openTest'");
    target.bttEnterRoom = Utils.castView(view, R.id.bttEnterRoom, "field 'bttEnterRoom'", PSButtonMain.class);
    viewBttEnterRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTest(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bttCancelRoom, "field 'bttCancelRoom' and method 'cancelConsultation'");
    target.bttCancelRoom = Utils.castView(view, R.id.bttCancelRoom, "field 'bttCancelRoom'", PSTextView.class);
    viewBttCancelRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelConsultation(v);
      }
    });
    // The field is named bttAttachFile while the id and saved view use fabAddFile; the cast
    // requires a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fabAddFile, "field 'bttAttachFile' and method 'attachFile'");
    target.bttAttachFile = Utils.castView(view, R.id.fabAddFile, "field 'bttAttachFile'", FloatingActionButton.class);
    viewFabAddFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attachFile(v);
      }
    });
    target.actionRelativeLayout = Utils.findRequiredViewAsType(source, R.id.action_relative_layout, "field 'actionRelativeLayout'", RelativeLayout.class);
    target.layoutLeaveRoom = Utils.findRequiredViewAsType(source, R.id.layoutLeaveRoom, "field 'layoutLeaveRoom'", LinearLayout.class);
    target.layoutRoomWebView = Utils.findRequiredViewAsType(source, R.id.layoutRoomWebView, "field 'layoutRoomWebView'", LinearLayout.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'viewDivider'");
    // bttNegative has no field on the activity; only its click handler is bound, to hideLeaveRoom.
    view = Utils.findRequiredView(source, R.id.bttNegative, "method 'hideLeaveRoom'");
    viewBttNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideLeaveRoom();
      }
    });
    // bttPositive likewise has no field; clicks go to intentCancel with the view.
    view = Utils.findRequiredView(source, R.id.bttPositive, "method 'intentCancel'");
    viewBttPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intentCancel(v);
      }
    });

    // The drawable is read through the bound view's context; unbind does not null icRotatingPoint.
    Context context = source.getContext();
    target.icRotatingPoint = ContextCompat.getDrawable(context, R.drawable.ic_punto_rotacion_animacion);
  }

  @Override
  public void unbind() {
    // Captures and clears target first, so a repeated call fails at the check below.
    WaitingRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbar = null;
    target.bannerPager = null;
    target.layout = null;
    target.ivTimer = null;
    target.layoutRoomInfo = null;
    target.tvTitle = null;
    target.professionalName = null;
    target.bttEnterRoom = null;
    target.bttCancelRoom = null;
    target.bttAttachFile = null;
    target.actionRelativeLayout = null;
    target.layoutLeaveRoom = null;
    target.layoutRoomWebView = null;
    target.viewDivider = null;

    viewBttEnterRoom.setOnClickListener(null);
    viewBttEnterRoom = null;
    viewBttCancelRoom.setOnClickListener(null);
    viewBttCancelRoom = null;
    viewFabAddFile.setOnClickListener(null);
    viewFabAddFile = null;
    // The two field-less buttons are detached only here, through their saved views.
    viewBttNegative.setOnClickListener(null);
    viewBttNegative = null;
    viewBttPositive.setOnClickListener(null);
    viewBttPositive = null;

    // The base binding's fields are cleared last.
    super.unbind();
  }
}
