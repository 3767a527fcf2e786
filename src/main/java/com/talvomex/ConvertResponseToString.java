/*
 * Reads a stream line by line into one string, decoding with the platform default charset and
 * ending every line with a newline. The stream is always closed, and a read error returns whatever
 * was read before it.
 */
package com.talvomex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConvertResponseToString {

	public static String convertStreamToStringMail(InputStream stream) {

	    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            stream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    return sb.toString();
	}
}
