/*
 * Builds a SHA-1 signature from collected string parameters: they are sorted, joined without
 * separators and hashed, and the digest bytes are written as lowercase hex.
 */
package com.jalvotor.android.reconstruct.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public class SignatureBuilder {

	private ArrayList<String> params;
 	
	public SignatureBuilder() {

		params = new ArrayList<String>();
	}
	
	public void addParam(String param) {
		
		params.add(param);		
	}


    public void addIntParam(Integer param) {
        params.add(param.toString());
    }
	
	public String computeSignature() {
		// Sorts the list in place, so the order of the add calls never changes the result and the
		// list stays sorted afterwards. For example, "b1" then "a2" signs the text "a2b1".
		Collections.sort(params);
		
		StringBuilder builder  = new StringBuilder();
		for (String param: params) {
			builder.append(param);
		}
		 
		 
		 System.out.println("string_to_sign:" + builder);
		 String sha1String = "";
		 
		 try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset. An empty list hashes empty input, and if
			// SHA-1 is unavailable the method returns "".
			byte[] digests = md.digest(builder.toString().getBytes());
			sha1String = toHex(digests);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} 
		 
		 
		
		return sha1String;
	}
	
	public String toHex(byte[] bytes) {
		StringBuilder builder  = new StringBuilder();
		
		for (byte b: bytes) {
			
			builder.append(Integer.toHexString(b&0xFF));
			
		}
		return builder.toString();
	}
}
