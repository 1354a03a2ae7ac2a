/* Stand-in for the legacy ad SDK (not served by any registry): a plain ad request and the error-code type. */
package com.google.ads;

public class AdRequest {
	/**
	 * Empty here, unlike the SDK, which names codes such as NO_FILL.
	 */
	public enum ErrorCode {
	}
}
