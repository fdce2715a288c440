/*
 * Starts SDK purchases after the player confirms the amount. init must run first to store the
 * activity and create the SDK; pay then does its work on the UI thread.
 */
package mobi.lorravo.vn;

import android.app.Activity;
import android.content.DialogInterface;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.JsonParser;

import org.json.JSONObject;

public class GardeniaPay {
	static BamBooSDK mBamBooSDK;
	static Activity mActivity = null;
	private static JsonParser jsonParser = new JsonParser();
	
	public static void init(Activity mainactivity){
		mActivity = mainactivity;
		
		mBamBooSDK = new BamBooSDK(mActivity);
	}
	
	public static void pay(final String payParam, int orderId){
		 mActivity.runOnUiThread(new Runnable() {
	        	@Override
	        	public void run(){
	    			try {
	    				// The amount comes from the payParam JSON and is trimmed, so an amount of
	    				// " 50 " is shown as 50. Bad JSON or a missing amount is caught and
	    				// skipped, and no dialog appears.
	    				final String amount = new JSONObject(payParam).getString("amount").trim();
	    				AlertUtils.vOpenAlert(mActivity, "Bạn có chắc chắn muốn mua gói này với "+amount+" Xu?", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int which) {
								// Only confirmation sends the unchanged payParam and trimmed
								// amount to the SDK.
								mBamBooSDK.BamBooPay(payParam,amount);
								
							}
						});
	    			} catch (Exception e) {
	    				
	    			}
	        	}
	        });
	}

	public static void openPayWithCustomAmount(final String amountStr){
			
	}
	
	public native static void native_contactCustomerService();
}
