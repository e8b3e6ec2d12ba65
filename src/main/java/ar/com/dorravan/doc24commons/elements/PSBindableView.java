package ar.com.dorravan.doc24commons.elements;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import butterknife.ButterKnife;

/**
 * Controller plus inflated view, used as the content of bottom dialogs and panels: init() builds
 * the view, view() hands it out. Not a View itself. Kotlin subclasses override init() and assign
 * view from their ViewBinding; Java ones call super.init(), which inflates the layout and binds
 * their ButterKnife fields and clicks.
 *
 * Kept in Java with a field named view beside the method view(), and no getView()/getContext(),
 * so that Kotlin subclasses read and assign the fields directly.
 */
public abstract class PSBindableView {

    protected Activity context;
    protected View view;
    @LayoutRes
    private final int layout;

    public PSBindableView(Activity context, @LayoutRes int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(layout, null, false);
        ButterKnife.bind(this, view);
    }

    public void clear() {
    }

    public boolean validate() {
        return true;
    }

    public View view() {
        return view;
    }
}
