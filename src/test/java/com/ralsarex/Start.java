package com.ralsarex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.widget.VScrollFrame;
import com.ralsarex.utils.MainPageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The start (README, "The start"): the BI server's replacement and the app under Robolectric. It does the
 * device's part (SIM subscriber id, phone permission, SD card, network), launches the manifest's launcher
 * (LoadActivity), goes through the welcome pages, version check, key exchange and login into MainActivity,
 * then opens each screen of -Dscreens: a tab by number (1-5), or rptCode[:subRptCode[:topicCode[:dateType]]]
 * through MainPageUtil with the extras the home page's menu puts. For each it prints the visible texts and
 * writes target/screens/&lt;name&gt;.png. Not named *Test: the default test run leaves it out.
 */
@RunWith(Start.Runner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

	/** Why Robolectric's NATIVE graphics (real pixels) can't run here, or null when it can. */
	static final String NO_PIXELS = whyNoPixels();

	private static String whyNoPixels() {
		String dir = "native/" + System.getProperty("os.name").toLowerCase().replaceAll("^(mac|win).*", "$1").replace("win", "windows")
				+ "/" + System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64") + "/";
		if (Start.class.getClassLoader().getResource(dir) == null) {
			return "Robolectric's NATIVE graphics has no library in " + dir + " here";
		}
		// its BitmapFactory reaches into java.io.FileDescriptor
		if (!Object.class.getModule().isOpen("java.io", Start.class.getModule())) {
			return "NATIVE graphics needs JDK_JAVA_OPTIONS=--add-opens=java.base/java.io=ALL-UNNAMED";
		}
		return null;
	}

	/** Robolectric's runner, drawing with NATIVE graphics where it can run. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		static {
			if (NO_PIXELS == null) {
				System.setProperty("robolectric.graphicsMode", "NATIVE");
			}
		}
	}

	/** The device's part: network, SD card and server (TestSupport's), and a SIM with this subscriber id (none when null). */
	public static Application device(String imsi) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.server(app);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return app;
	}

	/** The manifest's launcher, on a first start shown through its welcome pages. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity load = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		VScrollFrame pages = find(load.getWindow().getDecorView(), VScrollFrame.class);
		if (pages != null && pages.getVisibility() == View.VISIBLE) {
			for (int i = 1; i < pages.getChildCount(); i++) {
				pages.snapToScreen(i);
			}
			pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.button).performClick();
		}
		return load;
	}

	/** The start with this SIM through to MainActivity. */
	public static MainActivity login(String imsi) throws Exception {
		device(imsi);
		launch();
		return next(MainActivity.class);
	}

	/** The activity the app starts next (the ones started before it pass), created from the app's intent. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		TestSupport.idleUntil(() -> {
			while (started[0] == null || !started[0].getComponent().getClassName().equals(type.getName())) {
				if ((started[0] = shadowOf(app).getNextStartedActivity()) == null) {
					return false;
				}
			}
			return true;
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void start() throws Exception {
		MainActivity main = login("460030000000001");
		File dir = new File("target/screens");
		dir.mkdirs();
		for (String screen : System.getProperty("screens", "1").trim().split("\\s+")) {
			ShadowToast.reset();
			Activity shown = main, tab = main;
			if (screen.matches("\\d")) {
				main.getMenuLayout().getChildAt(2 * (Integer.parseInt(screen) - 1)).performClick();
				tab = main.getLocalActivityManager().getCurrentActivity();
			} else {
				String[] code = (screen + ":::").split(":", -1);
				Map<String, Object> map = MainPageUtil.getActuralClass(main, code[0], code[1]);
				Class<?> type = map == null ? null : (Class<?>) map.get("class");
				if (type == null) {
					System.out.println("== " + screen + ": no screen for this code");
					continue;
				}
				// the extras HomeActivity's menu puts
				main.startActivity(new Intent(main, type).putExtra("topicCode", code[2]).putExtra("rptCode", code[0])
						.putExtra("subRptCode", code[1]).putExtra("dateType", code[3].isEmpty() ? "1" : code[3])
						.putExtra("subIndex", (Integer) map.get("subIndex")).putExtra("typeCode", (Integer) map.get("typeCode")));
				shown = tab = next(type.asSubclass(Activity.class));
			}
			String texts = settle(tab);
			File png = new File(dir, screen.replace(':', '_') + ".png");
			View decor = shown.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== " + screen + " (" + tab.getClass().getSimpleName() + "): " + texts
					+ (ShadowToast.getLatestToast() == null ? "" : " message: " + ShadowToast.getTextOfLatestToast()));
			System.out.println("   picture " + png + (NO_PIXELS == null ? "" : " (without text or shapes, only fills and "
					+ "pictures: " + NO_PIXELS + ")"));
		}
	}

	/** Runs the main looper until the screen's texts have stayed the same for a second (10 s at most). */
	private static String settle(Activity activity) throws InterruptedException {
		String texts = "";
		for (int same = 0, i = 0; same < 10 && i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			String now = TestSupport.texts(activity);
			same = now.equals(texts) ? same + 1 : 0;
			texts = now;
		}
		return texts;
	}
}
