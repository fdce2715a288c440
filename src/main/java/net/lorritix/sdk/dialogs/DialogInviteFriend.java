/*
 * Shows a full-screen form for inviting a friend by SMS, with a phone number field, a message
 * field and a contact picker. Construction builds the form, then fetches the invite text from the
 * server on a worker thread and writes it into the message field on the UI thread. When a network
 * is connected, pressing send logs the invite with the server in the background. Without waiting
 * for that reply, it also sends the SMS straight from the device. The number and message fields
 * are held in static members, so the static Setnumber writes into whichever dialog was built last.
 */
package net.lorritix.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import net.lorritix.sdk.R;
import net.lorritix.sdk.server.APIConnector;
import net.lorritix.sdk.utils.AnimationUtils;
import net.lorritix.sdk.utils.ColorUtils;
import net.lorritix.sdk.utils.DialogUtils;
import net.lorritix.sdk.utils.NetworkUtils;
import net.lorritix.sdk.utils.ScreenUtils;
import net.lorritix.sdk.utils.ToastUtils;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONObject;

public class DialogInviteFriend implements View.OnClickListener{
	public static String number = "";
	public static String msg = "";
	private Activity mActivity;
	private Dialog mDialog;
	private Button btSend;
	private ImageButton imageButton;
	public static EditText smsnumber;
	public static EditText content;
	


	/**
	 * Request code for the contact picker; the picked contact comes back to the host activity's
	 * onActivityResult tagged with this value.
	 */
	public final int PICK_CONTACT =2015;

	/**
	 * vInitUI must run first, because vGetMsg writes into the content field that vInitUI assigns.
	 */
	public DialogInviteFriend(Activity activity) {
		mActivity = activity;
		vInitUI();
		vGetMsg();

	}

	public void vInitUI() {

		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_invitersms);
		mDialog.setCancelable(true);
		mDialog.show();
		TextView tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText("M\ufffd?i bạn chơi qua SMS");

		smsnumber = (EditText) mDialog.findViewById(R.id.etEmailPhone);
		ColorUtils.vSetHintColor(mActivity, smsnumber);

		content = (EditText) mDialog.findViewById(R.id.tvnoidung);
		ColorUtils.vSetHintColor(mActivity, content);


		btSend = (Button) mDialog.findViewById(R.id.btSend);

		imageButton = (ImageButton) mDialog.findViewById(R.id.pickup);
		imageButton.setOnClickListener
		(
				new View.OnClickListener()
				{
					public void onClick(View arg0) 
					{
						// startActivityForResult returns at once, before a contact is chosen, so
						// the next line copies whatever the static number holds at this moment.
						Intent i=new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
						mActivity.startActivityForResult(i, PICK_CONTACT);
						smsnumber.setText(number);
					}
				}
				);

		smsnumber.addTextChangedListener(mTextWatcher);

		content.addTextChangedListener(mTextWatcher);


		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		mDialog.findViewById(R.id.btSend).setOnClickListener(this);
		mDialog.findViewById(R.id.tvRuleOfUse).setOnClickListener(this);

		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParent), 0, 20);
	}

	/**
	 * Shared by both fields, so editing either one re-checks the send button, but only the number
	 * field decides it. For example, an empty number with a filled message leaves send disabled,
	 * and typing one digit enables it.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			boolean enableButton = true;
			
			if (smsnumber.getText().length() > 0) {
				enableButton &= true;
			} else {
				enableButton &= false;
			}
			
			btSend.setEnabled(enableButton);

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
	
	/**
	 * Shows the loading dialog, calls the server off the UI thread, then switches back to the UI
	 * thread to touch views. On a success status the data field becomes both msg and the message
	 * text. Any other status shows the server's message in an alert, and a null reply or a JSON
	 * error shows a retry toast. The loading dialog is dismissed after every branch.
	 */
	private void vGetMsg() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				final JSONObject jsonObject = APIConnector.LogsInviter(mActivity, "roleid");
				mActivity.runOnUiThread(new Runnable() {
					public void run() {

						try {
							if (jsonObject != null) {
								String status = jsonObject.getString("status");
								if (status.equals("success")){
									msg = jsonObject.getString("data");
									content.setText(msg);
								}else if (true){
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								}
							} else {
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();
	}

	private void vSendInvite() {
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final JSONObject jsonObject = APIConnector.LogsInviter(mActivity, "roleid");
				mActivity.runOnUiThread(new Runnable() {
					public void run() {

						try {
							if (jsonObject != null) {
								String status = jsonObject.getString("status");
								// Only the success alert closes the invite dialog when its button
								// is pressed; the failure alert leaves the form open for another
								// try.
								if (status.equals("success")) {
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											mDialog.dismiss();
										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								} else {
									Utils.openAlert(mActivity, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									}, jsonObject.getString("message"), mActivity.getString(R.string.buttonOk));
								}
							} else {
								ToastUtils.vToastErrorTryAgain(mActivity);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.vToastErrorTryAgain(mActivity);
						}
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();

		// Runs right after the worker thread starts, on the calling thread, so the SMS goes out
		// whatever the server replies; these locals hide the static number and msg fields.
		try {
			String number = smsnumber.getText().toString();
			String msg = content.getText().toString();

			sendSMS(number,msg);

			Toast.makeText(mActivity.getApplicationContext(),                         
					"\ufffd?ã gửi tin nhắn",                         
					Toast.LENGTH_LONG).show();  

		} catch (Exception e) {
			Toast.makeText(mActivity.getApplicationContext(),                         
					"Gửi tin nhắn thất bại!Vui lòng thử lại sau",                         
					Toast.LENGTH_LONG).show();  
			e.printStackTrace();
		}
	}

	/**
	 * Precondition: a dialog must have been constructed, since smsnumber is null until vInitUI
	 * assigns it.
	 */
	public static void Setnumber(String phoneNumber) {
		smsnumber.setText(phoneNumber);

	}

	/**
	 * Uses the default SmsManager with no sent or delivery intents, so no delivery result is
	 * reported; exceptions thrown here reach the caller's catch and its failure toast.
	 */
	private void sendSMS(String phoneNumber, String message) 
	{        
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, null, null);    
	}    
	/**
	 * Returns its first argument unchanged and shows it in a toast once done.
	 */
	class normalizePhoneNumberTask extends AsyncTask<String,Void,String>
	{

		@Override
		protected String doInBackground(String... params)
		{             
			String normalizedPhoneNumber = params[0].toString();
			return normalizedPhoneNumber;
		}

		@Override
		protected void onPostExecute(String normalizedPhoneNumber)
		{
			Toast.makeText(mActivity.getApplicationContext(),                         
					normalizedPhoneNumber,                         
					Toast.LENGTH_LONG).show();             
		}
	}

	/**
	 * Every click plays the click animation first. Send goes through only with a network
	 * connection; otherwise a network error toast shows.
	 */
	public void onClick(View v) {
		AnimationUtils.vAnimationClick(v);

		if (v.getId() == R.id.ibHeaderLeft) {
			mDialog.dismiss();
		}

		else if (v.getId() == R.id.btSend) {
			if (NetworkUtils.isInternetConnected(mActivity)) {
				vSendInvite();					
			}else{
				ToastUtils.vToastErrorNetwork(mActivity);
			}

		}else if (v.getId() == R.id.tvRuleOfUse) {

		}
	}

}
