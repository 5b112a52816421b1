/*
 * Turns text the user types into speech and saves it as an MP3 file in a folder named after the
 * app on external storage. A save click checks the network and that the text is not empty, makes
 * sure the folder exists, and then asks for a file name in a dialog. FileNameConfirmListener
 * checks that name and starts SaveToneTask. The task synthesizes audio on a background thread
 * through the shared speechClient, writes the bytes, and returns a status string that
 * onPostExecute turns into a toast. The voice comes from the stored "selected-language" preference
 * in onCreate, and banners are added in onStart and removed in onStop.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.utils.PreferenceUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ispeech.SpeechListener;
import org.ispeech.SpeechSynthesis;
import org.ispeech.error.NoTextException;
import org.ispeech.error.NoVoiceException;

public class CreateToneActivity extends AppCompatActivity
implements View.OnClickListener
{
	private RelativeLayout adContainer;
	ImageView saveButton;
	/**
	 * Keeps a reference to the activity so inner classes and anonymous listeners can pass it as a
	 * Context.
	 */
	private CreateToneActivity self;

	EditText textInput;
	/**
	 * Set by FileNameConfirmListener before SaveToneTask starts, and read in downloadTone to build
	 * the output name; it stays null until the first confirm.
	 */
	String fileName = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_tone);
		this.self = this;
		this.adContainer = findViewById(R.id.adView);
		this.saveButton = findViewById(R.id.saveBTN);
		this.textInput = findViewById(R.id.ringtext);
		this.saveButton.setOnClickListener(this);
		// If the synthesis client cannot be obtained, the activity toasts and finishes, and the
		// return keeps the voice assignment below from running on a null client.
		try {
			this.speechClient = SpeechSynthesis.getInstance(this);
			this.speechClient.setListener(new SpeechErrorListener());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "ERROR: Invalid API key", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Falls back to "usenglishfemale" when no language has been stored.
		this.speechClient.settings.voice = PreferenceUtils.getString(getApplicationContext(), "selected-language", "usenglishfemale");
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Clicks from any other view are ignored.
			default:
				return;
			case R.id.saveBTN:
				if(ConnectivityReceiver.isNetworkAvailable()) {

					if (textInput.getText().toString().isEmpty()) {
						Toast.makeText(self, "Oops... Text Is Empty", Toast.LENGTH_SHORT).show();
					} else {
						// The folder path is the external storage root, then "/", then the app
						// name string.
						File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));

						if (!file.exists()) {
							file.mkdirs();
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Save File");
						builder.setMessage("Enter file name.");
						View view2 = LayoutInflater.from(this).inflate(R.layout.file_name_dialog_layout, null);
						builder.setView(view2);
						builder.setCancelable(false);
						// The real positive listener is attached after show(), because getButton
						// returns the button only once the dialog is shown. Replacing the click
						// listener also stops the button from closing the dialog by itself, so the
						// listener must dismiss it.
						builder.setPositiveButton("SAVE", null);
						builder.setNegativeButton("CANCEL", null);

						AlertDialog dialog = builder.create();
						dialog.show();
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new FileNameConfirmListener(dialog, view2));
					}
				}else {
					Toast.makeText(self, " " + getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * Runs the synthesis and file write off the UI thread and reports the outcome as a String
	 * status code.
	 */
	@SuppressLint("StaticFieldLeak")
	final class SaveToneTask extends AsyncTask
	{
		private SaveToneTask()
		{
		}

		@SuppressLint("WrongThread")
		protected Object doInBackground(Object[] params) {
			return downloadTone();
		}

		protected void onPostExecute(Object o)
		{
				// "1" means saved, "2" means empty text, "4" means no audio came back for
				// non-empty text, and "5" means an I/O failure; each handled case toasts and
				// closes the progress dialog.
				switch ((String) o) {
					default:
						break;
					case "1":
						Toast.makeText(self, "Downloaded Successfully !", Toast.LENGTH_SHORT).show();
						progressDialog.setTitle("Success!");
						progressDialog.dismiss();
						break;
					case "2":
						Toast.makeText(self, "Oops... Text Is Empty", Toast.LENGTH_SHORT).show();
						progressDialog.setTitle("Oops...!");
						progressDialog.dismiss();
						break;
					case "3":
						Toast.makeText(self, "Oops...Can't make the tone.", Toast.LENGTH_SHORT).show();
						progressDialog.setTitle("Oops...!");
						progressDialog.dismiss();
						break;
					case "4":
						Toast.makeText(self, "Oops...Can't make the tone.", Toast.LENGTH_SHORT).show();
						progressDialog.setTitle("Oops...!");
						progressDialog.dismiss();
						break;
					case "5":
						Toast.makeText(self, "Oops...Can't save the file.", Toast.LENGTH_SHORT).show();
						progressDialog.setTitle("Oops...!");
						progressDialog.dismiss();
						break;

				}
		}

		/**
		 * Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so the user
		 * waits until onPostExecute dismisses it.
		 */
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(CreateToneActivity.this);
			progressDialog.setTitle("Downloading..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}



		@SuppressLint("WrongThread")
		private String downloadTone() {
			try {
				byte[] audio = null;
				try {
					audio = speechClient.synthesize(String.valueOf(textInput.getText()));
				} catch (NoVoiceException e) {
					e.printStackTrace();
				} catch (NoTextException e) {
					e.printStackTrace();
				}

				if(audio != null) {

					// The folder is created again here in case it is gone by the time the task
					// runs.
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
					if (!file.exists()) {
						file.mkdirs();
					}

					FileOutputStream fileOutputStream = new FileOutputStream(new File(file, fileName + ".mp3"));
					// The finally block closes the stream even if write throws; an IOException
					// from opening or writing returns "5".
					try {
						fileOutputStream.write(audio);
					} finally {
						fileOutputStream.close();
					}

					return "1"; //Downloaded Successfully

				} else {

					if (textInput.getText().toString().isEmpty())
					{
						return "2"; //Text Is Empty

					}else {
						return "4";
					}
				}
			} catch (IOException e) {
				return "5";

			}
		}
	}

	final class SpeechErrorListener extends SpeechListener
	{
		public final void onFailed(Exception exception)
		{
			// Shows only the part of the message after the first colon: "java.io.IOException:
			// timeout" becomes "Oops... timeout". With no colon, indexOf gives -1, so substring(0)
			// keeps the whole string.
			Toast.makeText(self, "Oops..." + exception.toString().substring(1 + exception.toString().indexOf(":")), Toast.LENGTH_SHORT).show();
		}

		public final void onFinished()
		{
		}
	}

	/**
	 * Created in onCreate, used by SaveToneTask, and stopped in onPause.
	 */
	SpeechSynthesis speechClient;

	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog progressDialog = null;


	/**
	 * Holds the file-name dialog and its inflated layout so the entered name can be read when SAVE
	 * is pressed.
	 */
	final class FileNameConfirmListener implements View.OnClickListener {

		private final Dialog dialog;

		private final View view;

		public FileNameConfirmListener(final Dialog dialog, final View layout) {
			this.dialog = dialog;
			this.view = layout;
		}

		@SuppressLint("NewApi")
		@Override
		public final void onClick(final View v) {

			EditText editText = view.findViewById(R.id.file_name);

			// The trimmed name is stored before it is checked, so it keeps even an empty or
			// duplicate value.
			fileName = editText.getText().toString().trim();

			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + fileName + ".mp3");

			// Every branch dismisses the dialog; an empty name or an existing file only shows a
			// toast, and the user has to press save again.
			if (editText.getText().toString().trim().equals("")) {
				dialog.dismiss();
				Toast.makeText(self, "Oops...Enter file name.", Toast.LENGTH_SHORT).show();

			} else {

				if (file.exists()) {
					dialog.dismiss();
					Toast.makeText(self, "Oops...File is exist with same name!", Toast.LENGTH_SHORT).show();

				} else {

					dialog.dismiss();
					// The empty argument array is ignored by doInBackground.
					new SaveToneTask().execute(new String[0]);

				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			this.adContainer.removeAllViews();
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// With a network, the ad chain starts at the Facebook banner; without one, the
			// container is hidden.
			if (ConnectivityReceiver.isNetworkAvailable()) {
				this.adContainer.setVisibility(View.VISIBLE);
				loadAd(true, false);
			} else this.adContainer.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	// Tries the Facebook banner first and falls back to AdMob when it fails.
	private void loadAd(boolean tryFacebook, boolean tryAdMob) {
		try {
			if (tryFacebook) {
				this.adContainer.addView(AdsConfig.createFacebookBanner(self, new AdListener() {
										public final void onError(Ad ad, AdError adError) {
											// A Facebook failure falls through to the AdMob
											// banner.
											loadAd(false, true);
										}

										public final void onAdClicked(Ad ad){

										}

										public final void onAdLoaded(Ad ad){

										}

										public final void onLoggingImpression(Ad ad){

										}
									}
				));
			}
			else if (tryAdMob) {
				this.adContainer.addView(AdsConfig.createAdMobBanner(self,
										 new com.google.android.gms.ads.AdListener() {
											public final void onAdFailedToLoad(int errorCode) {
												// An AdMob failure calls loadAd with both flags
												// false, which hides the container.
												loadAd(false, false);
											}
										}));
			}
			else {
				this.adContainer.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			this.adContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Records the back press in the static AppFlags.backPressed flag before the activity
		// finishes.
		AppFlags.backPressed = true;
		finish();
	}

	@Override
	public void onPause() {
		// Stops the speech client before the activity pauses.
		speechClient.stop();
		super.onPause();
	}
}
