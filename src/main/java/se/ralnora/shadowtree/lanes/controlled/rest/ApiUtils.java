/*
 * Returns the token's hashCode plus time as a decimal long string.
 */
package se.ralnora.shadowtree.lanes.controlled.rest;

public class ApiUtils {
	
	public static String generateHash(long time, String token){
		return String.valueOf(token.hashCode() + time);
	}

}
