package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Stand-in for Google Play billing (a billing service, not rebuilt here). It is ready as soon as it
 * is connected and answers every purchase unpaid: nothing is bought unless a test's own call to
 * answerPaid(true) says so. A paid answer carries the purchase data and a signature in the form
 * Google's in-app billing hands them on.
 */
public class GooglePlayBilling {
	private static boolean paid = false;

	public interface PurchaseListener {
		void onPurchased(String purchaseData, String signature);

		void onUnpaid(String productId);
	}

	public interface StateListener {
		void onReady();
	}

	private final Context context;

	public GooglePlayBilling(Context context) {
		this.context = context;
	}

	/** For a test's own use only: whether the next purchases are paid. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void startConnection(StateListener listener) {
		listener.onReady();
	}

	public void launchBillingFlow(Activity activity, String productId, PurchaseListener listener) {
		if (!paid) {
			listener.onUnpaid(productId);
			return;
		}
		try {
			long time = System.currentTimeMillis();
			JSONObject data = new JSONObject();
			data.put("orderId", "GPA." + time);
			data.put("packageName", context.getPackageName());
			data.put("productId", productId);
			data.put("purchaseTime", time);
			data.put("purchaseState", 0);
			data.put("developerPayload", productId);
			data.put("purchaseToken", Long.toHexString(time) + productId.hashCode());
			String purchaseData = data.toString();
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes("UTF-8"));
			listener.onPurchased(purchaseData, Base64.encodeToString(digest, Base64.NO_WRAP));
		} catch (Exception e) {
			listener.onUnpaid(productId);
		}
	}
}
