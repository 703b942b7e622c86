package escort.eyf.joyekart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.net.URI;

public class vcfAc extends Activity {
    String tag  ="vcfAc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = new Intent(vcfAc.this,MainActivity.class);
        // Passes the path under the key "card Path"; getFilePath runs again for the log below, so
        // the URI is parsed twice.
        in.putExtra("card Path",getFilePath());
        Log.i(tag,"getFilePath: "+getFilePath());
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
            String uri=null;
            URI ur= null;
            Log.i(tag,"intent.getData(); "+intent.getData());
            try {
               ur = URI.create(intent.getData().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(tag,"uri: "+uri);
            // new File(URI) takes only an absolute file: URI; a content: URI, or a null ur after a
            // failed parse, throws here.
            File f = new File(ur);
            filePath = f.getPath();
        } else {
            Log.d("vcfAc", "intent was something else: " + action);
        }
        return filePath;
    }
}
