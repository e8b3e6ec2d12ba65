/*
 * Binds the activity_video_poll layout to typed fields. inflate parses the layout and passes its
 * root to bind, which looks up eleven views by ID below the root, wraps the toolbar_include view
 * in a nested BarMainBinding, and hands everything to the private constructor. Lookups run in a
 * fixed order, and the first missing ID ends the search with a NullPointerException naming it, so
 * a returned binding has no null field. The root must be a LinearLayout, which a cast checks only
 * once every lookup has passed.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSRate;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityVideoPollBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final PSButtonMain continueBtt;

    @NonNull
    public final PSTextInput etComments;

    @NonNull
    public final PSRate platformRate;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Unlike the other fields, this holds a binding rather than a view: the toolbar_include child
     * bound through BarMainBinding. The include's inner views are reached through it.
     */
    @NonNull
    public final BarMainBinding toolbarInclude;

    @NonNull
    public final PSTextView tvCommentsTitle;

    @NonNull
    public final PSTextView tvRate;

    @NonNull
    public final PSTextView tvSubtitle;

    @NonNull
    public final PSTextView tvTitle;

    /**
     * Because this is typed as a plain View, any view class carrying this ID is accepted.
     */
    @NonNull
    public final View viewDivider;

    private ActivityVideoPollBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
                                     @NonNull PSButtonMain continueBtt, @NonNull PSTextInput etComments,
                                     @NonNull PSRate platformRate, @NonNull Toolbar toolbar,
                                     @NonNull BarMainBinding toolbarInclude, @NonNull PSTextView tvCommentsTitle,
                                     @NonNull PSTextView tvRate, @NonNull PSTextView tvSubtitle,
                                     @NonNull PSTextView tvTitle, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.continueBtt = continueBtt;
        this.etComments = etComments;
        this.platformRate = platformRate;
        this.toolbar = toolbar;
        this.toolbarInclude = toolbarInclude;
        this.tvCommentsTitle = tvCommentsTitle;
        this.tvRate = tvRate;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The layout is inflated detached, and any attaching is done below with addView. This
        // keeps the value passed to bind as the layout's own root, not the parent.
        View root = inflater.inflate(R.layout.activity_video_poll, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoPollBinding bind(@NonNull View rootView) {
        int id;
        // The block is left by a break on the first missing view, with id still set to that view's
        // ID for the error below.
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.continueBtt;
            PSButtonMain continueBtt = ViewBindings.findChildViewById(rootView, id);
            if (continueBtt == null) {
                break missingId;
            }

            id = R.id.etComments;
            PSTextInput etComments = ViewBindings.findChildViewById(rootView, id);
            if (etComments == null) {
                break missingId;
            }

            id = R.id.platformRate;
            PSRate platformRate = ViewBindings.findChildViewById(rootView, id);
            if (platformRate == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_include;
            // This is looked up as a plain View so it can be passed to BarMainBinding.bind. The
            // null check here covers only the include's root, not its contents.
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // This binds the include's subtree. Anything BarMainBinding.bind throws is not caught,
            // so it propagates out of this bind before tvCommentsTitle and the later lookups run.
            BarMainBinding binding_toolbarInclude = BarMainBinding.bind(toolbarInclude);

            id = R.id.tvCommentsTitle;
            PSTextView tvCommentsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentsTitle == null) {
                break missingId;
            }

            id = R.id.tvRate;
            PSTextView tvRate = ViewBindings.findChildViewById(rootView, id);
            if (tvRate == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            PSTextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            PSTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The LinearLayout cast is applied last, so a wrong root type surfaces as
            // ClassCastException only when all views were found.
            return new ActivityVideoPollBinding((LinearLayout) rootView, appBarLayout, continueBtt, etComments,
                    platformRate, toolbar, binding_toolbarInclude, tvCommentsTitle, tvRate, tvSubtitle, tvTitle,
                    viewDivider);
        }
        // This converts the failed integer ID into its resource name. For example, if only tvRate
        // is missing, the message ends in id/tvRate and tvSubtitle, tvTitle and viewDivider are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
