/*
 * Reports reachability by resolving the chat server's host name; any successful lookup counts as
 * reachable, and any exception counts as unreachable.
 */
package com.talvomex.utils;

import android.content.Context;

import java.net.InetAddress;

public class NetworkUtils {
	Context ctx;

	public NetworkUtils(Context ctx) {
		this.ctx = ctx;
	}

	public boolean isServerReachable() {
		boolean connected = false;

		try {
			String talvoMexDomain;
			talvoMexDomain = "chatapp.example";
			InetAddress ipAddress = InetAddress.getByName(talvoMexDomain);
			if (!ipAddress.equals(""))
				connected = true;
		} catch (Exception e) {
			connected = false;
		}
		return connected;
	}
}
