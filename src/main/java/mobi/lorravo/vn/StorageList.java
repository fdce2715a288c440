/*
 * Records at construction whether storage is usable and which path prefix to use, in static fields
 * that stay mounted and empty until Init runs. GetStorage reports free bytes on the data partition
 * whether or not Init has run.
 */
package mobi.lorravo.vn;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageList {
	public static StorageList s_StorageList = null;
	public static boolean isMounted = true;
	public static String mountedPathString = "";
	
	private StorageList(Activity act){
		// Mounted external storage sets the prefix to the root.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isMounted = true;
			mountedPathString = "/";
			Log.w("Unity", mountedPathString);
		}else{
			StorageManager sm = (StorageManager)act.getSystemService(Activity.STORAGE_SERVICE);
			try {
				// Otherwise volume paths are read by reflection; any volume gives a package-named
				// prefix, and failing to create that folder marks storage unusable. No volumes or
				// a missing method leave the fields unchanged.
				Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
				String[] paths = (String[])getVolumePaths.invoke(sm);
				if(paths.length>0){
					isMounted = true;
					mountedPathString = "/"+act.getPackageName()+"/";
					
					File pathFolder = new File(mountedPathString);
					if(!pathFolder.exists()){
						if(!pathFolder.mkdirs()){
							isMounted = false;
						}
					}
					Log.w("ZHUPF", mountedPathString);
				}
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public static void Init(Activity act){
		s_StorageList = new StorageList(act);
	}
	
	public static String GetSDPath(){
		return mountedPathString;
	}
	
	public static long GetStorage(){
		File path = Environment.getDataDirectory(); 
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so large partitions do not overflow: 1,000,000 blocks of 4096
		// bytes give 4,096,000,000.
		long freeSpace = availableBlocks*blockSize;
		Log.e("KICH THUOC TRONG LA :", freeSpace+"");
		return freeSpace;
	}
	
	public static boolean IsMounted(){
		return isMounted;
	}
}
