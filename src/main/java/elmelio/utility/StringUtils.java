/*
 * Tells whether a string is null or has no characters.
 */
package elmelio.utility;

public class StringUtils {
	public static boolean IsNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
