// Stand-in for the AVLoadingIndicatorView library, which no registry serves: the platform's
// spinning progress bar in place of its animated indicators.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Attributes such as indicatorName and indicatorColor are ignored here, unlike the library, which
 * draws the indicator they name.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
