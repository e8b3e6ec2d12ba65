package ar.com.dorravan.doc24commons.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import ar.com.dorravan.doc24commons.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds BaseActivity's toolbar and toolbar logo. Both lookups are optional: every activity ends
 * up here (ButterKnife walks up to this class, and BaseActivity also binds it directly), and many
 * layouts have no toolbar, so a missing view leaves the field null.
 */
public class BaseActivity_ViewBinding implements Unbinder {

    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The bar layouts name the logo img_toolbar.
        target.imgToolbar = Utils.findOptionalViewAsType(source, R.id.img_toolbar, "field 'imgToolbar'",
                ImageView.class);
    }

    /**
     * Subclasses call this last. A second call throws, because target is cleared on the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.imgToolbar = null;
    }
}
