/*
 * Binds the patient history screen layout: a consultations RecyclerView inside a
 * SwipeRefreshLayout, a divider view, an empty-state text, and two included sub-layouts. Inflation
 * through either inflate overload ends in bind, which resolves the views in a fixed order.
 * Included layouts are found as plain views and wrapped in ContentPersonInfoBinding and
 * BarSimpleBinding, whose own bind calls check their children. The first missing id stops the
 * lookups and is reported in a NullPointerException.
 */
package ar.com.dorravan.osde.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

public final class ActivityPatientHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView consultsList;

  /**
   * Typed as a plain View because bind accepts any view type under R.id.lineBreak.
   */
  @NonNull
  public final View lineBreak;

  @NonNull
  public final PSTextView noConsults;

  /**
   * Holds the wrapper binding for the included layout, built from the view under R.id.personInfo.
   */
  @NonNull
  public final ContentPersonInfoBinding personInfo;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final BarSimpleBinding toolbarInclude;

  private ActivityPatientHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView consultsList, @NonNull View lineBreak, @NonNull PSTextView noConsults,
      @NonNull ContentPersonInfoBinding personInfo,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull BarSimpleBinding toolbarInclude) {
    this.rootView = rootView;
    this.consultsList = consultsList;
    this.lineBreak = lineBreak;
    this.noConsults = noConsults;
    this.personInfo = personInfo;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatientHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatientHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_patient_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatientHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before running, so the throw after this block names whichever
    // lookup failed first.
    missingId: {
      id = R.id.consultsList;
      RecyclerView consultsList = ViewBindings.findChildViewById(rootView, id);
      if (consultsList == null) {
        break missingId;
      }

      id = R.id.lineBreak;
      View lineBreak = ViewBindings.findChildViewById(rootView, id);
      if (lineBreak == null) {
        break missingId;
      }

      id = R.id.noConsults;
      PSTextView noConsults = ViewBindings.findChildViewById(rootView, id);
      if (noConsults == null) {
        break missingId;
      }

      id = R.id.personInfo;
      View personInfo = ViewBindings.findChildViewById(rootView, id);
      if (personInfo == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup. A child missing inside personInfo therefore
      // throws from ContentPersonInfoBinding.bind before swipeRefreshLayout and toolbar_include
      // are checked.
      ContentPersonInfoBinding binding_personInfo = ContentPersonInfoBinding.bind(personInfo);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Same lookup-then-wrap step for the toolbar include.
      BarSimpleBinding binding_toolbarInclude = BarSimpleBinding.bind(toolbarInclude);

      // Runs only when all six lookups succeeded. The root must be a RelativeLayout for this cast
      // to pass.
      return new ActivityPatientHistoryBinding((RelativeLayout) rootView, consultsList, lineBreak,
          noConsults, binding_personInfo, swipeRefreshLayout, binding_toolbarInclude);
    }
    // Maps the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
