/*
 * Keeps a static list of broadcast receivers so that each one is registered with the system at
 * most once and can be released singly or all together. getInstance keeps the context from its
 * first call and ignores the context passed to any later call.
 */
package com.rentalio.customui.thumbnails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Custom Broadcast Receiver manager class.
 **/

public class ReceiverManager {

	private Context context;
	private static ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

	private ReceiverManager(Context context) {
		this.context = context;
	}

	private static ReceiverManager instance;

	public synchronized static ReceiverManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReceiverManager(context);
		}
		return instance;
	}

	public boolean isReceiverRegistered(BroadcastReceiver receiver) {
		boolean registered = receivers.contains(receiver);
		return registered;
	}

	/**
	 * A receiver already in the list is skipped, so a later call with another filter leaves the
	 * first filter in effect.
	 */
	public void registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		if (!isReceiverRegistered(receiver)) {
			receivers.add(receiver);
			context.registerReceiver(receiver, filter);
		}
	}

	public void unregisterAllReceivers() {
		try {

			synchronized (receivers) {
				Iterator iterator = receivers.iterator();

				BroadcastReceiver receiver = null;
				while (iterator.hasNext()) {

					// Every receiver taken from the list passes this check and is removed before
					// it is unregistered. If unregisterReceiver throws, the catch below ends the
					// loop and the remaining receivers stay in the list.
					receiver = (BroadcastReceiver) iterator.next();

					if (isReceiverRegistered(receiver)) {
						iterator.remove();
						context.unregisterReceiver(receiver);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		if (isReceiverRegistered(receiver)) {
			receivers.remove(receiver);
			context.unregisterReceiver(receiver);
		}
	}
}
