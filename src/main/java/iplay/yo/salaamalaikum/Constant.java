/*
 * Static values shared between screens, including the two greeting texts already URL-encoded, with
 * %20 for each space.
 */
package iplay.yo.salaamalaikum;

public class Constant {
	public static String usernameForshare;
	public static String usernameforsendmessage;
	public static String tokenidforsendmessage;
	public static String sendmessage_salamaleikum = "SALAAM%20ALAIKUM";
	public static String sendmessage_aleikumsalam = "ALAIKUM%20SALAAM";
	public static String Usernameforindexone;
}
