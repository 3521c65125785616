/*
 * Copies one raw audio resource into a new .mp3 file on external storage under a non-cancelable
 * progress dialog, then opens a SettingDialog for that file. startDownload must run on the UI
 * thread. It builds the dialog first and only then starts the worker thread running downloadFile,
 * because the worker's posted runnables use the pb, cur_val and dialog fields that showProgress
 * sets. Every UI change made from the worker goes through runOnUiThread.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SugarDaddy.ChipmunkSoundRingtone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
	String localStoreFilePath;
	int dwnload_file_id;
	TextView cur_val;
	int downloadedSize = 0;
	int totalSize = 0;
	ProgressBar pb;
	Dialog dialog;
	Activity activity;
	String downloadedFileName;

	public FileDownloader(Activity context,  int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;

	}

	public void startDownload() {
		showProgress(dwnload_file_id);
		new Thread(new Runnable() {

			@Override
			public void run() {
				downloadFile();
			}
		}).start();

	}

	void downloadFile() {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// Putting elapsedRealtime in the name gives each call its own file, for example
			// tone123456.mp3, so an earlier copy is not overwritten.
			downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			this.localStoreFilePath = file.getAbsolutePath();

			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = activity.getResources().openRawResource(dwnload_file_id);
			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);
			// A raw InputStream gives no length, so the size comes from opening the same resource
			// again as a file descriptor, which is closed right away. That size becomes the
			// progress bar maximum.
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			// updating the progress bar
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the resource, which stops the loop, and each chunk
			// read adds to downloadedSize.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pb.setProgress(downloadedSize);

						// With totalSize 30000 and downloadedSize 10240, per is 34.13, which shows
						// as Downloaded 10KB / 29KB (34%) because the KB figures use integer
						// division.
						float per = ((float) downloadedSize / totalSize) * 100;

						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int) per + "%)");

					}
				});
			}
			// close the streams when complete //

			fileOutput.close();
			inputStream.close();
			// Both streams are closed before SettingDialog opens, so it receives the finished
			// file.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();

				}
			});

		} catch (final Exception e) {
			// Any failure, such as a missing resource or storage that can't be written, dismisses
			// the dialog through showError and never opens SettingDialog.
			showError("Error : Please check your internet connection " + e);
		}

	}

	/**
	 * The progress dialog is dismissed and the toast shown on the UI thread, so this can be called
	 * from the worker thread.
	 */
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});

	}

	void showProgress(int fileId) {

		dialog = new Dialog(this.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView top_tv = dialog.findViewById(R.id.tv1);
		top_tv.setText("Downloading... ");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();

		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));

	}
}
