// Stand-in for androidx.constraintlayout's ConstraintLayout, which only Google's repository serves:
// a plain ViewGroup that inflates from XML and stacks its children, with no constraint solving.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
