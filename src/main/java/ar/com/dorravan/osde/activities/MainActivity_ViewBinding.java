/*
 * Binds MainActivity's sign-up screen views to the activity's fields and routes clicks on five of
 * them to activity methods through debounced listeners. The constructor first runs the base
 * binding, then resolves each id under the given root and casts each view to the declared type.
 * Views that have listeners are also kept here so unbind can detach them. unbind may run only
 * once: it nulls every activity field set here, removes the listeners and finally calls the base
 * unbind.
 */
package ar.com.dorravan.osde.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextInput;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; null marks the binding as already released.
     */
    private MainActivity target;

    /**
     * Raw views whose listeners unbind must clear. Each duplicates an activity field, but unbind
     * still needs them after those fields have been nulled.
     */
    private View callBtnView;
    private View versionNameView;
    private View guardianCheckboxView;
    private View signupTermsView;
    private View termsCheckBoxView;

    public MainActivity_ViewBinding(MainActivity target) {
        // Decor view as root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.layoutSignUp = Utils.findRequiredViewAsType(source, R.id.layoutSignUp, "field 'layoutSignUp'", LinearLayout.class);
        target.tvHello = Utils.findRequiredViewAsType(source, R.id.tvHello, "field 'tvHello'", PSTextView.class);
        View signupTerms;
        // Two-step lookup. Finding the view as a View fails with the quoted description if it is
        // absent, and the cast for the field fails if the layout uses another widget type.
        signupTerms = Utils.findRequiredView(source, R.id.signupTerms, "field 'signupTerms' and method 'showDialogTerms'");
        target.signupTerms = Utils.castView(signupTerms, R.id.signupTerms, "field 'signupTerms'", TextView.class);
        signupTermsView = signupTerms;
        signupTerms.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.showDialogTerms();
            }
        });

        View checkBox;
        // This handler is a click listener, not a checked-change listener. enableButton therefore
        // runs on user taps but not when the box is checked from code.
        target.termsCheckBox = Utils.castView((checkBox = Utils.findRequiredView(source, R.id.signupTermsCheckbox, "field 'termsCheckBox' and method 'enableButton'")), R.id.signupTermsCheckbox, "field 'termsCheckBox'", CheckBox.class);
        termsCheckBoxView = checkBox;
        // Debounced: a second click arriving before the first is processed is ignored.
        checkBox.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.enableButton();
            }
        });

        // Views without handlers need only the typed lookup, which throws if the id is missing or
        // the type differs.
        target.tvMultiAccept = Utils.findRequiredViewAsType(source, R.id.tv_multi_accept, "field 'tvMultiAccept'", PSTextView.class);
        target.layoutMinorForm = Utils.findRequiredViewAsType(source, R.id.layoutMinorForm, "field 'layoutMinorForm'", ConstraintLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", PSTextInput.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", PSTextInput.class);
        target.etId = Utils.findRequiredViewAsType(source, R.id.etId, "field 'etId'", PSTextInput.class);
        target.etMinorRelationShip = Utils.findRequiredViewAsType(source, R.id.etMinorRelationship, "field 'etMinorRelationShip'", PSTextInput.class);
        target.guardianTerms = Utils.findRequiredViewAsType(source, R.id.guardianTerms, "field 'guardianTerms'", PSTextView.class);
        View guardianCheckbox;
        // The same find-cast-keep pattern as above, so unbind can later clear this checkbox's
        // listener.
        target.guardianCheckbox = Utils.castView((guardianCheckbox = Utils.findRequiredView(source, R.id.guardianCheckbox, "field 'guardianCheckbox' and method 'onGuardianClick'")), R.id.guardianCheckbox, "field 'guardianCheckbox'", CheckBox.class);
        this.guardianCheckboxView = guardianCheckbox;
        guardianCheckbox.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onGuardianClick();
            }
        });
        View callBtn;
        target.callBtt = Utils.castView((callBtn = Utils.findRequiredView(source, R.id.callBtt, "field 'callBtt' and method 'call'")), R.id.callBtt, "field 'callBtt'", PSButtonMain.class);
        this.callBtnView = callBtn;
        callBtn.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.call();
            }
        });

        target.tvRightsReserved = Utils.findRequiredViewAsType(source, R.id.tvRightsReserved, "field 'tvRightsReserved'", PSTextView.class);
        View versionName;
        target.versionName = Utils.castView((versionName = Utils.findRequiredView(source, R.id.versionName, "field 'versionName' and method 'versionCode'")), R.id.versionName, "field 'versionName'", PSTextView.class);
        versionNameView = versionName;
        versionName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.versionCode();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling first makes a second unbind throw above instead of touching released views.
        this.target = null;

        // Releases every view reference stored on the activity, so it no longer points into the
        // old hierarchy.
        target.layoutSignUp = null;
        target.tvHello = null;
        target.signupTerms = null;
        target.termsCheckBox = null;
        target.tvMultiAccept = null;
        target.layoutMinorForm = null;
        target.etName = null;
        target.etLastName = null;
        target.etId = null;
        target.etMinorRelationShip = null;
        target.guardianTerms = null;
        target.guardianCheckbox = null;
        target.callBtt = null;
        target.tvRightsReserved = null;
        target.versionName = null;

        // The listeners capture target, so removing them cuts the link from the views back to the
        // activity.
        signupTermsView.setOnClickListener(null);
        signupTermsView = null;
        termsCheckBoxView.setOnClickListener(null);
        termsCheckBoxView = null;
        guardianCheckboxView.setOnClickListener(null);
        guardianCheckboxView = null;
        callBtnView.setOnClickListener(null);
        callBtnView = null;
        versionNameView.setOnClickListener(null);
        versionNameView = null;
        // Base teardown runs last, once this class's own bindings are gone.
        super.unbind();
    }
}
