/*
 * Holds the activity passed to init for later retrieval; postEvent accepts events without acting.
 */
package mobi.lorravo.vn;

public class GardeniaAnalyzer {
	private static BaseActivity mActivity = null;
	
	public static void init(BaseActivity mainactivity){
		mActivity = mainactivity;
	}
	
	public static BaseActivity getActivity(){
		return mActivity;
	}
	
	public static void postEvent(int key, String data){
	}
}
