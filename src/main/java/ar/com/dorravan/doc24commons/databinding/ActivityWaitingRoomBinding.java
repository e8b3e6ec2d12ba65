/*
 * Binds the activity_waiting_room layout to typed fields. inflate parses the layout and forwards
 * its root to bind, which looks up each required view beneath the root in a fixed order, wraps
 * three included layouts in their own bindings, and passes everything to the private constructor.
 * The first lookup that returns null stops bind and throws NullPointerException with that ID's
 * resource name, so a returned binding has no null field. Callers reach the included layouts'
 * inner views through the nested ContentLeaveRoomBinding, ContentRoomInfoBinding and
 * BarMainBinding objects rather than through direct fields.
 */
package ar.com.dorravan.doc24commons.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSNonSwipeableViewPager;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityWaitingRoomBinding implements ViewBinding {
    /**
     * This is the root of the bound tree, returned by getRoot. bind also passes this same object
     * as layout2.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout actionRelativeLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final PSNonSwipeableViewPager bannerPager;

    @NonNull
    public final PSTextView bttCancelRoom;

    @NonNull
    public final FloatingActionButton fabAddFile;

    @NonNull
    public final ImageView ivTimer;

    @NonNull
    public final ConstraintLayout layout2;

    /**
     * Nested binding over the layoutLeaveRoom include. Its inner views are reached through this
     * object, not as separate fields here.
     */
    @NonNull
    public final ContentLeaveRoomBinding layoutLeaveRoom;

    /**
     * Same pattern as layoutLeaveRoom, for the layoutRoomInfo include.
     */
    @NonNull
    public final ContentRoomInfoBinding layoutRoomInfo;

    @NonNull
    public final LinearLayout layoutRoomWebView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Nested BarMainBinding for the toolbar_include child. The toolbar field above is a separate
     * lookup of R.id.toolbar from the root.
     */
    @NonNull
    public final BarMainBinding toolbarInclude;

    /**
     * This is a plain View, so any view class carrying this ID satisfies the lookup.
     */
    @NonNull
    public final View viewDivider;

    /**
     * Private; bind passes rootView itself as layout2, so layout2 and getRoot() return the same
     * object.
     */
    private ActivityWaitingRoomBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull RelativeLayout actionRelativeLayout,
                                       @NonNull AppBarLayout appBarLayout,
                                       @NonNull PSNonSwipeableViewPager bannerPager,
                                       @NonNull PSTextView bttCancelRoom,
                                       @NonNull FloatingActionButton fabAddFile,
                                       @NonNull ImageView ivTimer,
                                       @NonNull ConstraintLayout layout2,
                                       @NonNull ContentLeaveRoomBinding layoutLeaveRoom,
                                       @NonNull ContentRoomInfoBinding layoutRoomInfo,
                                       @NonNull LinearLayout layoutRoomWebView,
                                       @NonNull Toolbar toolbar,
                                       @NonNull BarMainBinding toolbarInclude,
                                       @NonNull View viewDivider) {
        this.rootView = rootView;
        this.actionRelativeLayout = actionRelativeLayout;
        this.appBarLayout = appBarLayout;
        this.bannerPager = bannerPager;
        this.bttCancelRoom = bttCancelRoom;
        this.fabAddFile = fabAddFile;
        this.ivTimer = ivTimer;
        this.layout2 = layout2;
        this.layoutLeaveRoom = layoutLeaveRoom;
        this.layoutRoomInfo = layoutRoomInfo;
        this.layoutRoomWebView = layoutRoomWebView;
        this.toolbar = toolbar;
        this.toolbarInclude = toolbarInclude;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The layout is inflated detached even when attaching is requested. The addView below does
        // the attaching, so bind receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_waiting_room, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWaitingRoomBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one failure exit. A break leaves id holding the ID of the view
        // that was not found.
        missingId: {
            // Lookup order decides which ID is reported when several are missing.
            // action_relative_layout is checked first, viewDivider last.
            id = R.id.action_relative_layout;
            RelativeLayout actionRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionRelativeLayout == null) {
                break missingId;
            }

            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.bannerPager;
            PSNonSwipeableViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
            if (bannerPager == null) {
                break missingId;
            }

            id = R.id.bttCancelRoom;
            PSTextView bttCancelRoom = ViewBindings.findChildViewById(rootView, id);
            if (bttCancelRoom == null) {
                break missingId;
            }

            id = R.id.fabAddFile;
            FloatingActionButton fabAddFile = ViewBindings.findChildViewById(rootView, id);
            if (fabAddFile == null) {
                break missingId;
            }

            id = R.id.ivTimer;
            ImageView ivTimer = ViewBindings.findChildViewById(rootView, id);
            if (ivTimer == null) {
                break missingId;
            }

            // This is not a lookup. layout2 is taken as the root itself, which findChildViewById
            // would not return because it searches only below rootView. The cast runs here, before
            // the later lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException even if a later view is also missing.
            ConstraintLayout layout2 = (ConstraintLayout) rootView;

            id = R.id.layoutLeaveRoom;
            // This is found as a plain View so the include's root can be given to
            // ContentLeaveRoomBinding.bind.
            View layoutLeaveRoom = ViewBindings.findChildViewById(rootView, id);
            if (layoutLeaveRoom == null) {
                break missingId;
            }
            // The nested bind runs before layoutRoomInfo is looked up. Any exception from it
            // propagates uncaught, stops the remaining lookups, and carries no missing-view
            // message from this method.
            ContentLeaveRoomBinding binding_layoutLeaveRoom = ContentLeaveRoomBinding.bind(layoutLeaveRoom);

            id = R.id.layoutRoomInfo;
            // Same pattern for layoutRoomInfo: only the include's root is checked here, and its
            // inner views are left to ContentRoomInfoBinding.bind.
            View layoutRoomInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoomInfo == null) {
                break missingId;
            }
            ContentRoomInfoBinding binding_layoutRoomInfo = ContentRoomInfoBinding.bind(layoutRoomInfo);

            id = R.id.layoutRoomWebView;
            LinearLayout layoutRoomWebView = ViewBindings.findChildViewById(rootView, id);
            if (layoutRoomWebView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_include;
            View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
            if (toolbarInclude == null) {
                break missingId;
            }
            // Failures inside BarMainBinding.bind propagate uncaught, before viewDivider is
            // checked.
            BarMainBinding binding_toolbarInclude = BarMainBinding.bind(toolbarInclude);

            id = R.id.viewDivider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // rootView is cast again here. Because layout2 was already cast successfully from the
            // same reference, this second cast cannot fail at this point.
            return new ActivityWaitingRoomBinding((ConstraintLayout) rootView, actionRelativeLayout,
                    appBarLayout, bannerPager, bttCancelRoom, fabAddFile, ivTimer, layout2,
                    binding_layoutLeaveRoom, binding_layoutRoomInfo, layoutRoomWebView, toolbar,
                    binding_toolbarInclude, viewDivider);
        }
        // Worked example: if layoutRoomWebView is absent while every earlier view exists, id holds
        // R.id.layoutRoomWebView here and the message ends with id/layoutRoomWebView. toolbar,
        // toolbar_include and viewDivider are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is returned. The caller gets a NullPointerException whose message is
        // the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
