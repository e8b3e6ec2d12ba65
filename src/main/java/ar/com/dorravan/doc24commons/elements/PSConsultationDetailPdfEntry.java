package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import ar.com.dorravan.doc24commons.R;

/**
 * A consultation detail section with downloadable rows: a title from
 * element_psconsultation_detail_pdf_entry, then the rows the caller inflates with this view as
 * parent and appends with addView, stacked below the title in this vertical LinearLayout.
 */
public class PSConsultationDetailPdfEntry extends LinearLayout {

    private final PSTextView titleView;

    public PSConsultationDetailPdfEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.element_psconsultation_detail_pdf_entry, this, true);
        titleView = findViewById(R.id.pdfEntryTitle);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }
}
