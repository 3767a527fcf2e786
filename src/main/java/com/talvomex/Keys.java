/*
 * Four native methods return key strings. The static block loads "native-lib" when the class is
 * initialised, so the methods can bind.
 */
package com.talvomex;

import androidx.annotation.Keep;

@Keep
public class Keys {
	static {
		System.loadLibrary("native-lib");
	}

	@Keep
	public native String getDecryptionKey();

	@Keep
	public native String getEncryptionKey();

	@Keep
	public native String getNewDecryptionKey();

	@Keep
	public native String getNewEncryptionKey();
}
