/*
 * Lists a patient's consultations in a RecyclerView, with each row showing the reason and date and
 * an icon that passes that row's item to the ObjectSelected listener. Rows are inflated from the
 * layout id given to the constructor and bound through ButterKnife. Items are appended either as a
 * whole list or by turning each history entry into a new item. The add methods do not call
 * notifyDataSetChanged, so the list on screen changes only after a notify call.
 */
package ar.com.dorravan.osde.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorravan.doc24commons.elements.PSBarIcon;
import ar.com.dorravan.doc24commons.elements.PSTextView;
import ar.com.dorravan.doc24commons.interfaces.ObjectSelected;
import ar.com.dorravan.doc24commons.model.ConsultationDetail;
import ar.com.dorravan.doc24commons.model.PatientConsultations;
import ar.com.dorravan.osde.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class PatientConsultationsAdapter extends RecyclerView.Adapter<PatientConsultationsAdapter.ViewHolder> {
    private ArrayList<PatientConsultations> consults;
    private Context context;
    private int res;
    private ObjectSelected listener;

    public PatientConsultationsAdapter(Context context, int res, ArrayList<PatientConsultations> consults, ObjectSelected listener) {
        this.context = context;
        this.res = res;
        // The caller's list is kept as is, so addConsults also changes that list until clear swaps
        // in a new one.
        this.consults = consults;
        this.listener = listener;
    }

    public void addConsults(ArrayList<PatientConsultations> consults){
        this.consults.addAll(consults);
    }

    /**
     * Each history entry becomes one new item, with virtualConsultationId stored as
     * consultationId; three entries append three rows.
     */
    public void addConsults(PatientConsultations consults){
        for (ConsultationDetail.History historyEntry : consults.history) {
            PatientConsultations cons = new PatientConsultations();
            cons.date = historyEntry.date;
            cons.atentionId = historyEntry.atentionId;
            cons.consultationId = historyEntry.virtualConsultationId;
            cons.reason = historyEntry.reason;
            this.consults.add(cons);
        }
    }

    public void clear() {
        // A fresh list is assigned rather than clearing the old one, so a list held by the caller
        // is left untouched.
        consults = new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PatientConsultationsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is captured for the click listener, so a tap reports the item this holder was
        // last bound to; with no listener, taps do nothing.
        final PatientConsultations item = consults.get(position);

        holder.examTitle.setText(item.reason);
        holder.examDate.setText(item.date);

        holder.iconSee.setOnClickListener(view -> {
            if (listener != null) {
                listener.select(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return consults.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.examTitle)
        PSTextView examTitle;
        @BindView(R.id.examDate)
        PSTextView examDate;
        @BindView(R.id.iconSearch)
        PSBarIcon iconSee;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the generated ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
