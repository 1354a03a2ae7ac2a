/* Stand-in for the legacy ad SDK (not served by any registry): only the error-code type is named. */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
