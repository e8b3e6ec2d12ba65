package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes: touches are neither intercepted nor handled, so pages change only
 * through setCurrentItem (the waiting room's banner timer).
 */
public class PSNonSwipeableViewPager extends ViewPager {

    public PSNonSwipeableViewPager(Context context) {
        super(context);
    }

    public PSNonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
