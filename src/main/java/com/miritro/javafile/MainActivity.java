/*
 * Shows the bundled tones in a list and sets a picked contact's custom ringtone. onCreate installs
 * an adapter whose rows each get one ListviewBtnClickListner carrying the tone's raw id and
 * position. It then starts LoadRingtonThread, which fills the adapter through onResultLoad. The
 * contact result reads the static SettingDialog.filePath, so a tone must have been saved before
 * the picker returns.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SugarDaddy.ChipmunkSoundRingtone.R;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Lists the bundled tones, each row with Play and Set, and gives the tone saved last to the contact
 * that the picker returns.
 */
public class MainActivity extends Activity implements ResultLoadListner {

	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.list_row) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The listener is rebuilt on every bind, so a recycled row never keeps its
				// previous tone's raw id.
				View row = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.list_row, parent, false);
				RingtoneDetails item = getItem(position);
				((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
				ListviewBtnClickListner listener = new ListviewBtnClickListner(item.getRingtoneid(), position,
						MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listener);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listener);
				return row;
			}
		};
		((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);
		// Started after the adapter is attached, because the results arrive in adapter through
		// onResultLoad.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... details) {
		adapter.addAll(details);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick (data is null then) or another request code leaves contacts untouched.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			// The contact gets the file URI of the last saved copy, not the media row used for the
			// system defaults.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
		}
	}
}
