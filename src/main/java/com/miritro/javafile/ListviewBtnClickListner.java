package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.SugarDaddy.ChipmunkSoundRingtone.R;

/**
 * Click handler for one list row. url holds a raw resource id, not a URL.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	int position;
	Activity activity;
	int url;
	private RingtonePlayer player;

	public ListviewBtnClickListner(int mediaUrl, int pos, Activity act) {
		position = pos;
		activity = act;
		url = mediaUrl;
	}

	@Override
	public void onClick(View v) {

		// Picks the action by the id of the clicked button. Other views do nothing.
		switch (v.getId()) {
		case R.id.btn_setting1:
			FileDownloader fd = new FileDownloader(activity, url);
			fd.startDownload();
			break;
		case R.id.btn_play1:
			player = new RingtonePlayer(url, activity);
			player.startPlaying();
			break;
		default:
			break;
		}

	}

}
