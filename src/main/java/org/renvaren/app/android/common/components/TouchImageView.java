package org.renvaren.app.android.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the image viewer dialog's layout names; it is created from XML.
 */
public class TouchImageView extends ImageView {

	/**
	 * The layout inflater calls this two-argument constructor when building the view.
	 */
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
