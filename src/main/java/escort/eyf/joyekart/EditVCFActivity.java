package escort.eyf.joyekart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.eyf.mt.joyekart.R;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Organization;
import ezvcard.property.Telephone;
import ezvcard.property.Title;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EditVCFActivity extends Activity {
	String tag = "edit";
	private EditText eAd, eSoyad, eSirket, eUnvan, eEvtel, eIstel, eSokak,
			eSehir, eEyalet, ePostakodu, eUlke, eEposta;
	/** The "card Path" that came in; null for the own card. */
	String path;
	File file;
	VCard kart;
	/** The card's properties that the fields show: its first of each, two phones. */
	List<Telephone> telefonlar;
	List<String> sirketler;
	Title unvan;
	Address adres;
	Email eposta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_vcf);
		init();
		kartiAc();
	}

	private void init() {
		eAd = (EditText) findViewById(R.id.editTextad);
		eSoyad = (EditText) findViewById(R.id.editTextsoyad);
		eSirket = (EditText) findViewById(R.id.editTextsirket);
		eUnvan = (EditText) findViewById(R.id.editTextunvan);
		eEvtel = (EditText) findViewById(R.id.editTextevtel);
		eIstel = (EditText) findViewById(R.id.editTextistel);
		eSokak = (EditText) findViewById(R.id.editTextsokak);
		eSehir = (EditText) findViewById(R.id.editTextsehir);
		eEyalet = (EditText) findViewById(R.id.editTexteyalet);
		ePostakodu = (EditText) findViewById(R.id.editTextpostakodu);
		eUlke = (EditText) findViewById(R.id.editTextulke);
		eEposta = (EditText) findViewById(R.id.editTexteposta);
		findViewById(R.id.buttonKaydet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kaydet();
			}
		});
		path = getIntent().getStringExtra("card Path");
		file = path != null ? new File(path)
				: new File(Environment.getExternalStorageDirectory(), "KARTIM" + ".vcf");
		Log.i(tag, "kart: " + file.getAbsolutePath());
	}

	/**
	 * Reads the card as MainActivity.cozumle does: the last word of FN is ad and the rest soyad,
	 * the first TEL istel and the second evtel. A property the card lacks is added empty.
	 */
	private void kartiAc() {
		kart = null;
		try {
			if (file.isFile())
				kart = Ezvcard.parse(file).first();
		} catch (IOException e) {
			Log.e(tag, "hata: " + e);
		}
		if (kart == null)
			kart = new VCard();
		telefonlar = kart.getTelephoneNumbers();
		while (telefonlar.size() < 2)
			telefonlar.add(new Telephone(""));
		sirketler = ilk(kart.getOrganizations(), new Organization()).getValues();
		ilk(sirketler, "");
		unvan = ilk(kart.getTitles(), new Title(""));
		adres = ilk(kart.getAddresses(), new Address());
		eposta = ilk(kart.getEmails(), new Email(""));

		String s = kart.getFormattedName() == null ? "" : kart.getFormattedName().getValue();
		int bosluk = s.lastIndexOf(" ");
		eAd.setText(s.substring(bosluk + 1));
		eSoyad.setText(s.substring(0, Math.max(bosluk, 0)));
		eSirket.setText(sirketler.get(0));
		eUnvan.setText(unvan.getValue());
		eIstel.setText(telefonlar.get(0).getText());
		eEvtel.setText(telefonlar.get(1).getText());
		eSokak.setText(adres.getStreetAddress());
		eSehir.setText(adres.getLocality());
		eEyalet.setText(adres.getRegion());
		ePostakodu.setText(adres.getPostalCode());
		eUlke.setText(adres.getCountry());
		eEposta.setText(eposta.getValue());
	}

	/** The first item of a list, after adding the given one to an empty list. */
	private static <T> T ilk(List<T> liste, T yeni) {
		if (liste.isEmpty())
			liste.add(yeni);
		return liste.get(0);
	}

	private static String yazi(EditText e) {
		return e.getText().toString();
	}

	/**
	 * Writes the fields back into the same card, so that what the editor doesn't show (the photo)
	 * stays, and opens the card screen on it. FN is "soyad ad", as cozumle splits it.
	 */
	private void kaydet() {
		kart.setFormattedName(yazi(eSoyad) + " " + yazi(eAd));
		sirketler.set(0, yazi(eSirket));
		unvan.setValue(yazi(eUnvan));
		telefonlar.get(0).setText(yazi(eIstel));
		telefonlar.get(1).setText(yazi(eEvtel));
		adres.setStreetAddress(yazi(eSokak));
		adres.setLocality(yazi(eSehir));
		adres.setRegion(yazi(eEyalet));
		adres.setPostalCode(yazi(ePostakodu));
		adres.setCountry(yazi(eUlke));
		eposta.setValue(yazi(eEposta));
		try {
			Ezvcard.write(kart).go(file);
		} catch (IOException e) {
			Log.e(tag, "kayıt hatası: " + e);
			return;
		}
		Intent in = new Intent(this, MainActivity.class);
		in.putExtra("card Path", path);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}
}
