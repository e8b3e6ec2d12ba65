/*
 * Debug dialog for choosing which server endpoint and forced location the app uses, then
 * restarting the app to apply them. onViewCreated fills both spinners from string-array resources
 * and records each selection in selectedEnviroment and selectedLocation. It also preselects the
 * environment that matches CommonApp.WS_ENDPOINT. The apply button asks for confirmation, and then
 * applyConfig writes the chosen endpoint to CommonApp.WS_ENDPOINT and preferences and saves the
 * location. The exit button, also after confirmation, switches to the index-2 endpoint, turns
 * debug mode off and restarts.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

public class DebugModeFragmentDialog extends DialogFragment {

    @BindView(R2.id.btn_debug_mode)
    Button btnDebugMode;
    @BindView(R2.id.sp_environment)
    Spinner spEnviroment;
    @BindView(R2.id.sp_location)
    Spinner spLocation;

    View view;

    /**
     * Spinner positions. Environment positions 0 to 3 match the cases in applyConfig and the
     * preselection switch, and the location position is saved as-is by saveForceLocation.
     */
    private int selectedEnviroment;
    private int selectedLocation;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, shown with the full-height dialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.fullHeightDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_dialog_debug_mode, container, false);

        getDialog().setCancelable(false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R2.id.btn_debug_mode)
    public void exitDebugMode(){
        DialogInterface.OnClickListener dialogConfirmDismiss = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation dialog closes before acting, and the negative button does
                // nothing further.
                dialog.dismiss();
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // The endpoint goes both into the static field and into preferences; the
                        // preference copy persists across the restart below.
                        CommonApp.WS_ENDPOINT = "https://api.telehealth.example";
                        CommonApp.sp().saveWsEndpoint("https://api.telehealth.example");
                        CommonApp.sp().saveDebugMode(false);
                        getDialog().dismiss();
                        CommonApp.restartApp();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The confirmation cannot be cancelled, so the user must answer with accept or cancel.
        builder.setCancelable(false);
        builder.setMessage(R.string.msg_exit_debug_mode).setPositiveButton(R.string.accept, dialogConfirmDismiss)
                .setNegativeButton(R.string.cancel, dialogConfirmDismiss).create().show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order of this resource array must match the indexes that applyConfig and the
        // preselection switch use.
        List<String> enviromentMuestra = Arrays.asList(getActivity().getResources().getStringArray(R.array.environments));
        ArrayAdapter<String> environmentAdapter = new ArrayAdapter<>(getActivity(), R.layout.element_psspinner, enviromentMuestra);
        environmentAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        spEnviroment.setAdapter(environmentAdapter);
        spEnviroment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedEnviroment = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<String> locationsMuestra = Arrays.asList(getActivity().getResources().getStringArray(R.array.locations));
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(getActivity(), R.layout.element_psspinner, locationsMuestra);
        locationAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        spLocation.setAdapter(locationAdapter);
        spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedLocation = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Each known endpoint maps to the same index that applyConfig uses. An unknown endpoint
        // leaves the spinner at its default first entry. The location spinner is not preselected.
        switch (CommonApp.WS_ENDPOINT){
            case "https://api.telehealth.example":
                spEnviroment.setSelection(2);
                break;
            case "https://tapi.telehealth.example":
                spEnviroment.setSelection(1);
                break;
            case "https://dapi.telehealth.example":
                spEnviroment.setSelection(0);
                break;
            case "https://demoapiaws.telehealth.example":
                spEnviroment.setSelection(3);
                break;
            default:
                break;
        }
    }

    @OnClick(R2.id.btn_apply)
    public void apply(){
        // Only the positive button runs applyConfig.
        DialogInterface.OnClickListener dialogConfirmDismiss = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        applyConfig();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.msg_apply_debug_config).setPositiveButton(R.string.accept, dialogConfirmDismiss)
                .setNegativeButton(R.string.cancel, dialogConfirmDismiss).create().show();
    }

    public static DebugModeFragmentDialog newInstance() {
        return new DebugModeFragmentDialog();
    }

    private void applyConfig(){
        // logout becomes true when the chosen endpoint differs, ignoring case, from the one in
        // preferences. For example, a stored index-1 endpoint with choice 0 gives true.
        boolean logout = false;
        // A position outside 0 to 3 matches no case, so the endpoint stays unchanged while the
        // location is still saved.
        switch (selectedEnviroment){
            case 0:
                if(!"https://dapi.telehealth.example".equalsIgnoreCase(CommonApp.sp().getWsEndpoint())){
                    logout = true;
                }
                CommonApp.WS_ENDPOINT = "https://dapi.telehealth.example";
                CommonApp.sp().saveWsEndpoint("https://dapi.telehealth.example");
                break;
            case 1:
                if(!"https://tapi.telehealth.example".equalsIgnoreCase(CommonApp.sp().getWsEndpoint())){
                    logout = true;
                }
                CommonApp.WS_ENDPOINT = "https://tapi.telehealth.example";
                CommonApp.sp().saveWsEndpoint("https://tapi.telehealth.example");
                break;
            case 2:
                if(!"https://api.telehealth.example".equalsIgnoreCase(CommonApp.sp().getWsEndpoint())){
                    logout = true;
                }
                CommonApp.WS_ENDPOINT = "https://api.telehealth.example";
                CommonApp.sp().saveWsEndpoint("https://api.telehealth.example");
                break;
            case 3:
                if(!"https://demoapiaws.telehealth.example".equalsIgnoreCase(CommonApp.sp().getWsEndpoint())){
                    logout = true;
                }
                CommonApp.WS_ENDPOINT = "https://demoapiaws.telehealth.example";
                CommonApp.sp().saveWsEndpoint("https://demoapiaws.telehealth.example");
                break;
        }
        // The location is saved on every apply, whatever the environment choice.
        CommonApp.sp().saveForceLocation(selectedLocation);
        dismiss();
        // The restart happens whether or not the endpoint changed.
        CommonApp.restartApp();
        if (logout){
            CommonApp.restartApp();
        }
    }
}
