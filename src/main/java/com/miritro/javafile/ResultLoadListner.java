/*
 * The callback through which the loader hands tones to the list.
 */
package com.miritro.javafile;

/**
 * Takes the tones that LoadRingtonThread loads, on the UI thread, in list order.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... details);
}
