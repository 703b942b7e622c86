package escort.eyf.joyekart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Card files for the tests, vCard 3.0 from the given property lines, and what a user does on a screen. */
final class Kartlar {
	private Kartlar() {
	}

	static File kendiKarti() {
		return new File(Environment.getExternalStorageDirectory(), "KARTIM.vcf");
	}

	static File yaz(File dosya, String... satirlar) throws IOException {
		StringBuilder s = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
		for (String satir : satirlar)
			s.append(satir).append("\r\n");
		s.append("END:VCARD\r\n");
		dosya.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(dosya)) {
			out.write(s.toString().getBytes(StandardCharsets.UTF_8));
		}
		return dosya;
	}

	/** A PHOTO line holding a JPEG of one colour. */
	static String foto(int en, int boy, int renk) {
		Bitmap b = Bitmap.createBitmap(en, boy, Bitmap.Config.ARGB_8888);
		b.eraseColor(renk);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		return "PHOTO;ENCODING=b;TYPE=JPEG:" + Base64.getEncoder().encodeToString(jpeg.toByteArray());
	}

	/** The full card that the screen tests show. */
	static final String[] TAM = { "FN:Kaya Ali", "ORG:Eyf Yazılım", "TITLE:Müdür",
			"TEL;TYPE=WORK:02121234567", "TEL;TYPE=HOME:5321234567",
			"EMAIL:ali@example.com", "ADR:;;Cadde 1;İstanbul;Marmara;34000;Türkiye" };

	static String metin(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String yazi(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the options menu item at the given place, from the app's own menu. */
	static void menudenSec(MainActivity a, int sira) {
		Menu menu = new PopupMenu(a, null).getMenu();
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.getItem(sira));
	}
}
