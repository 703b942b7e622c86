/*
 * Shows a business card read from a vCard file, beams the user's own card over HotKnot, and offers
 * to save a card that arrived from elsewhere into the contacts. onCreate runs init, then, if the
 * own card file exists on external storage, picks the file to show (from the intent extra "card
 * Path" or the own card), parses it with ez-vcard into the string fields, replaces their nulls
 * with "" and fills the views. After that it records the network state, turns Wi-Fi off and
 * registers the own card for beaming. Without an own card it opens EditVCFActivity instead. The
 * parsed string fields are shared state: cozumle writes them, and both
 * degiskenleriGirilenBilgilereAt and add read them, so the three must run in that order.
 */
package escort.eyf.joyekart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.eyf.mt.joyekart.R;
import com.mediatek.hotknot.HotKnotAdapter;
import com.mediatek.hotknot.HotKnotMessage;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Receives HotKnot completion through onHotKnotComplete and hands the reason code to mHandler,
 * which shows the matching toast.
 */
public class MainActivity extends Activity implements HotKnotAdapter.OnHotKnotCompleteCallback {
	VideoView video;
	private TextView eSoyad, eSirket2, eAd, eEvtel, eIstel, eEposta,
			eSirketUnvan, adres;
	private EditText mMessageText;
	/**
	 * Tags the payload that sendHotknotMessageData builds.
	 */
	private static final String MIMETYPE = "application/com.mediatek.labs.hotknotapp";
	private HotKnotAdapter mHotKnotAdapter;
	private WifiManager wifiManager;

	/**
	 * Card values that cozumle fills from the vCard. Any that the card lacks stay null until
	 * degiskenleriGirilenBilgilereAt turns them into "".
	 */
	String evtel, istel, eposta, sirket, unvan, soyad, ad, card,

	photoBase64, path;
	File file;

	String sokak, sehir, ulke, eyalet, postakodu;
	/**
	 * The array takes the field values at construction, when they are all still null; later
	 * assignments to the fields do not change its elements.
	 */
	String[] stringler = { ad, soyad, sirket, unvan, evtel, istel, sokak,
			sehir, eyalet, postakodu, ulke, eposta };
	/**
	 * Name of the own card file in the root of external storage. vCardVarMi, kartimiGonder,
	 * onActivityResult and disardanGeldiyseRehbereEkle all build this same path.
	 */
	String vcfDosyaAdi = "KARTIM" + ".vcf";
	String tag = "main";

	private ImageView profilFoto, profilCember1;
	/**
	 * Set to true when init could not get a HotKnot adapter. It then guards every HotKnot call in
	 * onResume and kartimiGonder, because mHotKnotAdapter stays null.
	 */
	boolean telefonDesteklenmiyor;
	boolean animasyonDevam;
	/**
	 * Milliseconds for one cycle of the profile ring's scale and fade, so 6000 gives a 6 second
	 * pulse.
	 */
	int animationPeriod = 6000;
	/**
	 * The Wi-Fi state that onPause and onDestroy restore. init sets it from isWifiEnabled, and
	 * getNetworkInfo then overwrites it in onCreate.
	 */
	private boolean wifiAcikMiydi;
	private boolean mobilVeriAcikMiydi;
	/**
	 * Ties the document picker started in sendHotKnotFileData to its result in onActivityResult.
	 */
	private static final int READ_REQUEST_CODE = 1337;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		// The order matters. varOlanVcardDosyasiniAl sets file, cozumle parses that file, and the
		// next call needs the parsed fields. getNetworkInfo must run before setWiFiData(false), or
		// the recorded state would already be "off".
		if (vCardVarMi()) {
			varOlanVcardDosyasiniAl();
			cozumle();
			degiskenleriGirilenBilgilereAt();
			getNetworkInfo();
			setWiFiData(false);
			kartimiGonder();
			disardanGeldiyseRehbereEkle();
		} else {
			// There is no own card yet, so the editor opens. finish() removes this empty card
			// screen from the back stack.
			Intent in = new Intent(this, EditVCFActivity.class);
			startActivity(in);
			finish();
		}
	};

	@Override
	protected void onResume() {
		// Wi-Fi is turned off while the card is visible. onPause and onDestroy put it back to its
		// earlier state.
		setWiFiData(false);

		// The card background video is a raw resource. The prepared listener loops it.
		video.setVideoURI(Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.kart_video));
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		video.start();
		// On a phone that supports HotKnot but has it switched off, each resume shows a hint and
		// opens the HotKnot settings.
		if (telefonDesteklenmiyor == false) {
			if (mHotKnotAdapter.isEnabled() == false) {
				Toast.makeText(getApplication(),
						getResources().getString(R.string.hotknot_ozelligini_ac),
						Toast.LENGTH_LONG).show();
				showHotKnotSystemSettings();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Puts Wi-Fi back to the state that getNetworkInfo recorded.
		setWiFiData(wifiAcikMiydi);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		setWiFiData(wifiAcikMiydi);
		super.onPause();
	}

	/**
	 * True when the intent extra named an existing file. init resets it on every creation.
	 */
	boolean disaridanMi;

	/**
	 * A card counts as received from elsewhere when the shown file's path differs from the own
	 * card path. Only then does a dialog ask to add the person: yes runs add(), and no only shows
	 * a cancelled toast.
	 */
	private void disardanGeldiyseRehbereEkle() {
		File sdcard = Environment.getExternalStorageDirectory();
		File f = new File(sdcard, vcfDosyaAdi);
		if (file.getAbsolutePath().equals(f.getAbsolutePath()) == false) {
			// Alert
			new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(R.string.rehbere_ekle))
					.setMessage(
							ad
									+ " "
									+ soyad
									+ " "
									+ getResources().getString(
											R.string.adli_kisiyi_ekle))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									add();
								}
							}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplicationContext(), 
								getResources().getString(R.string.iptal_edildi),Toast.LENGTH_SHORT).show();
								}})
							.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}

	/**
	 * The fields the card lacks are changed from null to "". This keeps "null" out of the screen
	 * and lets add() call equals on them.
	 */
	protected void degiskenleriGirilenBilgilereAt() {
		if (evtel == null)
			evtel = "";
		if (istel == null)
			istel = "";
		if (eposta == null)
			eposta = "";
		if (unvan == null)
			unvan = "";
		if (sirket == null)
			sirket = "";
		if (sokak == null)
			sokak = "";
		if (eyalet == null)
			eyalet = "";
		if (postakodu == null)
			postakodu = "";
		if (sehir == null)
			sehir = "";
		if (ulke == null)
			ulke = "";
		eAd.setText(ad);
		eSoyad.setText(soyad);
		// "Engineer" and "Example" give "Engineer, Example". If either is empty there is no comma,
		// so only the other value is shown.
		eSirketUnvan.setText(unvan + (unvan.equals("") || sirket.equals("") ? "" : ", ") + sirket);
		eEvtel.setText(telDuzenle(evtel));
		eIstel.setText(telDuzenle(istel));
		eEposta.setText(eposta);
		eSirket2.setText(sirket);
		// With every part empty the text is two spaces, a newline and a space, which is 4
		// characters. The length is always the parts' total plus 4, so the < 6 check shows the
		// placeholder whenever the parts hold fewer than 2 characters.
		adres.setText(sokak + " " + eyalet + " " + postakodu + "\n" + sehir
				+ " " + ulke);
		if (adres.getText().toString().length() < 6)
			adres.setText(getResources().getString(R.string.bilgi_verilmedi));
		// With no photo, decodeBase64 yields null and getCircleBitmap fails on bm.getWidth(). The
		// catch leaves profilFoto as it was.
		try {
			profilFoto.setImageBitmap(getCircleBitmap(decodeBase64(photoBase64)));
			Log.i(tag, "photo eklendi ");
		} catch (Exception e) {
			Log.e(tag, "photo hata: " + e);
			Log.i(tag, "ortada photo yok panpa");
		}
	}

	/**
	 * The effects that later steps use are the fields file and path. The returned text is not used
	 * by onCreate.
	 */
	private String varOlanVcardDosyasiniAl() {
		File sdcard = Environment.getExternalStorageDirectory();
		File f = null;
		try {
			// With no extras at all, getExtras() returns null and the call throws. The empty catch
			// then leads to the own card branch.
			path = this.getIntent().getExtras().getString("card Path");
			f = new File(path);
			if (f.isFile()) {
				disaridanMi = true;
			}
		} catch (Exception e) {
		}
		// An extra that does not name an existing file leaves disaridanMi false, so the own card
		// is shown instead.
		if (disaridanMi)
			Log.i(tag, "card dışarıdan geliyor" + f.getAbsolutePath());
		else {
			f = new File(sdcard, vcfDosyaAdi);
			path = f.getAbsolutePath();
			Log.i(tag, "card kendi kartımdan geliyor" + f.getAbsolutePath());

		}
		file = f;
		return File2String(f);
	}

	private String File2String(File f) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
		} catch (Exception e) {
			Log.e(tag, "hata: " + e);
			return null;
		}
		return "";
	}

	/**
	 * True only when the own card exists as a regular file. Any exception while checking is logged
	 * and gives false.
	 */
	private boolean vCardVarMi() {
		boolean sonuc = false;
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard, vcfDosyaAdi);
			if (file.isFile())
				sonuc = true;
		} catch (Exception e) {
			Log.e(tag, "Hata: " + e);
		}
		return sonuc;
	}

	/**
	 * Registers the own card's URI with the HotKnot adapter so that a HotKnot touch beams it. Only
	 * the own card is registered, even when the screen shows a card received from elsewhere. A
	 * missing file gives only a toast.
	 */
	private void kartimiGonder() {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, vcfDosyaAdi);
		if (file.isFile()) {
			Uri uri = Uri.fromFile(file);
			Uri[] uris = { uri };
			Log.d("onactivityResult", "file uri: " + uri);
			if (telefonDesteklenmiyor == false) {
				mHotKnotAdapter.setHotKnotBeamUrisCallback(null, this);
				mHotKnotAdapter.setHotKnotBeamUris(uris, this);
			}
		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.dosya_bulunamadi),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void init() {
		video = (VideoView) findViewById(R.id.videoView1);
		eSirket2 = (TextView) findViewById(R.id.textViewbussinessl);
		eAd = (TextView) findViewById(R.id.textViewadmain);
		eSoyad = (TextView) findViewById(R.id.textViewsoyisim);
		eEvtel = (TextView) findViewById(R.id.textViewevtel);
		eIstel = (TextView) findViewById(R.id.textViewistel);
		eSirketUnvan = (TextView) findViewById(R.id.textViewsirketunvan);
		adres = (TextView) findViewById(R.id.textViewadress);
		eEposta = (TextView) findViewById(R.id.textViewEposta);
		profilCember1 = (ImageView) findViewById(R.id.imageViewprofilcember1);
		disaridanMi = false;
		Typeface bookFont = Typeface
				.createFromAsset(getAssets(), "Gotham-Book.otf");
		Typeface boldFont = Typeface.createFromAsset(getAssets(),
				"Gotham-Rounded-Bold.ttf");
		eAd.setTypeface(boldFont);
		eSoyad.setTypeface(boldFont);
		eSirketUnvan.setTypeface(bookFont);
		// Each text view shows the "not given" string until degiskenleriGirilenBilgilereAt puts
		// the card values in.
		TextView[] ta = { eAd, eSoyad, eSirketUnvan, adres, eEvtel, eIstel,
				eEposta };
		for (TextView t : ta) {
			t.setText(getResources().getString(R.string.bilgi_verilmedi));
		}

		wifiManager = ((WifiManager) getSystemService(WIFI_SERVICE));
		// getDefaultAdapter throwing is the only signal that HotKnot is unsupported. In that case
		// the flag is set and a toast tells the user.
		try {
			mHotKnotAdapter = HotKnotAdapter.getDefaultAdapter(this);
			telefonDesteklenmiyor = false;
		} catch (Exception e) {
			telefonDesteklenmiyor = true;
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.hotknot_desteklenmiyor),
					Toast.LENGTH_SHORT).show();
		}
		profilFoto = (ImageView) findViewById(R.id.imageViewprofil22);
		// Holds only until getNetworkInfo replaces it in onCreate.
		wifiAcikMiydi = wifiManager.isWifiEnabled();
		mobilVeriAcikMiydi = false;
		animasyonDevam = true;
		// setAnimation starts the pulsing ring when the view is next drawn.
		animate(profilCember1);

	}

	/**
	 * Groups the digits by string length. Ten characters "5321234567" become "(532) 123 45 67",
	 * eleven "05321234567" become "(0532) 123 45 67", and thirteen "+905321234567" become "+90532
	 * 123 45 67". Any other length, including an empty string, comes back unchanged, and null
	 * gives null.
	 */
	private String telDuzenle(String ham) {
		String cikis = ham;
		Log.d(tag, "tel düzenle ham: " + ham);
		if (ham != null) {
			if (ham.length() == 11) {
				cikis = "(" + ham.substring(0, 4) + ") " + ham.substring(4, 7)
						+ " " + ham.substring(7, 9) + " " + ham.substring(9);
			} else if (ham.length() == 10) {
				cikis = "(" + ham.substring(0, 3) + ") " + ham.substring(3, 6)
						+ " " + ham.substring(6, 8) + " " + ham.substring(8);
			} else if (ham.length() == 12) {
				cikis = "(" + ham.substring(0, 5) + ") " + ham.substring(5, 8)
						+ " " + ham.substring(8, 10) + " " + ham.substring(10);
			} else if (ham.length() == 13) {
				cikis = ham.substring(0, 6) + " " + ham.substring(6, 9) + " "
						+ ham.substring(9, 11) + " " + ham.substring(11);
			}
		}
		return cikis;
	}

	private void cozumle() {
		try {
			Log.i(tag,
					"cozumle file.getAbsolutePath() " + file.getAbsolutePath());
			if (file.isFile())
				Log.w(tag,
						"cozumle file.getAbsolutePath() "
								+ file.getAbsolutePath());
			// Only the first card in the file is read. If parsing fails, the outer catch logs it
			// and every field keeps its earlier value.
			VCard v = Ezvcard.parse(file).first();
			String s = "";
			String vTag = "vcard";
			try {
				s = v.getFormattedName().getValue().toString();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			// ad keeps the leading space of the last word, so "A B C" gives ad " C" and soyad "A
			// B". A name with no space in it (or a missing FN, which leaves s empty) is all ad.
			ad = s.substring(Math.max(s.lastIndexOf(" "), 0));
			soyad = s.replace(ad, "");
			// Each property has its own try, so a missing property leaves only its own field unset
			// while the rest are still read.
			try {
				sirket = v.getOrganization().getValues().get(0);
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}

			try {
				unvan = v.getTitles().get(0).getValue();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}

			try {
				// The first phone number becomes the work phone and the second the home phone, by
				// position only. Their vCard types are not looked at.
				istel = v.getTelephoneNumbers().get(0).getText();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {
				evtel = v.getTelephoneNumbers().get(1).getText();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {
				// Every address part comes from the first address.
				sokak = v.getAddresses().get(0).getStreetAddress();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {
				sehir = v.getAddresses().get(0).getLocality();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {

				ulke = v.getAddresses().get(0).getCountry();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {

				eyalet = v.getAddresses().get(0).getRegion();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {

				postakodu = v.getAddresses().get(0).getPostalCode();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {
				eposta = v.getEmails().get(0).getValue();
			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
			try {
				// The photo bytes are decoded to a Bitmap and stored as a base64 JPEG string. Both
				// the profile image and add() decode that string.
				byte[] b = v.getPhotos().get(0).getData();
				Bitmap photo = BitmapFactory.decodeByteArray(b, 0, b.length);
				photoBase64 = encodeTobase64(photo);
				Log.i(tag, "hata yok ");

			} catch (Exception e) {
				Log.e(vTag, "Bilgi eksik: ");
			}
		} catch (Exception e) {
			Log.e(tag, "hata: " + e);
		}
	}

	/**
	 * Returns null instead of throwing when the input is null, is not base64, or does not decode
	 * to an image. add() checks for that null.
	 */
	public static Bitmap decodeBase64(String input) {
		Bitmap bitmap = null;
		try {
			byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Sends the text as a byte payload tagged with MIMETYPE. It also registers this activity for
	 * the completion callback that feeds mHandler.
	 */
	private void sendHotknotMessageData() {
		String messageString = mMessageText.getText().toString();
		byte[] payload = messageString.getBytes();
		HotKnotMessage message = new HotKnotMessage(MIMETYPE, payload);
		mHotKnotAdapter.setHotKnotMessage(message, this);
		mHotKnotAdapter.setOnHotKnotCompleteCallback(this, this);
	}

	@SuppressLint("InlinedApi")
	public void sendHotKnotFileData() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		startActivityForResult(intent, READ_REQUEST_CODE);
	}

	@SuppressLint("InlinedApi")
	public void showHotKnotSystemSettings() {
		// Opens the platform's HotKnot settings screen by its action string. Both onResume and the
		// menu use it.
		Intent intent = new Intent("mediatek.settings.HOTKNOT_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * The handler is created while the activity is built, so it runs on that thread's looper.
	 * Reason 0 and reason 1 each show a toast; any other reason shows nothing.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // sent successfully
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.message_send_succesfully),
						Toast.LENGTH_LONG).show();
				break;
			case 1: // sending failed
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.failed_to_send_message),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onHotKnotComplete(int reason) {
		mHandler.obtainMessage(reason).sendToTarget();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {

		// Only an OK result from the picker counts. The URI that gets registered for beaming is
		// the own card file, whatever document was picked.
		if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (resultData != null) {
				File sdcard = Environment.getExternalStorageDirectory();
				Uri uri = Uri.fromFile(new File(sdcard, vcfDosyaAdi));
				Uri[] uris = { uri };
				Log.d("onactivityResult", "file uri: " + uri);
				mHotKnotAdapter.setHotKnotBeamUrisCallback(null, this);
				mHotKnotAdapter.setHotKnotBeamUris(uris, this);
			}
		}
	}

	/**
	 * Records only the type of the currently active network. If Wi-Fi is on but mobile data is the
	 * active network, for example, wifiAcikMiydi ends up false.
	 */
	public void getNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		mobilVeriAcikMiydi = false;
		wifiAcikMiydi = false;
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				wifiAcikMiydi = true;
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				mobilVeriAcikMiydi = true;
			}
		}
	}

	private void setWiFiData(boolean wifiState) {
		wifiManager.setWifiEnabled(wifiState);
		Log.w("setWiFiData", "state wifiState: " + wifiState);
	}

	/**
	 * Uses reflection to read ConnectivityManager's private mService field and invoke its
	 * setMobileDataEnabled. Any failure along the way is logged and nothing else happens.
	 */
	private void setMobileData(boolean mobileState) {
		try {

			ConnectivityManager conman = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			Field iConnectivityManagerField;
			iConnectivityManagerField = Class.forName(
					conman.getClass().getName()).getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager,
					mobileState);
			Log.w("BroadCast / setMobileData", "state setMobileData: "
					+ mobileState);
		} catch (Exception e) {
			Log.e("BroadCast / setMobileDataEnabled", "Hata: " + e);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String duzenleBasligi = getResources().getString(R.string.duzenle);
		// Any menu item whose title is not the edit string opens the HotKnot settings. The edit
		// item passes path so the editor works on the file being shown.
		if (!item.getTitle().equals(duzenleBasligi))
			showHotKnotSystemSettings();
		else {
			Log.i(tag, "giden path: " + path);
			Intent in = new Intent(this, EditVCFActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			in.putExtra("card Path", path);
			startActivity(in);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Crops the centre to a square of the shorter side, so 200x300 becomes 200x200. It then draws
	 * a filled oval on a transparent canvas and draws the photo with SRC_IN, which keeps only the
	 * pixels inside the oval.
	 */
	public Bitmap getCircleBitmap(Bitmap bm) {
		int size = Math.min(bm.getWidth(), bm.getHeight());
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, size, size);
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = Color.RED;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4.0f);
		paint.setXfermode(new PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The ring grows from 1x to 8x around its centre while fading from opaque to clear. Both run
	 * for animationPeriod and repeat forever.
	 */
	private void animate(ImageView imageView) {
		ScaleAnimation scale = new ScaleAnimation(1, 8, 1, 8,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(animationPeriod);
		scale.setFillAfter(true);
		scale.setRepeatCount(Animation.INFINITE);

		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new DecelerateInterpolator());
		fadeOut.setFillBefore(false);
		fadeOut.setDuration(animationPeriod);
		fadeOut.setRepeatCount(Animation.INFINITE);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(scale);
		as.addAnimation(fadeOut);
		as.setRepeatCount(Animation.INFINITE);

		imageView.setAnimation(as);

	}

	/**
	 * JPEG at quality 100, encoded with Base64.DEFAULT. decodeBase64 reads it back using the same
	 * flag.
	 */
	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
		Log.e("LOOK", imageEncoded);
		return imageEncoded;
	}

	public void add() {
		try {

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// The list is still empty, so this is 0, the index of the raw contact insert. Each
			// data row refers back to the id that this first operation produces.
			int rawContactID = ops.size();

			// Null account type and name leave the raw contact without any sync account.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

			// This first name row carries only ad as the display name.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
							rawContactID)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
							ad).build());

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap photo = decodeBase64(photoBase64);
			// The photo row is added only when a photo decodes.
			if (photo != null) {
				// PNG is lossless, so the quality value of 75 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
								rawContactID)
						.withValue(
								ContactsContract.Data.IS_SUPER_PRIMARY, 1)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Photo.PHOTO,
								stream.toByteArray()).build());
			}

				// A second name row holds ad as the given name and soyad as the family name.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
								rawContactID)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
								ad)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
								soyad).build());

				// degiskenleriGirilenBilgilereAt has made evtel, istel, eposta, unvan and sirket
				// non-null.
				if (!evtel.equals("")) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									evtel)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
							.build());
				}

				if (!istel.equals("")) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									istel)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
							.build());
				}

				if (!eposta.equals("")) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									eposta)
							.withValue(
									ContactsContract.CommonDataKinds.Email.TYPE,
									ContactsContract.CommonDataKinds.Email.TYPE_WORK)
							.build());
				}

				// A title with no company makes the company "-" so that both rows are written. A
				// company with no title writes neither row. For example, "Engineer" with "" gives
				// company "-" and title "Engineer".
				if (!unvan.equals("") && sirket.equals("")) {
					sirket = "-";
				}
				if (!sirket.equals("") && !unvan.equals("")) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Organization.COMPANY,
									sirket)
							.build());

					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
									rawContactID)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Organization.TITLE,
									unvan)
							.build());
				}
				// The fields are non-null here, so the concatenation is empty only when every
				// address part is empty. Any non-empty part adds one home address row.
				if (!(sokak + sehir + eyalet + postakodu + ulke).equals("")) {
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
									rawContactID)
							.withValue(ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, sokak)
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, sehir)
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, eyalet)
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, postakodu)
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, ulke)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
									ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME).build());
				}
				try {
					stream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}

			// All collected operations go in one batch. If the contacts provider rejects it, the
			// catch below tells the user so.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY,
					ops);
			Toast.makeText(getBaseContext(), getResources().getString(R.string.rehbere_eklendi),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(tag, "kayıt ekleme hatası: " + e);
			Toast.makeText(getBaseContext(),
					getResources().getString(R.string.kayit_eklenemedi), Toast.LENGTH_SHORT)
					.show();
		}

	}
}
