package escort.eyf.joyekart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app in its host, as the README says: -Dkart=FILE puts FILE in place as the own card,
 * -Dgelen=FILE opens FILE through vcfAc as a file manager would. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class KartUygulamasi {

	@Test
	public void baslat() throws Exception {
		String kart = System.getProperty("kart");
		String gelen = System.getProperty("gelen");
		if (kart != null)
			Files.copy(new File(kart).toPath(), Kartlar.kendiKarti().toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		Activity ekran;
		if (gelen != null) {
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(gelen).getAbsoluteFile()));
			ekran = Robolectric.buildActivity(vcfAc.class, in).setup().get();
		} else {
			ekran = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		// An activity that hands on to another and finishes leaves the screen to that one.
		Intent sonraki;
		while (ekran.isFinishing() && (sonraki = shadowOf(ekran).getNextStartedActivity()) != null)
			ekran = Robolectric.buildActivity(Class.forName(sonraki.getComponent().getClassName())
					.asSubclass(Activity.class), sonraki).setup().get();

		System.out.println("== " + ekran.getClass().getSimpleName());
		yazdir(ekran.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / "
					+ shadowOf(dialog).getMessage());
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static void yazdir(View v) {
		if (v instanceof TextView && v.getId() != View.NO_ID)
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": "
					+ ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				yazdir(((ViewGroup) v).getChildAt(i));
	}
}
