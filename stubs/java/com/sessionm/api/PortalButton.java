/*
 * Stand-in for the SessionM rewards SDK's portal button, which is not served: a plain image
 * button that shows the image it is given and opens no portal.
 */
package com.sessionm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PortalButton extends ImageButton {

	public PortalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResourceId(int resId) {
		setImageResource(resId);
	}
}
