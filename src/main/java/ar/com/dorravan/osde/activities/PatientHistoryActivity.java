/*
 * Shows the signed-in user's profile header and a list of their past consultations, loaded through
 * the shared controller. onCreate installs the layout and the selection handler. onPostCreate
 * reads the current user, fills or hides each header field, sets up the list and pull-to-refresh,
 * and starts the first fetch behind a preloader dialog. Each fetch, first or refresh, reports back
 * through a callback that dismisses the preloader and stops the refresh spinner. It then fills the
 * adapter or shows the empty or error state, and an auth error kicks the user out. Tapping a
 * consultation opens its detail screen; the back arrow asks for confirmation before leaving.
 */
package ar.com.dorravan.osde.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.activities.AuthActivity;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectSelected;
import ar.com.dorravan.doc24commons.model.PatientConsultations;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.osde.R;
import ar.com.dorravan.osde.adapters.PatientConsultationsAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PatientHistoryActivity extends AuthActivity {
	/**
	 * Request code passed when opening the consultation detail screen.
	 */
	private static final int INTENT_CONSULTATION_DETAIL = 2;

	@BindView(R.id.ic_left_arrow) ImageView backArrow;
	@BindView(R.id.barLogin) TextView rigthArrow;

	private User patient;
	private PatientConsultationsAdapter adapter;
	/**
	 * Single preloader dialog. Any earlier one is dismissed before a new one replaces it, and it
	 * is also dismissed when a fetch ends or the activity is destroyed.
	 */
	private Dialog preloader;
	private ConsultSelected consultSelected;

	@BindView(R.id.patientPic) ImageView patientPic;
	@BindView(R.id.patientName) PSTextView patientName;
	@BindView(R.id.patientId) PSTextView patientId;
	@BindView(R.id.patientAge) PSTextView patientAge;
	@BindView(R.id.consultsList) RecyclerView recyclerView;
	@BindView(R.id.noConsults) PSTextView noConsults;
	@BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeContainer;
	/**
	 * Gate for pull-to-refresh; while false, swipes do not start a refresh.
	 */
	private boolean isRefreshEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_history);
		// Created here so it exists before onPostCreate hands it to the adapter.
		consultSelected = new ConsultSelected();
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// With no current user there is nothing to show, so the screen closes at once and the rest
		// of setup is skipped.
		patient = CommonApp.controller().getCurrentUser();
		if (patient == null){
			finish();
			return;
		}

		// Hides the bar's right-hand control and shows the back arrow, whose clicks go to
		// confirmCancel.
		if (rigthArrow != null) rigthArrow.setVisibility(View.GONE);
		if (backArrow != null) backArrow.setVisibility(View.VISIBLE);

		// The name appears only when both parts are valid; otherwise the view is hidden rather
		// than showing half a name.
		if (Utils.isValid(patient.nombre) && Utils.isValid(patient.apellido)){
			patientName.setText(String.format(getResources().getString(R.string.name_lastname), patient.nombre, patient.apellido));
		}
		else {
			patientName.setVisibility(View.GONE);
		}

		if (Utils.isValid(patient.tipo_identificacion) && Utils.isValid(patient.valor_identificacion)){
			patientId.setText(String.format(getResources().getString(R.string.dummy_document), patient.tipo_identificacion, patient.valor_identificacion));
		}
		else {
			patientId.setVisibility(View.GONE);
		}

		// An age of zero or less is treated as unknown and hidden. For example, edad 34 is
		// formatted as the string "34" into the age template.
		if (patient.edad > 0){
			patientAge.setText(String.format(getResources().getString(R.string.pacient_age_years), String.valueOf(patient.edad)));
		}
		else {
			patientAge.setVisibility(View.GONE);
		}

		// With no picture URL, the image view keeps whatever the layout set.
		if (Utils.isValid(patient.picUrl)){
			Picasso.with(this).load(patient.picUrl).into(patientPic);
		}


		// Starts with an empty list; rows arrive when the fetch succeeds.
		adapter = new PatientConsultationsAdapter(this, R.layout.adapter_patient_exams, new ArrayList<>(), consultSelected);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);


		swipeContainer.setOnRefreshListener(() -> {
			if (isRefreshEnabled) refresh();
		});

		// Dismisses any earlier dialog before replacing the reference, so no dialog is left
		// showing with no handle to close it.
		if (preloader != null) preloader.dismiss();
		preloader = Utils.Preloader(this, R.string.getting_consultation_history);
		// Casting result to Object makes Java pick the Object overload of consultationsSuccess.
		// That overload reads a single PatientConsultations and checks its history list.
		CommonApp.controller().getPreviousConsultations(patient, (e, result) -> {
			if (e != null) consultationsError(e);
			else consultationsSuccess((Object) result);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonApp.sendScreenToAnalytics(getApplication(), "Consultation History Patient");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the preloader if the activity goes away mid-fetch, so the dialog is not left on a
		// finished window.
		if (preloader != null && preloader.isShowing()) preloader.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void kickout() {
		super.kickout();
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// The user is stored in the state bundle under the patient key, which requires User to be
		// Parcelable.
		savedInstanceState.putParcelable(getString(R.string.patient_key), patient);
		super.onSaveInstanceState(savedInstanceState);
	}


	/**
	 * System back leaves without confirmation and reports RESULT_OK, unlike the back arrow.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@OnClick(R.id.ic_left_arrow)
	public void confirmCancel() {

		// Both buttons share one listener. Only the positive button closes the screen, with
		// RESULT_CANCELED; the negative button just dismisses the dialog.
		DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {

			dialog.dismiss();

			if (which == DialogInterface.BUTTON_POSITIVE) {

				setResult(Activity.RESULT_CANCELED);
				finish();

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must answer yes or no.
		builder.setCancelable(false);
		builder.setMessage(R.string.r_u_sure_want_2_exit_pacient_consultation_history);
		builder.setPositiveButton(R.string.yes, dialogClickListener);
		builder.setNegativeButton(R.string.no, dialogClickListener);
		builder.create().show();
	}


	//
	// callbacks
	//


	private class ConsultationsCallback implements ListCallback{
		@Override
		public void done(Exception e, ArrayList<?> result) {

			if (e != null){
				consultationsError(e);
				return;
			}

			// An empty list is passed on as null, so consultationsSuccess shows the empty-state
			// text.
			consultationsSuccess(result.size() <= 0 ? null : result);
		}
	}

	private void consultationsError(Exception e){
		// A callback may arrive after the user has left; a finishing activity ignores it.
		if (isFinishing()) return;

		if (preloader != null && preloader.isShowing()) preloader.dismiss();
		// Stops the pull-to-refresh spinner whether or not the fetch came from a swipe.
		swipeContainer.setRefreshing(false);

		if (e.getMessage() != null) Log.e("PatientHistoryActivity ", e.getMessage());

		Utils.Toast(PatientHistoryActivity.this, R.string.error_generic);
		// After the toast, an auth failure signs the user out through kickout, which also finishes
		// this screen.
		if (e instanceof MethodAuthException) kickout();
	}

	private void consultationsSuccess(ArrayList<?> result){
		if (isFinishing()) return;

		if (preloader != null && preloader.isShowing()) preloader.dismiss();
		swipeContainer.setRefreshing(false);

		// Null means no consultations: the empty text is shown and the current rows are left as
		// they are.
		if (result == null) {
			noConsults.setVisibility(View.VISIBLE);
		}
		else {
			noConsults.setVisibility(View.GONE);
			// Replaces rather than appends: clearing before adding keeps a refresh from
			// duplicating rows.
			adapter.clear();
			adapter.addConsults((ArrayList<PatientConsultations>) result);
			adapter.notifyDataSetChanged();
		}
	}

	//procesar consultas previas del paciente
	private void consultationsSuccess(Object result){
		if (isFinishing()) return;

		if (preloader != null && preloader.isShowing()) preloader.dismiss();
		swipeContainer.setRefreshing(false);
		PatientConsultations history = (PatientConsultations) result;
		// A null result, a null history or an empty history all count as no consultations. For
		// example, a history of three entries hides the empty text and loads those rows.
		if (history == null || history.history == null || history.history.size() == 0) {
			noConsults.setVisibility(View.VISIBLE);
		}
		else {
			noConsults.setVisibility(View.GONE);
			adapter.clear();
			adapter.addConsults(history);
			adapter.notifyDataSetChanged();
		}
	}


	private class ConsultSelected implements ObjectSelected {
		@Override
		public void select(Object object) {
			// A null selection is ignored.
			if (object == null) return;

			PatientConsultations consult = (PatientConsultations) object;
			Intent detailIntent = new Intent(PatientHistoryActivity.this, ConsultationDetailActivity.class);
			// The consult reaches the detail screen through a static field set before the screen
			// starts, not through intent extras.
			ConsultationDetailActivity.CONSULT = consult;
			startActivityForResult(detailIntent, INTENT_CONSULTATION_DETAIL);
		}
	}

	/**
	 * Actualización del historial de consultas
	 */
	public void refresh() {
		// Refresh clears the rows and shows both the preloader and the swipe spinner; the callback
		// hides both again.
		if (preloader != null) preloader.dismiss();
		preloader = Utils.Preloader(this, R.string.getting_consultation_history);
		adapter.clear();
		swipeContainer.setRefreshing(true);
		// Pedimos el historial de consultas del paciente
		CommonApp.controller().getPreviousConsultations(patient, (e, result) -> {
			if (e != null) consultationsError(e);
			else consultationsSuccess((Object) result);
		});

	}


}
