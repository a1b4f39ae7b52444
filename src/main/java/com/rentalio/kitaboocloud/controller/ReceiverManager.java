/*
 * Keeps one shared list of broadcast receivers and registers or unregisters them through a single
 * context. While a receiver stays in the list it is registered at most once through this manager,
 * and unregistering one the list does not hold does nothing. registerReceiver and
 * unregisterReceiver both consult isReceiverRegistered first, and unregisterAllReceivers empties
 * the list at teardown.
 */
package com.rentalio.kitaboocloud.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.rentalio.dralanix.constants.Constants;

import java.util.ArrayList;

public class ReceiverManager {

	private Context _context;

	/**
	 * Created on the first getInstance call. Later calls return it and ignore whatever context
	 * they pass.
	 */
	private static ReceiverManager _ref;
	/**
	 * Static, so the list outlives any one instance. Membership is decided by equals through
	 * ArrayList.contains.
	 */
	private static ArrayList<BroadcastReceiver> _receivers = new ArrayList<BroadcastReceiver>();

	private ReceiverManager(Context context) {
		this._context = context;
	}

	public static synchronized ReceiverManager getInstance(Context context) {
		if (_ref == null)
			_ref = new ReceiverManager(context);
		return _ref;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		if (!isReceiverRegistered(receiver)) {
			_receivers.add(receiver);
			_context.registerReceiver(receiver, intentFilter);
			if (Constants.IS_DEBUG_ENABLED)
				Log.i(getClass().getSimpleName(), "registered receiver: " + receiver + "  with filter: "+intentFilter);
		}
	}


	public boolean isReceiverRegistered(BroadcastReceiver receiver) {
		boolean b = _receivers.contains(receiver);
		if (Constants.IS_DEBUG_ENABLED) 
			Log.i(getClass().getSimpleName(), "is receiver " + receiver + " registered? " + b);
		return b;
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		if (isReceiverRegistered(receiver)) {
			_receivers.remove(receiver);
			_context.unregisterReceiver(receiver);
			if (Constants.IS_DEBUG_ENABLED)
				Log.i(getClass().getSimpleName(), "unregistered receiver: " + receiver);
		}
	}
	
	/**
	 * Any exception from the context is caught here. Android's unregisterReceiver throws for a
	 * receiver it no longer holds. When that happens the loop stops at that receiver, and the
	 * receivers after it stay in the list.
	 */
	public void unregisterAllReceivers() {
		try {
			synchronized (_receivers) {
				// iterate over a copy, since receivers are removed from the list inside the loop
				for (BroadcastReceiver receiver : new ArrayList<BroadcastReceiver>(_receivers)) {
					if (isReceiverRegistered(receiver)) {
						_receivers.remove(receiver);
						_context.unregisterReceiver(receiver);
						if (Constants.IS_DEBUG_ENABLED)
							Log.i(getClass().getSimpleName(), "unregistered receiver: " + receiver);
					}
				}
			}
		} catch (Exception e) {
			if ( Constants.IS_DEBUG_ENABLED ) e.printStackTrace();
		}
	}

}
