/*
 * Binds the views and clicks of CallTestActivity. The constructor looks up each required view by
 * id, casts it into the activity's fields, and attaches debouncing click listeners that call
 * cancelConsultation(View), hideLeaveRoom and intentCancel. unbind undoes all of this and must be
 * called only once.
 */
package ar.com.dorravan.doc24commons.activities;

import android.view.View;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallTestActivity_ViewBinding extends BaseActivity_ViewBinding {

    private CallTestActivity target;

    private View viewBttCancelRoom;
    private View viewBttNegative;
    private View viewBttPositive;


    public CallTestActivity_ViewBinding(CallTestActivity target) {
        // With no source given, the window's decor view is the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public CallTestActivity_ViewBinding(final CallTestActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Lookup fails when the id is absent from the layout; the description string names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.bttCancelRoom, "field 'bttCancelRoom' and method 'cancelConsultation'");
        target.bttCancelRoom = Utils.castView(view, R.id.bttCancelRoom, "field 'bttCancelRoom'", PSTextView.class);
        viewBttCancelRoom = view;
        // The debouncing listener drops taps that come right after another tap, so one press
        // cannot trigger two actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelConsultation(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", PSTextView.class);
        target.professionalName = Utils.findRequiredViewAsType(source, R.id.professionalName, "field 'professionalName'", PSTextView.class);
        target.bttEnterRoom = Utils.findRequiredViewAsType(source, R.id.bttEnterRoom, "field 'bttEnterRoom'", PSButtonMain.class);
        target.layoutLeaveRoom = Utils.findRequiredViewAsType(source, R.id.layoutLeaveRoom, "field 'layoutLeaveRoom'", LinearLayout.class);
        // The negative and positive buttons are not stored on the activity; they are kept here
        // only so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.bttNegative, "method 'hideLeaveRoom'");
        viewBttNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.hideLeaveRoom(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bttPositive, "method 'intentCancel'");
        viewBttPositive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.intentCancel(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CallTestActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bttCancelRoom = null;
        target.tvTitle = null;
        target.professionalName = null;
        target.bttEnterRoom = null;
        target.layoutLeaveRoom = null;

        viewBttCancelRoom.setOnClickListener(null);
        viewBttCancelRoom = null;
        viewBttNegative.setOnClickListener(null);
        viewBttNegative = null;
        viewBttPositive.setOnClickListener(null);
        viewBttPositive = null;

        // Base bindings are released last, after this class's fields and listeners are cleared.
        super.unbind();
    }
}
