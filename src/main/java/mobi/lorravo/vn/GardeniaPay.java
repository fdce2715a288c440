package mobi.lorravo.vn;

import android.app.Activity;
import android.content.DialogInterface;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.JsonParser;

import org.json.JSONObject;

public class GardeniaPay {
	static BamBooSDK mBamBooSDK;
	static Activity mAcitivity = null;
	private static JsonParser jsonParser = new JsonParser();
	
	public static void init(Activity mainactivity){
		mAcitivity = mainactivity;
		
		mBamBooSDK = new BamBooSDK(mAcitivity);
	}
	
	public static void pay(final String payParam, int orderId){
		 mAcitivity.runOnUiThread(new Runnable() {
	        	@Override
	        	public void run(){
	    			try {
	    				final String amount = new JSONObject(payParam).getString("amount").trim();
	    				final String oder_info = payParam ;
	    				AlertUtils.vOpenAlert(mAcitivity, "Bạn có chắc chắn muốn mua gói này với "+amount+" Xu?", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int which) {
								mBamBooSDK.BamBooPay(oder_info,amount);
								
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
