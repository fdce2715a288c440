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
	private static BaseActivity mAcitivity = null;
	private static Handler handler = new Handler();
	private static AlertDialog.Builder mAlertDialog = null;
	
	public static void init(BaseActivity mainactivity){
		mAcitivity = mainactivity;
	}
	
	public static BaseActivity getActivity(){
		return mAcitivity;
	}
	
	public static String getExtStoragePath() {
	    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    String path = "";
	    if (sdCardExist) {
	        File sdDir = null;                
	        sdDir = Environment.getExternalStorageDirectory();//获取根目录  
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
		if(mAcitivity != null){
			try {
				PackageInfo pinfo = mAcitivity.getPackageManager().getPackageInfo(mAcitivity.getPackageName(), 0);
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
		handler.post(mRunnable);
	}
	private static void processExit(){
		
		if(mAcitivity != null){
			if(mAlertDialog == null){
				mAlertDialog = new AlertDialog.Builder(mAcitivity).setTitle("Cảnh Báo")
				    .setMessage("Bạn có chắc chắn muốn thoát không?")
				    .setPositiveButton("Chắc chắn", new DialogInterface.OnClickListener() {
				    	
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			                   dialog.dismiss();
			                   mAcitivity.finish();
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
		DisplayMetrics dm = mAcitivity.getResources().getDisplayMetrics();
		int desity = (int)(dm.density*160.0f);
		return desity;
	}
	
	public static float getDensity()
	{
		return 0;
	}
	
	public static void updateClient(String entryurl, String gameid, boolean bGamePush)
	{
		
	}

	public static long getRomFreeSpace() {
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
		ConnectivityManager connectivitymanager = (ConnectivityManager)mAcitivity.getSystemService("connectivity");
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
		String textcnTmp = src;
		
		textcnTmp = textcnTmp.replaceAll("_REP_", "\\=");
		textcnTmp = textcnTmp.replaceAll("_RAP_", "\\+");
		textcnTmp = textcnTmp.replaceAll("_RBP_", "\\-");
		textcnTmp = textcnTmp.replaceAll("_RCP_", "\\\\");
		
		String decodeStr;
		try{
			decodeStr = new String(android.util.Base64.decode(textcnTmp,  android.util.Base64.NO_WRAP), "utf-8");
		}catch(UnsupportedEncodingException e2){
			e2.printStackTrace();
			decodeStr = new String(android.util.Base64.decode(textcnTmp,  android.util.Base64.NO_WRAP));
		}
		return decodeStr;
	}
	
	public static String encode(String src){
		String encodeStr;
		try{
			encodeStr = Base64.encodeToString(src.getBytes("utf-8"), android.util.Base64.NO_WRAP);
		}catch(UnsupportedEncodingException e2){
			encodeStr = Base64.encodeToString(src.getBytes(), android.util.Base64.NO_WRAP);
			e2.printStackTrace();
		}
		
		encodeStr = encodeStr.replaceAll("\\=", "_REP_");
		encodeStr = encodeStr.replaceAll("\\+", "_RAP_");
		encodeStr = encodeStr.replaceAll("\\-", "_RBP_");
		encodeStr = encodeStr.replaceAll("\\\\", "_RCP_");
		return encodeStr;
	}
}
