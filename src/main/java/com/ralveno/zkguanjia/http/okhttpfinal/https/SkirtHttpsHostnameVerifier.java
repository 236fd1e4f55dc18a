/*
 * Hostname verifier that passes every check to the default verifier of HttpsURLConnection, so it
 * accepts exactly the hosts the default accepts.
 */
package com.ralveno.zkguanjia.http.okhttpfinal.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SkirtHttpsHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostName, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
	}
}
