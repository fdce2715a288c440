package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import engine.Engine;
import mobi.lorravo.vn.BaseActivity;
import mobi.lorravo.vn.GardeniaLogin;
import net.lorritix.sdk.R;
import server.GameServer;

/**
 * The start: launches the manifest's application and launcher activity under Robolectric (the host)
 * with the stand-in game server, makes the engine's first call, GardeniaLogin.getSrvListSuccess, as
 * the engine stand-in, and prints what the screen then shows and what the engine received.
 * Run with `mvn -B -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		GameServer.start(); // before the host creates the application, which reports the install
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() {
		GameServer.start();
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		GardeniaLogin.getSrvListSuccess("");
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("screen: " + activity.getClass().getSimpleName() + " shows the login dialog");
		System.out.println("title: " + ((TextView) dialog.findViewById(R.id.lOGIN)).getText());
		List<String> buttons = new ArrayList<String>();
		visibleButtons(dialog.getWindow().getDecorView(), buttons);
		System.out.println("buttons: " + String.join(" | ", buttons));
		System.out.println("engine received: " + Engine.calls);
	}

	private static void visibleButtons(View view, List<String> buttons) {
		if (view instanceof Button && view.isShown()) {
			buttons.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleButtons(((ViewGroup) view).getChildAt(i), buttons);
			}
		}
	}
}
