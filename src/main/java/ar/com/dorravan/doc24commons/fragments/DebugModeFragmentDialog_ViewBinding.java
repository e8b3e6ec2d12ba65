/*
 * Connects the debug dialog's button and spinner fields to views in its layout and routes the exit
 * and apply buttons to their handler methods. unbind clears the fields and detaches both
 * listeners, and a binding can be unbound only once.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import ar.com.dorravan.doc24commons.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugModeFragmentDialog_ViewBinding implements Unbinder {
  private DebugModeFragmentDialog target;

  private View viewDebugMode;

  private View viewApply;

  public DebugModeFragmentDialog_ViewBinding(final DebugModeFragmentDialog target, View source) {
    this.target = target;

    View view;
    // The exit button is both a field and a click target, so one lookup is cast to Button and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_debug_mode, "field 'btnDebugMode' and method 'exitDebugMode'");
    target.btnDebugMode = Utils.castView(view, R.id.btn_debug_mode, "field 'btnDebugMode'", Button.class);
    viewDebugMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitDebugMode();
      }
    });
    target.spEnviroment = Utils.findRequiredViewAsType(source, R.id.sp_environment, "field 'spEnviroment'", Spinner.class);
    target.spLocation = Utils.findRequiredViewAsType(source, R.id.sp_location, "field 'spLocation'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'apply'");
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.apply();
      }
    });
  }

  @Override
  public void unbind() {
    DebugModeFragmentDialog target = this.target;
    // target is nulled on the first call, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDebugMode = null;
    target.spEnviroment = null;
    target.spLocation = null;

    // Removing the listeners stops the buttons from referencing the dialog after unbind.
    viewDebugMode.setOnClickListener(null);
    viewDebugMode = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
  }
}
