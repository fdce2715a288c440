/*
 * Feeds a list view with notification rows built from a JSON array of objects, each holding a
 * content object with a title and an image URI. setData swaps the array and asks the list to
 * redraw. getView then reads the entry at each position, puts the title in the text view and hands
 * the image to the shared ImageLoader with the options built once in the constructor.
 */
package net.lorritix.sdk.bamboo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.lorritix.sdk.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter{

	JSONArray mListNotification = null;
	LayoutInflater mInflater = null;
	Activity mActivity = null;
	DisplayImageOptions mDisplayImageOptions = null;
	public NotificationAdapter(Activity context) {
		mActivity = context;
		mInflater = LayoutInflater.from(context);
		// Built once and reused for every row: a stub drawable shows while loading, bitmaps are
		// cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4) and
		// downsampled by an integer factor.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())
				.showStubImage(R.drawable.ic_mysoha)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
		
	}
	
	/**
	 * Passing null empties the list, since getCount then returns 0.
	 */
	public void setData(JSONArray listNotification){
		mListNotification = listNotification;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListNotification==null? 0: mListNotification.length();
	}

	/**
	 * Returns the position itself, not the JSON entry; callers that want the entry read it from
	 * the row view's tag set in getView.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		if(item == null){
			item = mInflater.inflate(R.layout.row_notify, null);
		}
		try {
			JSONObject object = mListNotification.getJSONObject(position);
			item.setTag(object);
			String title= object.getJSONObject("content").getString("title").trim();
			String img = object.getJSONObject("content").getString("image");
			((TextView)item.findViewById(R.id.tv_title_notification)).setText(title);
			ImageLoader.getInstance().displayImage(img, (ImageView)item.findViewById(R.id.img_notification), mDisplayImageOptions);
		} catch (Exception e) {
			e.printStackTrace();
			// an entry without its title or image shows none, not the recycled row's
			((TextView)item.findViewById(R.id.tv_title_notification)).setText("");
			ImageLoader.getInstance().displayImage(null, (ImageView)item.findViewById(R.id.img_notification), mDisplayImageOptions);
		}
		return item;
	}

}
