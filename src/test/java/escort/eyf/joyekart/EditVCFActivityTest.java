/*
 * Drives the card editor as the app reaches it: MainActivity starts it, the test fills fields and
 * clicks save, then builds the card screen from the intent the editor started. One test starts
 * with no card and checks that typed fields reach the card screen; the other opens a full card
 * with a photo from the options menu, checks every field, changes the title and checks that the
 * saved file still has its photo.
 */
package escort.eyf.joyekart;

import static escort.eyf.joyekart.Kartlar.yazi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.eyf.mt.joyekart.R;
import com.mediatek.hotknot.HotKnotAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ezvcard.Ezvcard;

@RunWith(RobolectricTestRunner.class)
public class EditVCFActivityTest {

	@Before
	public void hotKnotluTelefon() {
		// setPresent also drops the adapter singleton, so each test starts with HotKnot present
		// and switched on, whatever an earlier test left.
		HotKnotAdapter.setPresent(true);
	}

	/** The editor that the card screen opened, as the app starts it. */
	private static EditVCFActivity editor(MainActivity a) {
		// The intent MainActivity started is reused unchanged, so its extras, a card path or none,
		// reach the editor.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(EditVCFActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(EditVCFActivity.class, in).setup().get();
	}

	private static void yaz(EditVCFActivity e, int id, String deger) {
		((EditText) e.findViewById(id)).setText(deger);
	}

	/** Saves, and opens the card screen that the editor starts. */
	private static MainActivity kaydet(EditVCFActivity e) {
		e.findViewById(R.id.buttonKaydet).performClick();
		// kaydet returns before finish when writing throws, so this holds only if the card file
		// was written.
		assertTrue(e.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, shadowOf(e).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void ilkAcilistaKartYapilir() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no card written, MainActivity is expected to hand over to the editor and finish.
		assertTrue(a.isFinishing());
		EditVCFActivity e = editor(a);
		yaz(e, R.id.editTextad, "Ali");
		yaz(e, R.id.editTextsoyad, "Kaya");
		yaz(e, R.id.editTextistel, "02121234567");
		yaz(e, R.id.editTextevtel, "5321234567");
		yaz(e, R.id.editTextsokak, "Cadde 1");
		yaz(e, R.id.editTextsehir, "İstanbul");

		MainActivity kart = kaydet(e);
		assertEquals("Ali", yazi(kart, R.id.textViewadmain).trim());
		assertEquals("Kaya", yazi(kart, R.id.textViewsoyisim));
		assertEquals("(0212) 123 45 67", yazi(kart, R.id.textViewistel));
		assertEquals("(532) 123 45 67", yazi(kart, R.id.textViewevtel));
		// Street, region and postcode make the first line and city and country the second, so the
		// empty region, postcode and country leave two spaces after the street and one after the
		// city.
		assertEquals("Cadde 1  \nİstanbul ", yazi(kart, R.id.textViewadress));
	}

	@Test
	public void menudenKartDuzenlenir() throws Exception {
		List<String> satirlar = new ArrayList<>(Arrays.asList(Kartlar.TAM));
		satirlar.add(Kartlar.foto(8, 8, Color.GREEN));
		Kartlar.yaz(Kartlar.kendiKarti(), satirlar.toArray(new String[0]));
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Kartlar.menudenSec(a, 0);
		EditVCFActivity e = editor(a);
		int[] alanlar = { R.id.editTextad, R.id.editTextsoyad, R.id.editTextsirket,
				R.id.editTextunvan, R.id.editTextevtel, R.id.editTextistel, R.id.editTextsokak,
				R.id.editTextsehir, R.id.editTexteyalet, R.id.editTextpostakodu,
				R.id.editTextulke, R.id.editTexteposta };
		List<String> dolu = new ArrayList<>();
		for (int id : alanlar)
			dolu.add(yazi(e, id));
		// FN "Kaya Ali" gives ad from its last word, and in this field order the home phone is the
		// card's second TEL and the work phone its first.
		assertEquals(Arrays.asList("Ali", "Kaya", "Eyf Yazılım", "Müdür", "5321234567",
				"02121234567", "Cadde 1", "İstanbul", "Marmara", "34000", "Türkiye",
				"ali@example.com"), dolu);

		yaz(e, R.id.editTextunvan, "Genel Müdür");
		MainActivity kart = kaydet(e);
		assertEquals("Genel Müdür, Eyf Yazılım", yazi(kart, R.id.textViewsirketunvan));
		assertEquals("Kaya", yazi(kart, R.id.textViewsoyisim));
		assertEquals(1, Ezvcard.parse(Kartlar.kendiKarti()).first().getPhotos().size());
	}
}
