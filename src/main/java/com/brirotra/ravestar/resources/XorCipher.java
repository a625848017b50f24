/*
 * Decodes Base64 text, XORs it with the repeating key bytes and returns the result as a
 * default-charset String.
 */
package com.brirotra.ravestar.resources;

import android.util.Base64;

public class XorCipher  {
	

	 public String decrypt(String enc, String key) {
			 return new String(xor(decodeBase64(enc),key.getBytes()));
	 }
	 
	 private byte[] xor(byte[] input,byte[] secret) {
	 		byte[] output = new byte[input.length];
	 		for(int i=0;i<input.length;i++) {
	 			// Key bytes cycle: index 5 with a 3-byte key uses key byte 2.
	 			output[i] = (byte) (input[i] ^ secret[i%secret.length]);
	 		}
	 		return output;
	 }
	 
	 private byte[] decodeBase64(String pData) {
			
			try {
				
				return Base64.decode(pData, Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				
				throw new RuntimeException(e);
			}
		}
    

}
