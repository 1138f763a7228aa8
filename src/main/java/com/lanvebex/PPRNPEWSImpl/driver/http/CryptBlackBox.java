package com.lanvebex.PPRNPEWSImpl.driver.http;

import java.util.StringTokenizer;

/**
 * Crypt a password into a number list : might not be the more efficient
 * method but is very easy to understand.
 */
public class CryptBlackBox
{
	/**
     * CryptPassword
	 * Crypt a password into a number list 
     */
	public static String cryptPassword(String password)
	{
		// Surrounding blanks are trimmed before encoding, matching the trim applied after
		// decoding.
		if ( password != null)
			return pCryptPassword(password.trim());
		else
			return null;
	}
	
	/**
     * uncryptPassword
	 * Uncrypt the password.
	 * May return null
     */	
	public static String uncryptPassword(String cryptedPassword)
	{
		if (cryptedPassword != null)
		{
			return pUncryptPassword(cryptedPassword);
		}
			
		return null;
	}
	
	/**
     * pCryptPassword
	 * Crypt a password into a number list using int format
     */	
	private static String pCryptPassword(String password)
	{
		// Input is padded to at least 5 chars, so even a short password yields two groups. E.g.
		// "abcd" gives "1633837924.538976288" (0x61626364, then four blanks as 0x20202020).
		StringBuffer crypted = new StringBuffer(password) ;
		
		// Each portion is of 4 characters long -> need to be buffered
		// with blank to be coherent.
		if (crypted.length() < 5)
		{
			while ( crypted.length() < 5)
			{
				crypted.append(" ");
			}
		}	
			
		// Compute the number of slot to take into account for decoding.
		int nbOfPlot = crypted.length() / 4;

		int remainder = crypted.length() - (nbOfPlot * 4);

		for (int i = remainder; i < (nbOfPlot+1) * 4; i++)
		{
			crypted.append(" ");
		}
		
		int[] group ;
		// Encode now
		group = new int[nbOfPlot+1];

		StringBuffer result = new StringBuffer();
		
		for (int i=0;i<nbOfPlot+ 1;i++)
		{
			// Only the low 8 bits of each char are kept; a first char of 0x80 or more makes the
			// group negative.
			group[i] = 
						  ((0xFF&(int) crypted.charAt(i*4)) << 24) | 
						  ((0xFF&(int) crypted.charAt((i*4)+1)) << 16) | 
						  ((0xFF&(int) crypted.charAt((i*4)+2)) << 8) | 
						  (0xFF&(int) crypted.charAt((i*4)+3));
			if (i!=0)
			{
				result.append(".");
			}
			result.append(group[i]);
		}	
		
		return result.toString();
	}

	/**
     * pUncryptPassword
	 * Uncrypt a password into a number list using int format
	 * Get first the tokens.
     */	
	private static String pUncryptPassword(String password)
	{
		byte[] decoded = new byte[4];						
		StringTokenizer st = new StringTokenizer(password,".");

		StringBuffer result = new StringBuffer();

		while (st.hasMoreTokens()) 
		{
			String portion = st.nextToken();

			// Convert the string token to an int.
			int encoded = 0;
			try
			{
				// Integer.decode also accepts the leading minus sign produced for negative groups.
				encoded = Integer.decode(portion).intValue();
			}
			catch (NumberFormatException nfe)
			{
				// Unable to decypt -> not valid encoding format.
				return null;
			}	
			
			// Init the table to convert to a character string.
			decoded[0] = (byte) ((0xFF000000 & encoded) >> 24);						
			decoded[1] = (byte) ((0x00FF0000 & encoded) >> 16);						
			decoded[2] = (byte) ((0x0000FF00 & encoded) >> 8);
			decoded[3] = (byte) ((0x000000FF & encoded));
			
			// Bytes are turned back into chars with the platform default charset.
			result.append(new String(decoded));
		}			
		// The final trim drops the blank padding added when encoding.
		return result.toString().trim();
	}
	

}
