package escort.eyf.joyekart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class vcfAc extends Activity {
    String tag  ="vcfAc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = new Intent(vcfAc.this,MainActivity.class);
        // Passes the path under the key "card Path".
        String filePath = getFilePath();
        in.putExtra("card Path",filePath);
        Log.i(tag,"getFilePath: "+filePath);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    private String getFilePath() {
        final Intent intent = getIntent();
        final String action = intent.getAction();
        String filePath = null;

        // Any action other than VIEW returns null, so MainActivity gets a null path.
        if (Intent.ACTION_VIEW.equals(action)) {
            URI uri= null;
            Log.i(tag,"intent.getData(); "+intent.getData());
            try {
               // A content: URI, as mail apps and file managers send, is first copied to a file.
               if ("content".equals(intent.getData().getScheme())) {
                   File kopya = new File(getCacheDir(), "gelen.vcf");
                   try (InputStream is = getContentResolver().openInputStream(intent.getData());
                        OutputStream os = new FileOutputStream(kopya)) {
                       byte[] b = new byte[8192];
                       for (int n; (n = is.read(b)) > 0; )
                           os.write(b, 0, n);
                   }
                   uri = kopya.toURI();
               } else
                   uri = URI.create(intent.getData().toString());
               Log.i(tag,"uri: "+uri);
               // new File(URI) takes only an absolute file: URI. Missing data or any other URI
               // leaves the path null, so MainActivity shows the own card.
               File f = new File(uri);
               filePath = f.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("vcfAc", "intent was something else: " + action);
        }
        return filePath;
    }
}
