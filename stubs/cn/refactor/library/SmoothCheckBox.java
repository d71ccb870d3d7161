// Stand-in for the SmoothCheckBox view library, which no registry serves: a plain CheckBox,
// without the library's tick animation.
package cn.refactor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * animate changes nothing: the stand-in has no animation.
     */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
