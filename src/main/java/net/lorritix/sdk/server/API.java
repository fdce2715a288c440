/*
 * Builds the gateway request URLs by filling private templates with String.format; the public
 * fields hold base URLs that other code completes. Most builders insert the app id from TextUtils
 * and append Utils.createDefaultSOAPParams after the filled template. The app-info and login URLs
 * also carry the stored token list, cut to its last five entries. Passwords are Base64 encoded and
 * then URL encoded, and the link-account URL adds an MD5 value computed by MD5.
 */
package net.lorritix.sdk.server;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.lorritix.sdk.utils.TextUtils;
import net.lorritix.sdk.utils.Utils;
import net.lorritix.sdk.utils.VietTokenManager;

public class API {

	/**
	 * Each %s takes the next argument in order, and the value is inserted unencoded unless the
	 * caller encodes it first.
	 */
	private static String getAppInfo = "http://gateway.example/api/GetAppsInfo?app_key=%s&viet_token=%s";
	private static String login =  "http://gateway.example/api/LoginBambooSDK?app_id=%s&email=%s&password=%s&viet_token=%s";
	private static String loginBig4 = "http://gateway.example/api/FacebookLogin?app_id=%s&big4_access_token=%s&big4_type=%s";
	private static String choiNgay = "http://gateway.example/api/ChoiNgay?app_id=%s&device_id=%s";
	private static String ATMpay = "http://gateway.example/api/AMTRequest?app_id=%s";
	private static String recoverPassword = "http://gateway.example/api/RecoveryPassword?app_id=%s&email=%s";
	private static String LogsInviter = "http://gateway.example/api/Inviter?app_id=%s&email=%s";
	private static String LinkAccount = "http://gateway.example/api/LinkAccount?app_id=%s&account=%s&passwd=%s&email=%s&device_id=%s&md5key=%s";
	/**
	 * None of these public bases is filled here; some end in app_id= so the caller can append the
	 * id.
	 */
	public static String confirmOTP =  "http://gateway.example/api/confirmotp?app_id=";
	public static String getPaymentMethod = "http://gateway.example/api/PayList";
	public static String paymentCard = "http://gateway.example/api/CardCharger";
	public static String paymentScoin = "http://gateway.example/api/scoin";
	public static String paymentIAPCreate = "http://gateway.example/api/PayRequset";
	public static String PayLogs = "http://gateway.example/api/PayLogs";
	public static String paymentIAPVerify = "http://gateway.example/api/PayGoogleVerry";
	public static String logSend = "http://gateway.example/api/logload";
	public static String PayPack = "http://gateway.example/api/PayPacket";
	public static String registerByMail = "http://gateway.example/api/Register?app_id=";
	public static String registerByPhone = "http://gateway.example/api/activemobile?app_id=";
	public static String varifyCode = "http://gateway.example/api/verifyactivemobile?app_id=";
	public static String redirectUriBuyScoin = "redirect_uri_buy_scoin";
	public static String redirectUriPayATM = "redirect_uri_pay_atm";
	public static String getAPIAppInfo(Context context) {
    	String vietTokenParam = "";
    	String[] listVietToken = VietTokenManager.getVietIdToken();
        // only the last five tokens are sent, comma separated
        int iStart = 0;
        // With 7 tokens, iStart is 2, so indices 2 to 6 are joined as a,b,c,d,e with no trailing
        // comma. An empty array leaves the parameter empty.
        if (listVietToken.length > 5) {
            iStart = listVietToken.length - 5;
        }

        for (int i = iStart; i < listVietToken.length; i++) {
            vietTokenParam += listVietToken[i];
            if (i != listVietToken.length - 1) {
                vietTokenParam += ",";
            }
        }
    	return String.format(getAppInfo, TextUtils.getAppId(context), vietTokenParam) + Utils.createDefaultSOAPParams(context);
    }
	/**
	 * The user id fills the template's email parameter.
	 */
	public static String LogsInviter(Context context,String userid) {
    	return String.format(LogsInviter, TextUtils.getAppId(context), userid) + Utils.createDefaultSOAPParams(context);
    }
	

	public static String getAPIRecoverPassword(Context context, String email) {
    	return String.format(recoverPassword, TextUtils.getAppId(context), email) + Utils.createDefaultSOAPParams(context);
    }
	public static String ChoiNgay(Context context,String DeviceID) {

    	return String.format(choiNgay, TextUtils.getAppId(context), DeviceID) + Utils.createDefaultSOAPParams(context);
    }
	public static String ATMYEUCAU(Context context) {
		
    	return String.format(ATMpay, TextUtils.getAppId(context)) + Utils.createDefaultSOAPParams(context);
    }
	/**
	 * Returns lowercase hex of the MD5 of text's default-charset bytes, or null if MD5 is
	 * unavailable.
	 */
	public static String MD5(String text) {
	    try {
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        byte[] array = md.digest(text.getBytes());
	        StringBuffer sb = new StringBuffer();
	        for (int i = 0; i < array.length; ++i) {
	          // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps a zero-padded
	          // pair: byte 0x0A gives 0x10A, then "10a", then "0a"; byte -1 masks to 0xFF, then
	          // "1ff", then "ff".
	          sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
	       }
	        return sb.toString();
	    } catch (NoSuchAlgorithmException e) {
	    }
	    return null;
	}
	public static String LinkAccount(Context context,String DeviceID,String UserName,String Password,String Email) {
		String key="YOUR_LINK_ACCOUNT_KEY";

		// Hashes the fixed key followed by the raw device ID and user name, before the user name
		// is URL encoded.
		String md5=MD5(key+DeviceID+UserName);
		 
    	// The user name, Base64 password and email are URL encoded, while the device ID and hash
    	// go in as they are. No default SOAP parameters are appended here.
    	return String.format(LinkAccount, TextUtils.getAppId(context), APIConnector.encodeUTF8(UserName),APIConnector.encodeUTF8(Base64.encodeToString(Password.getBytes(), Base64.DEFAULT).trim()),APIConnector.encodeUTF8(Email),DeviceID,md5);
    }
	public static String getAPILogin(Context context, String email, String password) {
    	String vietTokenParam = "";
    	String[] listVietToken = VietTokenManager.getVietIdToken();
        // only the last five tokens are sent, comma separated
        int iStart = 0;
        if (listVietToken.length > 5) {
            iStart = listVietToken.length - 5;
        }

        for (int i = iStart; i < listVietToken.length; i++) {
            vietTokenParam += listVietToken[i];
            if (i != listVietToken.length - 1) {
                vietTokenParam += ",";
            }
        }
    	// The trim removes the newline that Base64.DEFAULT appends. URL encoding then escapes +, /
    	// and =. The email stays unencoded.
    	return String.format(login, TextUtils.getAppId(context), email, APIConnector.encodeUTF8(Base64.encodeToString(password.getBytes(), Base64.DEFAULT).trim()), vietTokenParam) + Utils.createDefaultSOAPParams(context);
    }
	
	public static String getAPILoginBig4(Context context, String big4AccessToken, String big4Type) {
		return String.format(loginBig4, TextUtils.getAppId(context), big4AccessToken, big4Type) + Utils.createDefaultSOAPParams(context);
	}
	
	/**
	 * Built by concatenation, with the app id from Utils.getAppId and the price inserted
	 * unencoded.
	 */
	public static String getURLBuyScoin(Context mContext, String price) {
		return "http://gateway.example/api/Scoin?"
				+ "app_id="
				+ Utils.getAppId(mContext)
				+ "&price="
				+ price
				+ "&redirect_uri="
				+ redirectUriBuyScoin
				+ Utils.createDefaultSOAPParams(mContext);
	}
	public static String getURLPayATM(Context mContext, String orderInfo, String signature) {
		// Only orderInfo is URL encoded. The signature is appended as given, and every other
		// parameter, the amount included, is fixed.
		String url="https://sandbox.paydirect.vn/bankgateway/payment?merchant_id=1&currency=1&order_code="+APIConnector.encodeUTF8(orderInfo)+"&amount=100000&return_url=http://gateway.example&notify_url=http://gateway.example&customer_mobile=0000000000&customer_email=customer@mail.example&customer_firstname=Jane&customer_lastname=Doe&bill_to_address1=hanoi&bill_to_address2=hanoi&city_name=hanoi&address_country=vietnam&order_des=100Ncoin&signature="+signature;
		
			return url;
	}
}
