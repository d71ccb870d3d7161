// Stand-in for the BubbleView library's BubbleLinearLayout, which no registry serves: a plain
// LinearLayout, without the speech-bubble outline.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
