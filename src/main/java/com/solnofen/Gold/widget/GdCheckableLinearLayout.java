/*
 * A LinearLayout that keeps a checked flag, so a parent such as a list can check it like a
 * checkable view. Changing the flag refreshes the drawable state, which then adds the checked
 * state for state-list drawables. Accessibility events also report the flag.
 */
package com.solnofen.Gold.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class GdCheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * Added to the drawable state while checked.
     */
    private final static int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    
    private boolean m_bChecked = false;

    public GdCheckableLinearLayout(Context context) {
        super(context, null);
    }

    public GdCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override  
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {  
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);  
        // The checked flag is filled in only when the default dispatch reported the event as not
        // yet populated.
        if(!populated) {  
            event.setChecked(m_bChecked);  
        }  
        
        return populated;  
  
    }
    
    @Override
    public boolean isChecked() {
        return m_bChecked;
    }

    // Extend the drawable state with the checked state.
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes the drawable state only on a real change.
        if (m_bChecked != checked) {
            m_bChecked = checked;
            refreshDrawableState();
        }
    }
    
    @Override
    public void toggle() {
        setChecked(!m_bChecked);
    }
}
