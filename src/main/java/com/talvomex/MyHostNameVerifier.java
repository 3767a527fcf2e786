package com.talvomex;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostNameVerifier implements HostnameVerifier {

	
	/**
	 * Both conditions must hold. The host name must contain "pondtalk", and the platform's default
	 * verifier must also accept the session for that name.
	 */
	public boolean verify(String hostname, SSLSession session) {
		// only accept the app's own hosts whose certificate actually matches
		return hostname.contains("pondtalk")
				&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
