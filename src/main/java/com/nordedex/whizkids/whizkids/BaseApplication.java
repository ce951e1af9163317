/*
 * Reads the whole reply body from a URL and returns it as a String, int, JSON object or JSON
 * array. Each method opens a URLConnection and appends the body line by line, without line breaks,
 * into a builder field reset at the start of the call. fetchJsonArray111 uses builder1 and reader1
 * instead. fetchJsonArray1, fetchJsonArray11, fetchJsonArray11new, fetchJsonArray111,
 * fetchJsonArray21 and fetchJsonobject11 handle a body of "0" specially, and all but
 * fetchJsonArray1 also handle "2". For these bodies they wrap the text as {"Response": body} and
 * write a flag into AppConstant.response or AppConstant.response1 instead of parsing it.
 */
package com.nordedex.whizkids.whizkids;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication {

	URL url;
	URLConnection connection;
	/**
	 * Used as the read buffer only by fetchResponse; the other methods declare their own local
	 * line.
	 */
	String line;
	private BufferedReader reader;
	private StringBuilder builder;
	/**
	 * Used only by fetchJsonArray111, so that method leaves builder and reader as they were.
	 */
	private BufferedReader reader1;
	private StringBuilder builder1;

    /**
     * Returns the body unparsed inside an object, e.g. body [1,2] gives {"Response":"[1,2]"}, and
     * returns null if opening, reading or the put fails.
     */
    public JSONObject fetchResponse(final String serviceURL) {
		builder = new StringBuilder();
		reader = null;
		JSONObject newobj = null;
		try {
			URL url = new URL(serviceURL);
			URLConnection connection = url.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			Log.d("DATA", builder.toString());

			String response = builder.toString();
			newobj = new JSONObject();
			newobj.put("Response", response);

		} catch (Exception e) {
			Log.d("ERROR", e.toString());
			newobj = null;

		}

		return newobj;

	}

	/**
	 * Returns the raw body, or "" on any failure, because st is assigned only after the read loop
	 * completes, even if some lines were already appended.
	 */
	public String fetchStrResponse(final String ServiceURL) {

		String st = "";
		builder = new StringBuilder();
		reader = null;		
		try {
			URL url = new URL(ServiceURL);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			st = builder.toString();		
		} catch (Exception e) {
			Log.i("Error", e.toString());
		}

		return st;
	}

	/**
	 * Read errors are ignored, so the text gathered so far is parsed outside the try; an empty or
	 * partial body then raises JSONException to the caller.
	 */
	public JSONArray fetchJsonArray(final String urlString)
			throws JSONException {

		JSONArray arr;

		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			Log.d("DATA", builder.toString());

		} catch (Exception e) {

		}

		arr = new JSONArray(builder.toString());

		return arr;

	}

	/**
	 * Body "0" returns [{"Response":"0"}] and sets AppConstant.response to "0"; any other body
	 * sets it to "1" and must parse as a JSON array.
	 */
	public JSONArray fetchJsonArray1(final String urlString)
			throws JSONException {

		JSONArray singlearr;

		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			String response = builder.toString();
			if (response.equalsIgnoreCase("0")) {
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				singlearr = new JSONArray();
				singlearr.put(singleobj);
				
				AppConstant.response="0";
				
				return singlearr;
			} else {
				// The flag is set before parsing, so it stays "1" even when the parse below fails.
				AppConstant.response="1";
				singlearr = new JSONArray(response);
				return singlearr;

			}

		} catch (Exception e) {

		}
		// Reached only after an exception in the try; it parses the same text again, so invalid
		// text throws JSONException to the caller.
		singlearr = new JSONArray(builder.toString());

		return singlearr;

	}

	/**
	 * Like fetchJsonArray1, but both "0" and "2" are wrapped, e.g. "2" gives [{"Response":"2"}],
	 * and both set AppConstant.response1 to "0"; other bodies set it to "1" and are parsed as an
	 * array.
	 */
	public JSONArray fetchJsonArray11(final String urlString)
			throws JSONException {

		JSONArray arr;

		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			String response = builder.toString();
			if (response.equalsIgnoreCase("0")) {
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				arr = new JSONArray();
				arr.put(singleobj);
				
				AppConstant.response1="0";
				
				return arr;
			} else if(response.equalsIgnoreCase("2")){				
					JSONObject singleobj = new JSONObject();
					singleobj.put("Response", response);
					arr = new JSONArray();
					arr.put(singleobj);
					
					AppConstant.response1="0";
					
					return arr;
				
				
			}else{
				AppConstant.response1="1";
				arr = new JSONArray(response);
				return arr;

			}
		} catch (Exception e) {
		}
		// Reached only after an exception in the try; the same text is parsed again as an array.
		arr = new JSONArray(builder.toString());

		return arr;

	}
	
	/**
	 * Like fetchJsonArray11, except that other bodies are parsed as one JSON object and wrapped in
	 * a one-element array, e.g. {"a":1} gives [{"a":1}].
	 */
	public JSONArray fetchJsonArray11new(final String urlString)
			throws JSONException {

		JSONArray arr;

		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			String response = builder.toString();
			if (response.equalsIgnoreCase("0")) {
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				arr = new JSONArray();
				arr.put(singleobj);
				
				AppConstant.response1="0";
				
				return arr;
			} else if(response.equalsIgnoreCase("2")){				
					JSONObject singleobj = new JSONObject();
					singleobj.put("Response", response);
					arr = new JSONArray();
					arr.put(singleobj);
					
					AppConstant.response1="0";
					
					return arr;
				
				
			}else{
				AppConstant.response1="1";
				JSONObject arr1 = new JSONObject(response);
				arr = new JSONArray();
				arr.put(arr1);
				return arr;

			}
		} catch (Exception e) {
		}
		// A body that is a JSON array fails the object parse above and lands here, so "[1,2]" is
		// returned as [1,2] with response1 already set to "1".
		arr = new JSONArray(builder.toString());

		return arr;

	}	

	/**
	 * Same steps and results as fetchJsonArray11new, but it reads into builder1 and reader1, so
	 * builder keeps whatever another call left in it.
	 */
	public JSONArray fetchJsonArray111(final String urlString)
			throws JSONException {

		JSONArray arr;

		builder1 = new StringBuilder();
		reader1 = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader1 = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader1.readLine()) != null) {
				builder1.append(line);
			}
			String response = builder1.toString();
			if (response.equalsIgnoreCase("0")) {
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				arr = new JSONArray();
				arr.put(singleobj);
				
				AppConstant.response1="0";
				
				return arr;
			} else if(response.equalsIgnoreCase("2")){				
					JSONObject singleobj = new JSONObject();
					singleobj.put("Response", response);
					arr = new JSONArray();
					arr.put(singleobj);
					
					
					AppConstant.response1="0";
					
					return arr;
				
				
			}else{
				AppConstant.response1="1";
				JSONObject aa1 = new JSONObject(response);
				arr = new JSONArray();
				arr.put(aa1);
				return arr;

			}
		} catch (Exception e) {
		}
		arr = new JSONArray(builder1.toString());

		return arr;

	}

	/**
	 * Same steps and results as fetchJsonArray11new, using builder and reader.
	 */
	public JSONArray fetchJsonArray21(final String urlString)
			throws JSONException {

		JSONArray arr;

		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			String response = builder.toString();
			if (response.equalsIgnoreCase("0")) {
				JSONObject singleobj = new JSONObject();
				singleobj.put("Response", response);
				arr = new JSONArray();
				arr.put(singleobj);
				
				AppConstant.response1="0";
				
				return arr;
			} else if(response.equalsIgnoreCase("2")){				
					JSONObject singleobj = new JSONObject();
					singleobj.put("Response", response);
					arr = new JSONArray();
					arr.put(singleobj);
					
					
					AppConstant.response1="0";
					
					return arr;
				
				
			}else{
				AppConstant.response1="1";
				JSONObject aa1 = new JSONObject(response);
				arr = new JSONArray();
				arr.put(aa1);
				return arr;

			}
		} catch (Exception e) {
		}
		arr = new JSONArray(builder.toString());

		return arr;

	}

	/**
	 * Parses the whole body as an int; readLine drops line breaks, so "5\n" gives 5. An empty body
	 * after a read failure, or any non-numeric text, throws the unchecked NumberFormatException.
	 */
	public int fetchJsonint(final String urlString) throws JSONException {
		int i;
		builder = new StringBuilder();
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			Log.d("Dataint", builder.toString());
		} catch (Exception e) {

		}
		i = Integer.parseInt(builder.toString());
		return i;

	}
	
	/**
	 * Returns the raw text gathered, unlike fetchStrResponse, so a failure partway through the
	 * read returns the lines already appended, and an early failure returns "".
	 */
	public String fetchJsonint1(final String urlString) throws JSONException {
		String i;
		builder = new StringBuilder();
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			Log.d("Dataint", builder.toString());
		} catch (Exception e) {

		}
		i = builder.toString();
		return i;

	}
	
	/**
	 * Object version of fetchJsonArray11: "0" and "2" return {"Response": body} and set
	 * AppConstant.response1 to "0", while other bodies set it to "1" and must parse as a JSON
	 * object.
	 */
	public JSONObject fetchJsonobject11(final String urlString)
			throws JSONException {

		JSONObject arr;

		builder = new StringBuilder();
		reader = null;
		try {
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			String response = builder.toString();
			if (response.equalsIgnoreCase("0")) {
				arr = new JSONObject();
				arr.put("Response", response);
				
				AppConstant.response1="0";
				
				return arr;
			} else if(response.equalsIgnoreCase("2")){				
					arr = new JSONObject();
					arr.put("Response", response);
					
					AppConstant.response1="0";
					
					return arr;
				
				
			}else{
				AppConstant.response1="1";
				arr = new JSONObject(response);
				return arr;

			}
		} catch (Exception e) {
		}
		// Reached only after an exception in the try; it parses the same text again as an object,
		// so invalid text throws JSONException to the caller.
		arr = new JSONObject(builder.toString());

		return arr;

	}
}
