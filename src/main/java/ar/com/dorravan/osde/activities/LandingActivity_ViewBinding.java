/*
 * Binds LandingActivity's layout views to the activity's fields and wires click handlers, on top
 * of the base binding that the constructor runs first. The constructor finds each view by id under
 * a root view and assigns typed views to the activity's fields. It also attaches debounced
 * listeners that forward clicks to activity methods. Views that only carry a listener are kept in
 * this class's own fields. unbind is the teardown step: it clears the activity's fields and every
 * listener attached here, then hands off to the base binding, and it may run only once per
 * instance.
 */
package ar.com.dorravan.osde.activities;

import android.view.View;
import android.widget.LinearLayout;

import ar.com.dorravan.doc24commons.activities.BaseActivity_ViewBinding;
import ar.com.dorravan.doc24commons.elements.PSButtonMain;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.osde.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class LandingActivity_ViewBinding extends BaseActivity_ViewBinding{
    /**
     * Activity being bound. It is set in the constructor and nulled by unbind, which treats null
     * as the sign of a second unbind call.
     */
    private LandingActivity target;

    /**
     * Raw views kept so unbind can detach their listeners. For the call-now buttons the activity
     * gets no field, so these fields are the only handle on them.
     */
    private View versionNameView;
    private View lifeRiskButtonView;
    private View medicalAssistanceView;
    private View bttConfirmView;
    private View callNow1View;
    private View callNow2View;

    public LandingActivity_ViewBinding(LandingActivity target) {
        // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
        // activity's window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public LandingActivity_ViewBinding(LandingActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // missing or the view has another type. A layout change therefore fails at bind time
        // rather than showing up later as a null.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
        target.invalidLayout = Utils.findRequiredViewAsType(source, R.id.invalidLayout, "field 'invalidLayout'", LinearLayout.class);
        View versionName;
        // Finds the view once as a plain View and casts it for the field. The raw reference is
        // kept for the listener and for unbind.
        target.versionName = Utils.castView((versionName = Utils.findRequiredView(source, R.id.versionName, "field 'versionName' and method 'versionCode'")), R.id.versionName, "field 'versionName'", PSTextView.class);
        versionNameView = versionName;
        // Debounced listener: a second tap arriving before the first is handled is dropped. The
        // listener captures target, so unbind must remove it.
        versionName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.versionCode();
            }
        });
        View lifeRiskButton;
        target.lifeRiskButton = Utils.castView((lifeRiskButton = Utils.findRequiredView(source, R.id.lifeRiskBtt, "field 'lifeRiskButton' and method 'callLifeRisk'")), R.id.lifeRiskBtt, "field 'lifeRiskButton'", PSButtonMain.class);
        lifeRiskButtonView = lifeRiskButton;
        lifeRiskButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.callLifeRisk();
            }
        });

        View medicalAssistance;
        target.medicalAssistanceButton = Utils.castView((medicalAssistance = Utils.findRequiredView(source, R.id.medicalAssistanceBtt, "field 'medicalAssistanceButton' and method 'requestMedicalAssistance'")), R.id.medicalAssistanceBtt, "field 'medicalAssistanceButton'", PSButtonMain.class);
        medicalAssistanceView = medicalAssistance;
        medicalAssistance.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestMedicalAssistance();
            }
        });
        target.tvAnotherManagement = Utils.findRequiredViewAsType(source, R.id.tv_another_management, "field 'tvAnotherManagement'", PSTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", PSTextView.class);
        View bttConfirm;
        target.bttConfirm = Utils.castView((bttConfirm = Utils.findRequiredView(source, R.id.bttConfirm, "field 'bttConfirm' and method 'hideInvalidLayout'")), R.id.bttConfirm, "field 'bttConfirm'", PSButtonMain.class);
        bttConfirmView = bttConfirm;
        bttConfirm.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.hideInvalidLayout();
            }
        });
        // Only a click handler is bound here; the activity gets no field for this button.
        View callNow1;
        (callNow1 = Utils.findRequiredView(source, R.id.callNow1Btt, "method 'callAttentionCenter1'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callAttentionCenter1();
            }
        });
        this.callNow1View = callNow1;

        View callNow2;
        (callNow2 = Utils.findRequiredView(source, R.id.callNow2Btt, "method 'callAttentionCenter2'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callAttentionCenter2();
            }
        });
        this.callNow2View = callNow2;

        View bttWhatsapp;
        (bttWhatsapp = Utils.findRequiredView(source, R.id.rlWhatsapp, "method 'openWhatsAppWithText'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.openWhatsAppWithText();
                    }
                });
        // Stored in whatsappView, which is declared at the end of the class; unbind clears it like
        // the others.
        this.whatsappView = bttWhatsapp;
    }

    @Override
    public void unbind() {
        // Copies to a local before nulling, so the activity's fields can still be cleared below.
        LandingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated call fails at the check above.
        this.target = null;

        target.appBarLayout = null;
        target.mainLayout = null;
        target.invalidLayout = null;
        target.versionName = null;
        target.lifeRiskButton = null;
        target.medicalAssistanceButton = null;
        target.tvAnotherManagement = null;
        target.tvTitle = null;
        target.bttConfirm = null;

        // Removing each listener drops the view's reference to the activity held through the
        // captured target.
        versionNameView.setOnClickListener(null);
        versionNameView = null;
        lifeRiskButtonView.setOnClickListener(null);
        lifeRiskButtonView = null;
        medicalAssistanceView.setOnClickListener(null);
        medicalAssistanceView = null;
        bttConfirmView.setOnClickListener(null);
        bttConfirmView = null;
        callNow1View.setOnClickListener(null);
        callNow1View = null;
        callNow2View.setOnClickListener(null);
        callNow2View = null;

        whatsappView.setOnClickListener(null);
        whatsappView = null;
        // Base teardown runs last, after this class's own bindings are released.
        super.unbind();
    }

    private View whatsappView;
}
