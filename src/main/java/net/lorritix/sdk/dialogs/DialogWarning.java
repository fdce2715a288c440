package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.lorritix.sdk.R;
import net.lorritix.sdk.utils.Utils;

/** Shows the warning message stored from the app info over the login dialog; its button closes it. */
public class DialogWarning {
	private Dialog mDialog;

	public DialogWarning(Activity activity) {
		mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_warning);
		((TextView) mDialog.findViewById(R.id.tvWarning)).setText(Utils.getWarningTimeMessage(activity));
		mDialog.findViewById(R.id.btContinue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
}
