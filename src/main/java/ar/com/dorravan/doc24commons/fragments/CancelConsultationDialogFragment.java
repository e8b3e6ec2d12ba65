/*
 * Dialog for cancelling a consultation. It lets the user pick a cause from the list received in
 * InfoCancelConsultation, add an optional explanation and rate the experience, then hands these to
 * the host WaitingRoomActivity. The cause list comes from the constructor or, after the system
 * recreates the fragment, from JSON kept in the arguments. setCauses adds a placeholder entry at
 * index 0 so spinner positions index the cause list directly. confirmCancelConsultation checks the
 * choice and rating before handing off and dismissing.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.activities.WaitingRoomActivity;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSRate;
import ar.com.dorravan.doc24commons.model.CauseCancelConsultation;
import ar.com.dorravan.doc24commons.model.InfoCancelConsultation;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CancelConsultationDialogFragment extends DialogFragment {

    @BindView(R2.id.spCancelConsultationCause)
    Spinner spCancelConsultationCause;
    @BindView(R2.id.etDetailCancelConsultation)
    PSEditText etDetailCancelConsultation;
    @BindView(R2.id.experienceRate)
    PSRate experienceRate;
    @BindView(R2.id.rl_cause_cancel)
    RelativeLayout rlCauseCancel;

    private User user;
    /**
     * After setCauses, index 0 holds a placeholder with id -1, and the spinner position of each
     * real cause equals its index here.
     */
    private ArrayList<CauseCancelConsultation> causesCancelConsultation = new ArrayList<>();
    /**
     * Display strings kept in the same order as the cause list; they back the spinner adapter.
     */
    private ArrayList<String> causesString = new ArrayList<>();
    private ArrayAdapter<String> causesStringAdapter;

    /**
     * Set by the two-argument constructor, or taken from the host activity in onCreate when the
     * fragment is recreated.
     */
    private Context context;

    public CancelConsultationDialogFragment() {
    }

    public CancelConsultationDialogFragment(Context context, InfoCancelConsultation info) {
        this.causesCancelConsultation = info.causes;
        this.context = context;
    }

    /**
     * The info also travels in the arguments, so a dialog that the system recreates with the empty
     * constructor gets its causes back in onCreate.
     */
    public static CancelConsultationDialogFragment newInstance(Context context, InfoCancelConsultation info) {
        CancelConsultationDialogFragment fragment = new CancelConsultationDialogFragment(context, info);
        Bundle args = new Bundle();
        args.putString("info", new Gson().toJson(info));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
        // A null context means the empty constructor ran, so the causes are rebuilt from the JSON
        // that newInstance stored under "info".
        if (context == null && getArguments() != null) {
            context = getActivity();
            causesCancelConsultation = new Gson().fromJson(getArguments().getString("info"), InfoCancelConsultation.class).causes;
        }
        // With no activity there is nothing to show the dialog in, so it closes before loading the
        // user.
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return;
        }
        this.user = CommonApp.controller().getCurrentUser();
        // Without a current user the dialog shows a generic error and closes instead of opening.
        if (user == null) {
            Utils.Toast(this.context, R.string.error_generic);
            dismissAllowingStateLoss();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The width is 95% of the screen, so a 1080 px wide display gives 1026 px; the height
            // wraps the content.
            window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.95f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_dialog_cancel_consultation, container, false);
        ButterKnife.bind(this, root);
        setCauses();
        return root;
    }

    private void setCauses() {
        if (causesCancelConsultation != null && !causesCancelConsultation.isEmpty()) {
            // The adapter is bound to causesString while that list is still empty. The strings are
            // added afterwards, and notifyDataSetChanged refreshes the spinner.
            causesStringAdapter = new ArrayAdapter<>(context,
                    R.layout.element_psspinner, causesString);
            causesStringAdapter
                    .setDropDownViewResource(R.layout.element_psspinner_open);
            spCancelConsultationCause.setAdapter(causesStringAdapter);
            for (CauseCancelConsultation cause : causesCancelConsultation) {
                causesString.add(cause.cause);
            }
            // Inserting the prompt at index 0 of both lists keeps them aligned and makes the
            // spinner start on the prompt.
            CauseCancelConsultation selectedCause = new CauseCancelConsultation();
            selectedCause.cause = getString(R.string.select_consultation_cause_2);
            selectedCause.id = -1;
            causesCancelConsultation.add(0, selectedCause);
            causesString.add(0, selectedCause.cause);
            causesStringAdapter.notifyDataSetChanged();
        } else {
            // With no causes the cause selector is hidden, and confirming cancels without a cause
            // or rating.
            rlCauseCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.btnConfirmCancelConsultation)
    public void confirmCancelConsultation() {
        // Without causes, cancellation uses the no-argument call and skips the cause and rating
        // checks.
        if (causesCancelConsultation == null || causesCancelConsultation.isEmpty()) {
            ((WaitingRoomActivity) getActivity()).cancelConsultation();
            dismissAllowingStateLoss();
            return;
        }
        // Position 0 is the placeholder. Choosing the second real cause gives position 2, which
        // reads causesCancelConsultation.get(2).
        CauseCancelConsultation selectedCause = causesCancelConsultation.get(spCancelConsultationCause.getSelectedItemPosition());
        String explanation = Utils.isValid(etDetailCancelConsultation.getText().toString().trim()) ?
                etDetailCancelConsultation.getText().toString().trim() : "";
        // If the placeholder is still selected, the user is asked to pick a cause and the dialog
        // stays open.
        if (selectedCause.id == -1) {
            Utils.Toast(context, R.string.please_select_a_cause);
            return;
        }
        double rate = experienceRate.getRate();
        // A rating of 0 means nothing was rated, so the dialog stays open until a rating is given.
        if (rate == 0) {
            Utils.Toast(context, R.string.rate_your_experience);
            return;
        }
        // The cause id, the trimmed explanation (empty when not valid) and the rating go to the
        // host activity, which is cast to WaitingRoomActivity.
        if (getActivity() != null) {
            ((WaitingRoomActivity) getActivity()).cancelConsultation(selectedCause.id, explanation, rate);
        } else {
            Utils.Toast(context, R.string.error_getting_consultation_virtual_id);
        }
        // The dialog closes both after the hand-off and after the error toast.
        dismissAllowingStateLoss();
    }

    @OnClick(R2.id.btnCloseCancelConsultationDialog)
    public void closeCancelConsultationDialog() {
        dismissAllowingStateLoss();
    }
}
