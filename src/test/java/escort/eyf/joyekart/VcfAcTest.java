/*
 * Opens incoming cards through vcfAc, from a file URI, from a content URI or with no data, and
 * checks the card screen it hands over to, the add-to-contacts dialog and the batch sent to the
 * contacts provider. Each test first writes an own card with a different surname, so the tests can
 * tell which card the screen shows. eklenenler turns the recorded batch into readable rows,
 * resolving back references against raw contact id 7.
 */
package escort.eyf.joyekart;

import static escort.eyf.joyekart.Kartlar.metin;
import static escort.eyf.joyekart.Kartlar.yazi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.eyf.mt.joyekart.R;
import com.mediatek.hotknot.HotKnotAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class VcfAcTest {

	@Before
	public void kendiKartiVar() throws Exception {
		// Resets the HotKnot adapter and writes an own card that differs from the incoming ones.
		HotKnotAdapter.setPresent(true);
		Kartlar.yaz(Kartlar.kendiKarti(), "FN:Demir Can", "TEL:05001112233");
	}

	/** Opens through vcfAc, then the card screen it starts. */
	private static MainActivity ac(Intent in) {
		// The card screen is built from the intent vcfAc started, as the app would start it.
		vcfAc v = Robolectric.buildActivity(vcfAc.class, in).setup().get();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(v).getNextStartedActivity())
				.setup().get();
	}

	private static MainActivity gelenKart(String... kart) throws Exception {
		// The incoming file sits in a Download folder beside the own card and is opened by a file
		// URI, as a file manager would open it.
		File f = Kartlar.yaz(new File(Kartlar.kendiKarti().getParentFile(), "Download/gelen.vcf"), kart);
		return ac(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
	}

	private static void cevapla(int dugme) {
		// Idling the looper lets the work the click set off, such as the toast and the batch, run
		// before the test checks them.
		ShadowAlertDialog.getLatestAlertDialog().getButton(dugme).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The rows of the batch sent to the contacts, each as "MIME {column=value, ...}". */
	private static List<String> eklenenler(MainActivity a) {
		List<ContentProviderOperation> ops = shadowOf(a.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		// A result for the first operation, the raw contact insert, giving it raw contact id 7.
		ContentProviderResult[] sonuc = { new ContentProviderResult(
				Uri.withAppendedPath(ContactsContract.RawContacts.CONTENT_URI, "7")) };
		List<String> satirlar = new ArrayList<>();
		for (int i = 0; i < ops.size(); i++) {
			// Each back reference to that result becomes 7, so every data row must carry
			// raw_contact_id 7.
			ContentValues v = ops.get(i).resolveValueBackReferences(sonuc, i);
			String mime = v.getAsString(ContactsContract.Data.MIMETYPE);
			// The one row without a MIME type is the raw contact insert itself.
			if (mime == null) {
				assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(i).getUri());
				satirlar.add("raw");
				continue;
			}
			assertEquals(Long.valueOf(7), v.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
			Map<String, Object> degerler = new TreeMap<>();
			for (String k : v.keySet())
				degerler.put(k, k.equals(Photo.PHOTO) ? "..." : v.get(k));
			degerler.remove(ContactsContract.Data.MIMETYPE);
			degerler.remove(ContactsContract.Data.RAW_CONTACT_ID);
			satirlar.add(mime + " " + degerler);
		}
		return satirlar;
	}

	@Test
	public void gelenKartGosterilirVeSorulur() throws Exception {
		MainActivity a = gelenKart(Kartlar.TAM);
		assertEquals("Kaya", yazi(a, R.id.textViewsoyisim));
		assertEquals("(0212) 123 45 67", yazi(a, R.id.textViewistel));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(metin(R.string.rehbere_ekle), shadowOf(d).getTitle());
		// The dialog asks whether to add the incoming card's person to the contacts.
		assertEquals(" Ali Kaya " + metin(R.string.adli_kisiyi_ekle), shadowOf(d).getMessage());

		cevapla(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(metin(R.string.iptal_edildi), ShadowToast.getTextOfLatestToast());
		// Declining shows the cancelled toast and sends no batch.
		assertTrue(eklenenler(a).isEmpty());

		ShadowAlertDialog.reset();
		// Started with no data, vcfAc is expected to show the own card and ask nothing.
		MainActivity kendi = ac(new Intent(Intent.ACTION_MAIN));
		assertEquals("Demir", yazi(kendi, R.id.textViewsoyisim));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void postaEkiOlarakGelenKartAcilir() throws Exception {
		byte[] kart = Files.readAllBytes(Kartlar.yaz(new File(Kartlar.kendiKarti().getParentFile(),
				"ek.vcf"), Kartlar.TAM).toPath());
		Uri uri = Uri.parse("content://posta/ekler/1");
		// The card exists only as a content URI whose bytes the resolver serves, as with a mail
		// attachment.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(kart));
		MainActivity a = ac(new Intent(Intent.ACTION_VIEW, uri));
		assertEquals("Kaya", yazi(a, R.id.textViewsoyisim));
		assertEquals(metin(R.string.rehbere_ekle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void gelenKartRehbereEklenir() throws Exception {
		MainActivity a = gelenKart(Kartlar.TAM);
		cevapla(AlertDialog.BUTTON_POSITIVE);
		assertEquals(metin(R.string.rehbere_eklendi), ShadowToast.getTextOfLatestToast());
		// The home phone comes before the work one, though the card lists the work number first;
		// the title gets an organization row of its own, and the address fills the postal columns
		// street data4, city data7, region data8, postcode data9 and country data10.
		assertEquals(Arrays.asList("raw",
				StructuredName.CONTENT_ITEM_TYPE + " {data1= Ali}",
				StructuredName.CONTENT_ITEM_TYPE + " {data2= Ali, data3=Kaya}",
				Phone.CONTENT_ITEM_TYPE + " {data1=5321234567, data2=" + Phone.TYPE_HOME + "}",
				Phone.CONTENT_ITEM_TYPE + " {data1=02121234567, data2=" + Phone.TYPE_WORK + "}",
				Email.CONTENT_ITEM_TYPE + " {data1=ali@example.com, data2=" + Email.TYPE_WORK + "}",
				Organization.CONTENT_ITEM_TYPE + " {data1=Eyf Yazılım}",
				Organization.CONTENT_ITEM_TYPE + " {data4=Müdür}",
				StructuredPostal.CONTENT_ITEM_TYPE + " {data10=Türkiye, data2=" + StructuredPostal.TYPE_HOME
						+ ", data4=Cadde 1, data7=İstanbul, data8=Marmara, data9=34000}"), eklenenler(a));
	}

	@Test
	public void fotografliVeEksikKartlarEklenir() throws Exception {
		MainActivity a = gelenKart("FN:Ali", "TEL:05001112233", Kartlar.foto(8, 8, Color.BLUE));
		// With no title and no company, the line that shows them stays empty.
		assertEquals("Ali", yazi(a, R.id.textViewadmain));
		assertEquals("", yazi(a, R.id.textViewsirketunvan));
		cevapla(AlertDialog.BUTTON_POSITIVE);
		assertEquals(metin(R.string.rehbere_eklendi), ShadowToast.getTextOfLatestToast());
		// The super-primary photo row follows the display name row, the card with no surname gives
		// an empty family name, the untyped TEL is stored as a work number, and the missing email,
		// company and address add no rows.
		assertEquals(Arrays.asList("raw",
				StructuredName.CONTENT_ITEM_TYPE + " {data1=Ali}",
				Photo.CONTENT_ITEM_TYPE + " {data15=..., is_super_primary=1}",
				StructuredName.CONTENT_ITEM_TYPE + " {data2=Ali, data3=}",
				Phone.CONTENT_ITEM_TYPE + " {data1=05001112233, data2=" + Phone.TYPE_WORK + "}"),
				eklenenler(a));
	}
}
