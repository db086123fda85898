/*
 * Reads a byte stream to its end as UTF-8 text, and maps a JSON string with Gson onto the runtime
 * class of a sample object.
 */
package com.sellaria.bcam.utils;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BcamUtils {
	
	public static String convertStreamToString(InputStream is)
		    throws Exception{
			 BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
	            ByteArrayOutputStream buf = new ByteArrayOutputStream();
	            int result = bufferedInputStream.read();
	            while(result != -1) {
	                buf.write(result);
	                result = bufferedInputStream.read();
	            }
	            return buf.toString("UTF-8");
    }
	
	public static Object jsonToObject(String jsonString, Object object){
		// Only the sample's class is used; the sample is not filled in and a new instance is
		// returned.
		return new Gson().fromJson(jsonString, object.getClass());
	}
}
