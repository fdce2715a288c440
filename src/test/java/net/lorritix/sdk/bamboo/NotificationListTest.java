/*
 * Checks that NotificationAdapter, given a JSON array of notices, makes one list row per entry.
 * Each row's title text is the entry's content title with its surrounding spaces dropped, and each
 * row's image view is handed to ImageLoader with the entry's image URL.
 */
package net.lorritix.sdk.bamboo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.lorravo.vn.BaseActivity;
import net.lorritix.sdk.R;
import support.Robo;

/** One row per notice, with its title and its image asked of ImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

	@Test
	public void oneRowPerNoticeWithTitleAndImage() throws Exception {
		Robo.server();
		Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		NotificationAdapter adapter = new NotificationAdapter(activity);
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		// The first title has a leading and a trailing space, so the expected "Quà tặng" shows the
		// adapter trims it.
		adapter.setData(new JSONArray("[{\"content\":{\"title\":\" Quà tặng \",\"image\":\"http://sdk.game.example/1.png\"}},"
				+ "{\"content\":{\"title\":\"Bảo trì\",\"image\":\"http://sdk.game.example/2.png\"}}]"));
		assertEquals(2, adapter.getCount());
		String[] titles = { "Quà tặng", "Bảo trì" };
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_title_notification)).getText().toString());
			ImageView image = (ImageView) row.findViewById(R.id.img_notification);
			// Only the prefix is compared, because the URI ImageLoader records for a view is the
			// image URL followed by an underscore and more text; row i must map to image i+1.
			assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith("http://sdk.game.example/" + (i + 1) + ".png_"));
		}
	}
}
