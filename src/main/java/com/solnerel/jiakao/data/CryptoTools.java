package com.solnerel.jiakao.data;

/**
 * Gives option B of a question as the bank stores it: the text is handed back as it is, with no cipher and no key.
 */
public class CryptoTools {

	/**
	 * The argument is returned unchanged, null included.
	 */
	public String getDecString(String str) {
		return str;
	}
}
