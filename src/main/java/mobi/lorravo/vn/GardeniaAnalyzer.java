package mobi.lorravo.vn;

public class GardeniaAnalyzer {
	private static BaseActivity mAcitivity = null;
	
	public static void init(BaseActivity mainactivity){
		mAcitivity = mainactivity;
	}
	
	public static BaseActivity getActivity(){
		return mAcitivity;
	}
	
	public static void postEvent(int key, String data){
	}
}
