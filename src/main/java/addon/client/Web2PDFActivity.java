/*
 * Asks for a PDF file name for a page URL passed in by the add-on service, then hands the name and
 * a converted-document URI back to that service. The URL arrives as an intent extra and prefills
 * the name field from its host. Tapping save looks up the converted URI on a background thread.
 */
package addon.client;

import addon.extension.Extension;
import addon.util.HttpUtils;
import addon.util.Tracker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import mobi.rentanix.mypdf.R;

public class Web2PDFActivity extends BaseActivity implements View.OnClickListener {
    private static final String PDF_FILE_SUFFIX = ".pdf";
	public static final String EXTRA_URL = "url";

	private String mUrl;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        setupViews();
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	finish();
    }

    private void handleIntent() {
        mUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    private void setupViews() {
        setContentView(R.layout.activity_main);
        mEditText = findViewById(R.id.edit_filename);
        try {
            URL url = new URL(mUrl);
            mEditText.setText(url.getHost().replaceAll("\\.", "-"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the cancel and save ids act. Cancel records its click before closing; save starts the
     * conversion before recording.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                Tracker.trackClick(Tracker.CATEGORY_BUTTON, Tracker.LABEL_CANCEL_BTN);
                finish();
                break;

            case R.id.button_save:
                webConvertPdf();
                Tracker.trackClick(Tracker.CATEGORY_BUTTON, Tracker.LABEL_SAVE_BTN);
                break;

            default:
                break;
        }
    }


    /**
     * The whole name must match, so an empty name, or one with a space such as my page, is
     * rejected. The .pdf suffix is added later.
     */
    private static boolean checkFilename(final String aFileName) {
        return Pattern.matches("[-a-zA-Z0-9_.]+", aFileName);
    }

    private void webConvertPdf() {
		String fileName = mEditText.getText().toString();
        if (checkFilename(fileName)) {
			new AsyncTask<Void, Void, String>(){

				@Override
				protected String doInBackground(Void... params) {
					return HttpUtils.getWebConvertPdfUri(mUrl);
				}

				@Override
				protected void onPostExecute(String result) {
					Intent intent = new Intent(Web2PDFActivity.this, Extension.class);
	                intent.putExtra(Extension.EXTRA_FILE_NAME,
	                        String.format("%s%s", fileName, PDF_FILE_SUFFIX));
					intent.putExtra(Extension.EXTRA_URI, result);
	                startService(intent);
				}
			}.execute();
			// The activity finishes right after starting the task. onPostExecute still runs on the
			// main thread and starts the service with the captured name and the lookup result. The
			// service falls back to its own conversion link when that result is empty.
			Toast.makeText(this, R.string.converting, Toast.LENGTH_LONG).show();
			finish();
        } else {
            Toast.makeText(this, R.string.toast_illegal_filename, Toast.LENGTH_LONG).show();
        }
    }

}
