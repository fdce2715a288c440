/*
 * Sets an EditText's hint text to the platform gray; the context argument is not used.
 */
package net.lorritix.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

public class ColorUtils {

	public static void vSetHintColor(Context context, EditText editText) {
		editText.setHintTextColor(Color.GRAY);
	}
}
