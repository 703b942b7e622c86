/*
 * Checks the card screen against the own card file, which each test writes before the screen is
 * set up. The tests cover how fields, phones, the address and the photo are shown, how the card is
 * handed to the HotKnot adapter and how completion is reported, and what happens when HotKnot is
 * off or absent. They also check that Wi-Fi is off while the screen is resumed, and what is shown
 * for faulty data.
 */
package escort.eyf.joyekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static escort.eyf.joyekart.Kartlar.metin;
import static escort.eyf.joyekart.Kartlar.yazi;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.eyf.mt.joyekart.R;
import com.mediatek.hotknot.HotKnotAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void hotKnotluTelefon() {
		// setPresent drops the adapter too, so each test gets a new one that starts switched on.
		HotKnotAdapter.setPresent(true);
	}

	/**
	 * Writes the card, then runs create, start and resume; a test that needs later lifecycle steps
	 * keeps the controller.
	 */
	private static ActivityController<MainActivity> ac(String... kart) throws Exception {
		Kartlar.yaz(Kartlar.kendiKarti(), kart);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void kartEkraniKartiGosterir() throws Exception {
		List<String> kart = new ArrayList<>(Arrays.asList(Kartlar.TAM));
		kart.add(Kartlar.foto(30, 20, Color.RED));
		MainActivity a = ac(kart.toArray(new String[0])).get();

		assertEquals("Ali", yazi(a, R.id.textViewadmain).trim());
		assertEquals("Kaya", yazi(a, R.id.textViewsoyisim));
		assertEquals("Müdür, Eyf Yazılım", yazi(a, R.id.textViewsirketunvan));
		assertEquals("Eyf Yazılım", yazi(a, R.id.textViewbussinessl));
		assertEquals("(0212) 123 45 67", yazi(a, R.id.textViewistel));
		assertEquals("(532) 123 45 67", yazi(a, R.id.textViewevtel));
		assertEquals("ali@example.com", yazi(a, R.id.textViewEposta));
		// Street, region and postcode form the first line and city and country the second.
		assertEquals("Cadde 1 Marmara 34000\nİstanbul Türkiye", yazi(a, R.id.textViewadress));

		Bitmap foto = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageViewprofil22))
				.getDrawable()).getBitmap();
		// The 30 by 20 photo comes out as a 20 by 20 square, the shorter side, with a transparent
		// corner and an opaque red centre.
		assertEquals(20, foto.getWidth());
		assertEquals(20, foto.getHeight());
		assertEquals(0, Color.alpha(foto.getPixel(0, 0)));
		assertEquals(255, Color.alpha(foto.getPixel(10, 10)));
		assertTrue(Color.red(foto.getPixel(10, 10)) > 240);

		assertNotNull(a.findViewById(R.id.imageViewprofilcember1).getAnimation());
		VideoView video = (VideoView) a.findViewById(R.id.videoView1);
		String uri = shadowOf(video).getVideoURIString();
		// The video URI ends in a resource id, and its type name shows it is a raw resource.
		assertEquals("raw", a.getResources().getResourceTypeName(
				Integer.parseInt(Uri.parse(uri).getLastPathSegment())));
		MediaPlayer mp = new MediaPlayer();
		// Firing the prepared listener with a new player shows that the screen sets the player to
		// loop.
		shadowOf(video).getOnPreparedListener().onPrepared(mp);
		assertTrue(mp.isLooping());
	}

	@Test
	public void kendiKartiHotKnotaVerilir() throws Exception {
		MainActivity a = ac(Kartlar.TAM).get();
		Uri[] uris = HotKnotAdapter.getDefaultAdapter(a).getHotKnotBeamUris();
		// The adapter holds the own card's file URI as its only beam URI.
		assertEquals(Arrays.asList(Uri.fromFile(Kartlar.kendiKarti())), Arrays.asList(uris));

		a.onHotKnotComplete(0);
		// Idling the main looper runs any work the callback posted before the latest toast is
		// read; reason 0 gives the success toast and 1 the failure toast.
		ShadowLooper.idleMainLooper();
		assertEquals(metin(R.string.message_send_succesfully), ShadowToast.getTextOfLatestToast());
		a.onHotKnotComplete(1);
		ShadowLooper.idleMainLooper();
		assertEquals(metin(R.string.failed_to_send_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hotKnotKapaliysaAyarlariAcilir() throws Exception {
		// getDefaultAdapter keeps one instance, so switching it off here reaches the screen that
		// starts next.
		HotKnotAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()).setEnabled(false);
		MainActivity a = ac(Kartlar.TAM).get();
		assertEquals(metin(R.string.hotknot_ozelligini_ac), ShadowToast.getTextOfLatestToast());
		assertEquals("mediatek.settings.HOTKNOT_SETTINGS",
				shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void hotKnotYoksaKartYineGosterilir() throws Exception {
		// Without HotKnot, getDefaultAdapter throws, yet the screen must still show the card and
		// start no other activity.
		HotKnotAdapter.setPresent(false);
		MainActivity a = ac(Kartlar.TAM).get();
		assertEquals(metin(R.string.hotknot_desteklenmiyor), ShadowToast.getTextOfLatestToast());
		assertEquals("Kaya", yazi(a, R.id.textViewsoyisim));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void wifiKartGorunurkenKapanir() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Wi-Fi is on and reported as the connected network before the screen starts.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		ActivityController<MainActivity> c = ac(Kartlar.TAM);
		assertFalse(wifi.isWifiEnabled());
		// Pausing the screen is expected to turn Wi-Fi back on.
		c.pause();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void menununIkinciSecenegiHotKnotAyarlariniAcar() throws Exception {
		MainActivity a = ac(Kartlar.TAM).get();
		Kartlar.menudenSec(a, 1);
		assertEquals("mediatek.settings.HOTKNOT_SETTINGS",
				shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void hataliBilgilerOldukcaGosterilir() throws Exception {
		// TEL 12345 is expected as typed and the +90 number keeps its prefix with the rest
		// grouped; a card with no ADR shows the no-information text, and a photo whose bytes don't
		// decode as an image falls back to a GradientDrawable.
		MainActivity a = ac("FN:Kaya Ali", "TEL:12345", "TEL:+905321234567",
				"PHOTO;ENCODING=b;TYPE=JPEG:" + java.util.Base64.getEncoder().encodeToString(
						"resim değil".getBytes("UTF-8"))).get();
		assertEquals("12345", yazi(a, R.id.textViewistel));
		assertEquals("+90532 123 45 67", yazi(a, R.id.textViewevtel));
		assertEquals(metin(R.string.bilgi_verilmedi), yazi(a, R.id.textViewadress));
		assertTrue(((ImageView) a.findViewById(R.id.imageViewprofil22))
				.getDrawable() instanceof GradientDrawable);
	}
}
