/*
 * Dialog showing an estimated waiting time and an info message, both passed as strings through the
 * newInstance arguments. onCreate reads them, onCreateView binds the views, onViewCreated fills
 * the text, onResume sizes the window, and the accept button dismisses the dialog.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WaitingTimeFragment extends DialogFragment {

    @BindView(R2.id.tv_waiting_time)
    PSTextView tvWaitingTime;
    @BindView(R2.id.tv_waiting_time_info)
    PSTextView tvWaitingTimeInfo;
    @BindView(R2.id.tv_estimate_time)
    PSTextView tvEstimatedTime;
    /**
     * Both strings stay null when there are no arguments, and the matching views then keep their
     * layout text.
     */
    private String waitingTime, waitingTimeInfo;

    public WaitingTimeFragment() {}
    public static WaitingTimeFragment newInstance(String waitingTime, String waitingTimeInfo) {
        Bundle args = new Bundle();
        args.putString("waiting_time", waitingTime);
        args.putString("waiting_time_info", waitingTimeInfo);
        WaitingTimeFragment fragment = new WaitingTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with a light AppCompat dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
        if (getArguments() != null) {
            waitingTime = getArguments().getString("waiting_time");
            waitingTimeInfo = getArguments().getString("waiting_time_info");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        if (window != null) {
            // The dialog takes 90% of the screen width; for example, 1080 px becomes 972 px. The
            // size is set in onResume because the dialog's window exists by then.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_waiting_time, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (waitingTimeInfo != null) tvWaitingTimeInfo.setText(waitingTimeInfo);
        if (waitingTime != null) {
            // A waiting time of exactly "0" replaces the number with the next-patient message and
            // skips setting the time. Any other value, such as "15", is shown as given.
            if (waitingTime.equals("0")) {
                nextPatientView();
                return;
            }
            tvWaitingTime.setText(waitingTime);
        }
    }

    @OnClick(R2.id.btn_accept_waiting_time)
    public void closeWaitingTimeDialog() {
        // Dismissing while allowing state loss avoids an exception when the click lands after the
        // activity has saved its state.
        this.dismissAllowingStateLoss();
    }

    private void nextPatientView() {
        tvWaitingTime.setText(getString(R.string.next_patient_to_be_attended));
        // The text size is set to 18 sp for the longer next-patient message, and the estimate
        // label is hidden because no time is shown.
        tvWaitingTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvEstimatedTime.setVisibility(View.GONE);
    }
}
