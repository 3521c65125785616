package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.SugarDaddy.ChipmunkSoundRingtone.R;

/**
 * Click handler for one list row. rawId is the raw resource id of the row's tone.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	int position;
	Activity activity;
	int rawId;
	private RingtonePlayer player;

	public ListviewBtnClickListner(int mediaId, int pos, Activity act) {
		position = pos;
		activity = act;
		rawId = mediaId;
	}

	@Override
	public void onClick(View v) {

		// Picks the action by the id of the clicked button. Other views do nothing.
		switch (v.getId()) {
		case R.id.btn_setting1:
			FileDownloader fd = new FileDownloader(activity, rawId);
			fd.startDownload();
			break;
		case R.id.btn_play1:
			player = new RingtonePlayer(rawId, activity);
			player.startPlaying();
			break;
		default:
			break;
		}

	}

}
