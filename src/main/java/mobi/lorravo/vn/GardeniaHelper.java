/*
 * Static device, encoding and exit helpers for the game activity, which init stores and which the
 * version, density, network and exit-dialog methods read. The exit dialog is built lazily and
 * shown through a Handler post. Base64 text is produced from UTF-8 bytes and made text-safe by
 * swapping padding and plus signs for marker tokens, which decode reverses. Several device queries
 * return fixed values.
 */
package mobi.lorravo.vn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class GardeniaHelper {
	private static BaseActivity mActivity = null;
	/**
	 * Created when the class loads, so it posts to the Looper of that loading thread;
	 * showExitDialog depends on it.
	 */
	private static Handler handler = new Handler();
	private static AlertDialog.Builder mAlertDialog = null;
	
	public static void init(BaseActivity mainactivity){
		mActivity = mainactivity;
	}
	
	public static BaseActivity getActivity(){
		return mActivity;
	}
	
	public static String getExtStoragePath() {
	    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    String path = "";
	    // Mounted external storage gives the root plus /vltk/ with a trailing slash; otherwise the
	    // app's private data directory comes back with no trailing slash, so callers appending
	    // names must handle both forms.
	    if (sdCardExist) {
	        File sdDir = Environment.getExternalStorageDirectory();//获取根目录  
	        path = sdDir.toString()+"/vltk/";     
	    }else{
	    	Context ctx = GameApplication.getContext();
	    	path =  "/data/data/" + ctx.getPackageName();
	    }
	    return path;
	}
	
	public static String urlDecode(String content) {
		return URLDecoder.decode(content);
	}
	
	public static String urlEncode(String content) {
		return URLEncoder.encode(content);
	}
	
	public static String base64Encode(String data)
	{
		return encode(data);
	}
	
	public static String base64Decode(String data)
	{
		return decode(data);
	}
	
	public static String getVersion()
	{
		String version = "";
		// Returns an empty string when init has not run or the package lookup fails.
		if(mActivity != null){
			try {
				PackageInfo pinfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
				version = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return version;
	}
	
	public static long getRamSpace() {
		return 0;
	}
	public static void showExitDialog()
	{
		Runnable mRunnable = new Runnable() {
			
			@Override
			public void run() {
				processExit();
			}
		};
		// Posting moves dialog creation onto the handler's thread rather than the caller's.
		handler.post(mRunnable);
	}
	private static void processExit(){
		
		if(mActivity != null){
			// The builder is made once and reused; each show() call creates a fresh dialog from
			// it. Confirming finishes the activity and ends the process, while the other button
			// only dismisses.
			if(mAlertDialog == null){
				mAlertDialog = new AlertDialog.Builder(mActivity).setTitle("Cảnh Báo")
				    .setMessage("Bạn có chắc chắn muốn thoát không?")
				    .setPositiveButton("Chắc chắn", new DialogInterface.OnClickListener() {
				    	
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			                   dialog.dismiss();
			                   mActivity.finish();
			                   System.exit(0);
			               }
			           }).setNegativeButton("Không", new DialogInterface.OnClickListener() {
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			                   dialog.dismiss();
			               }
			           });
			}
			
			   mAlertDialog.show();
		}
		
	}
	
	public static int getDensityDpi()
	{
		// Requires init to have run. A density of 2.0 times the 160 default gives 320.
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		return (int)(dm.density*DisplayMetrics.DENSITY_DEFAULT);
	}
	
	public static float getDensity()
	{
		return 0;
	}
	
	public static void updateClient(String entryurl, String gameid, boolean bGamePush)
	{
		
	}

	public static long getRomFreeSpace() {
		// Bytes available on the data partition, as computed by StorageList.
		return StorageList.GetStorage();
	}
	
	public static String getModel()
	{
		return "Android";
	}
	
	public static String getManuFactuer()
	{
		return "Android";
	}
	
	public static String getSystemVer()
	{
		return "5.0";
	}
	
	// Always reports a network; availability is queried but not used.
	public static int getCurNetWork()
	{
		ConnectivityManager connectivitymanager = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivitymanager != null)
        {
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            if(networkinfo != null)
            {
                networkinfo.isAvailable();
            }
        }
        return 1;
	}
	
	public static String decode(String src){
		// Undoes encode's marker tokens before Base64 decoding. For example YQ_REP__REP_ becomes
		// YQ==, which decodes to a.
		src = src.replaceAll("_REP_", "\\=");
		src = src.replaceAll("_RAP_", "\\+");
		src = src.replaceAll("_RBP_", "\\-");
		src = src.replaceAll("_RCP_", "\\\\");
		
		String decodeStr;
		try{
			decodeStr = new String(android.util.Base64.decode(src,  android.util.Base64.NO_WRAP), "utf-8");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
			decodeStr = new String(android.util.Base64.decode(src,  android.util.Base64.NO_WRAP));
		}
		return decodeStr;
	}
	
	public static String encode(String src){
		String encodeStr;
		try{
			encodeStr = Base64.encodeToString(src.getBytes("utf-8"), android.util.Base64.NO_WRAP);
		}catch(UnsupportedEncodingException e){
			encodeStr = Base64.encodeToString(src.getBytes(), android.util.Base64.NO_WRAP);
			e.printStackTrace();
		}
		
		// Standard Base64 output can contain = and +, which the marker tokens replace; a encodes
		// to YQ== and is returned as YQ_REP__REP_.
		encodeStr = encodeStr.replaceAll("\\=", "_REP_");
		encodeStr = encodeStr.replaceAll("\\+", "_RAP_");
		encodeStr = encodeStr.replaceAll("\\-", "_RBP_");
		encodeStr = encodeStr.replaceAll("\\\\", "_RCP_");
		return encodeStr;
	}
}
