/*
 * Sends JSON POST requests to the remote camera service and keeps the resulting session tokens in
 * BcamApplication. Every network call goes through sendRequest, which returns the parsed reply or
 * null on any failure, so callers treat null as failure. login runs a fixed chain: a general auth
 * token, then a login token, then a cached screen data token, then the branch list, and each step
 * reads what the step before it stored. Later camera calls reuse the cached screen data token, and
 * logout clears the stored tokens and preferences once the user confirms. The push registration
 * and message history calls each fetch a fresh general auth token before posting.
 */
package com.sellaria.bcam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellaria.bcam.BcamApplication;
import com.sellaria.bcam.R;
import com.sellaria.bcam.activity.LoginActivity;
import com.sellaria.bcam.custom.BcamDialog;
import com.sellaria.bcam.gcm.GcmUtils;
import com.sellaria.bcam.gcm.MessageData;
import com.sellaria.bcam.model.BcamModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUtils 
{
	private static final int MAX_RETRIES = 2;
	/**
	 * Static and shared: set by the constructor and by logout, then read by the dialog callbacks
	 * in logout, so it holds whichever context was stored last.
	 */
	private static Context context;
	
	public RegisterUtils(Context con) 
	{
		context = con;
	}
	
	/**
	 * Returns the reply body parsed as JSON, or null on HTTP 401, on any other non-200 code, on a
	 * body that opens with '<' and on any exception. Failures are only logged, so callers cannot
	 * tell these cases apart.
	 */
	private static JSONObject sendRequest(String apiUrl, JSONObject requestObj) 
	{		
		HttpURLConnection con = null;
		try
		{
			// The setting bcam.api.url, when given, points both APIs at another server.
			String apiBase = System.getProperty("bcam.api.url");
			URL url = new URL(apiBase == null ? apiUrl : apiUrl.replaceFirst("^https://[^/]+", apiBase));
			con = (HttpURLConnection) url.openConnection();
			// All headers are set before getOutputStream, because HttpURLConnection rejects header
			// changes once it has connected.
			con.setRequestProperty("AppID", "<APP_ID>");
			con.setRequestProperty("AppPassword", "<APP_PASSWORD>");
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			con.setRequestProperty("Data-type", "json");
			con.setRequestProperty("Accept", "application/json");
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			 // Add the application id when the request carries no "AppId" of its own
			 try
			 {
				 // getString throws JSONException when the key is missing, which sends control to
				 // the catch below. Either way the caller's own request object is changed, not a
				 // copy.
				 requestObj.getString("AppId");
			 }
			 catch (JSONException e)
			 {
				 requestObj.put("AppID", "<APP_ID>");
			 }
			 
			OutputStream out = con.getOutputStream();
			out.write(requestObj.toString().getBytes("UTF-8"));
			out.flush();
			out.close();
			
			// getResponseCode blocks until the server has answered the body written above.
			int responseCode = con.getResponseCode();
			 
			if (responseCode==HttpURLConnection.HTTP_UNAUTHORIZED)
	        {
	            return null;
	        }
	        
			 if (responseCode == HttpURLConnection.HTTP_OK)
			 {
				 BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
				 String result = BcamUtils.convertStreamToString(bis);
				 // A body that opens with '<' is markup, not JSON; a '<' inside a JSON value is kept.
				 if (result.trim().startsWith("<"))
					 throw new Exception("Unsupported response format");
				 else
				 {   
					 return new JSONObject(result);
				 }
			 }
			 else
				 return null;
		}
		catch (Exception e)
		{
			Log.e("BCAM", "Request error: " + e.getMessage()); 
			return null;
		}
		finally
		{ 
			// Runs on every return path, including the early nulls, so the connection is always
			// released.
			if (con != null)
				con.disconnect(); 		
		}
	}
	
	/**
	 * Reads one byte at a time into a buffer. toString decodes it with the platform default
	 * charset, not with UTF-8 explicitly.
	 */
	private static String convertStreamToString(InputStream is) throws Exception
	{
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int result = bis.read();
		while(result != -1) {
			buf.write((byte) result);
		    result = bis.read();
		}
		return buf.toString();
	}
	
	
	public static String nullStringToNull(String str)
	{
		// The check ignores case, so "NULL" and "null" both become null, while "" and real text
		// come back unchanged.
		if (str != null && str.equalsIgnoreCase("null"))
			return null;
		else
			return str;
	}
	
	
	public static void registerGcmCustomer(Activity activity, String bcmStatus)
	{
		JSONObject requestObj = new JSONObject();
		
		// A separate network round trip made before registering; if it yields null, nothing is
		// sent and nothing is logged.
		String authToken = getGeneralAuthToken();
		String userName = BcamPreferences.getStringPreference(activity, "userName");
		
		if (authToken != null)
		{	
			try
			{
				requestObj.put("AuthToken", authToken);
				requestObj.put("DeviceId", GcmUtils.generateDeviceId());
				requestObj.put("DeviceToken", BcamPreferences.getStringPreference(
						activity, "pushId"));
				requestObj.put("CustomerId", userName);
				requestObj.put("AppId", "<BCM_APP_ID>");
				requestObj.put("ActivationStatus", bcmStatus);
				
				sendRequest("https://vendor-api.example/BPN/SubcriberRegistration", requestObj);
		    }
	        catch (Exception e)
	        {
	        	// sendRequest catches its own failures, so this branch runs only for exceptions
	        	// raised while building the request. It then clears the stored push id.
	        	Log.e("BCAM", "Subscriber registration failed " + e.getMessage());
	        	BcamPreferences.setParameter(activity, "pushId" , null);
	        }
		}
	}
	
	
	public static void updateMessageHistory(Activity activity, MessageData data)
	{
		JSONObject requestObj = new JSONObject();
		
		// A fresh general auth token is fetched for each message update instead of using the one
		// stored by login.
		String authToken = getGeneralAuthToken();
		if (authToken != null)
		{
			try
			{
				requestObj.put("AuthToken", authToken);
				requestObj.put("DeviceId", GcmUtils.generateDeviceId());
				requestObj.put("MessageId", data.getMessageId());
				
				sendRequest("https://vendor-api.example/BPN/VendorMessageActivation", requestObj);
		    }
	        catch (Exception e)
	        {
	        	Log.e("BCAM", "Message update status failed " + e.getMessage());
	        }
		}
	}
	
	
	/**
	 * The reply holds a JSON string under "JsonData" that is parsed a second time to reach its
	 * "Result" array. Each array element becomes a new BcamModel. An empty array gives an empty
	 * list, and a null reply surfaces as a NullPointerException that the catch turns into null.
	 */
	private static ArrayList<BcamModel> getScreenDataDetails(String screenDataToken)
	{
		JSONObject requestObj = new JSONObject();
		BcamModel node;
		try
		{
			requestObj.put("REF", "kizmm4QNLcaId1xQcglnZg==");
			requestObj.put("Activity", "data-m3u8android");
			requestObj.put("Token", screenDataToken);
			requestObj.put("AppToken", "VGFNos9IkXEo0iZOT7ZfftgGcTdULSE6LuIFLsIKClL1W8nvFjd54TRBmqq3eRw2WlCX5cxeXpHXGTAeVNW5Cfa2Yoih++9hGmKvjpGrLmvtZFSteOS01d+EDVumB7goDXfPmKmYO+Bu88vO5WGOJyMZ8EXyuVigQllx3z/IOpk=");
			requestObj.put("AuthToken", BcamApplication.getAuthToken());
			
			requestObj.put("PassToken", "Se6F5b3WdlloesrCofRSzcXVes18UgnH5bfQvuYb32rZUtH7KXTMb2zuhgZWGGN36jGQiiPlZ1tuIOil6+QgfJvKIX+a5vKpvkG+wiSrwCURWqWYs4+eVvhnioGESfaIE12TXy5QPMr8QkznI2f862N+zl7jAErul2q/U20Rw48=");
			requestObj.put("RP", "CameraViewPage");
			requestObj.put("CRSEID", BcamApplication.getSid());
			
			requestObj.put("SID", BcamApplication.getSid());
			
			JSONObject responseObj = sendRequest("https://api.example/General/GSD", requestObj);
			JSONArray jsonArray = new JSONObject(responseObj.getString("JsonData")).
														getJSONArray("Result");
		
			ArrayList<BcamModel> branchesList = new ArrayList<BcamModel>();
			for (int i=0; i<jsonArray.length(); i++)
			{
				node = (BcamModel) BcamUtils.jsonToObject(jsonArray.getString(i), new BcamModel());
				branchesList.add(node);
			}
			return branchesList;
        }
        catch (Exception e)
        {
        	return null;
        }
	}
	
	
	private static String getScreenDataToken(String loginToken)
	{
		// Once a token is cached it is returned without a request, and the loginToken argument is
		// ignored until logout clears the cache.
		if (BcamApplication.getScreenDataToken() != null)
			return BcamApplication.getScreenDataToken();
		else
		{	
			JSONObject requestObj = new JSONObject();
			
			try
			{
				requestObj.put("REF", "kizmm4QNLcaId1xQcglnZg==");
				requestObj.put("Activity", "issue");
				requestObj.put("Token", loginToken);
				requestObj.put("AppToken", "VGFNos9IkXEo0iZOT7ZfftgGcTdULSE6LuIFLsIKClL1W8nvFjd54TRBmqq3eRw2WlCX5cxeXpHXGTAeVNW5Cfa2Yoih++9hGmKvjpGrLmvtZFSteOS01d+EDVumB7goDXfPmKmYO+Bu88vO5WGOJyMZ8EXyuVigQllx3z/IOpk=");
				requestObj.put("AuthToken", BcamApplication.getAuthToken());
				
				requestObj.put("PassToken", "Se6F5b3WdlloesrCofRSzcXVes18UgnH5bfQvuYb32rZUtH7KXTMb2zuhgZWGGN36jGQiiPlZ1tuIOil6+QgfJvKIX+a5vKpvkG+wiSrwCURWqWYs4+eVvhnioGESfaIE12TXy5QPMr8QkznI2f862N+zl7jAErul2q/U20Rw48=");
				requestObj.put("RP", "CameraViewPage");
				requestObj.put("CRSEID", BcamApplication.getSid());
				
				JSONObject responseObj = sendRequest("https://api.example/General/GSD", requestObj);
				String screenToken = new JSONObject(responseObj.getString("JsonData")).
						getString("BCamToken");
				
				// Caching here is what lets updatePTZ, getCameraUrl and getAllCamerasUrl skip this
				// request on later calls.
				BcamApplication.setScreenDataToken(screenToken);
				
				return screenToken;
		    }
	        catch (Exception e)
	        {
	        	return null;
	        }
		}
	}
	
	/**
	 * Reads the auth token from BcamApplication, so login must store it first. On success the
	 * login token is stored before it is returned, which later camera calls rely on.
	 */
	private static String getLoginToken(String userName, String password)
	{
		JSONObject requestObj = new JSONObject();
		
		try
		{
			requestObj.put("AuthToken", BcamApplication.getAuthToken());
			requestObj.put("REF", "kizmm4QNLcaId1xQcglnZg==");
			requestObj.put("Username", userName);
			requestObj.put("Password", password);
			requestObj.put("AppToken", "VGFNos9IkXEo0iZOT7ZfftgGcTdULSE6LuIFLsIKClL1W8nvFjd54TRBmqq3eRw2WlCX5cxeXpHXGTAeVNW5Cfa2Yoih++9hGmKvjpGrLmvtZFSteOS01d+EDVumB7goDXfPmKmYO+Bu88vO5WGOJyMZ8EXyuVigQllx3z/IOpk=");
			requestObj.put("PassToken", "Se6F5b3WdlloesrCofRSzcXVes18UgnH5bfQvuYb32rZUtH7KXTMb2zuhgZWGGN36jGQiiPlZ1tuIOil6+QgfJvKIX+a5vKpvkG+wiSrwCURWqWYs4+eVvhnioGESfaIE12TXy5QPMr8QkznI2f862N+zl7jAErul2q/U20Rw48=");
			requestObj.put("RP", "LoginPage");
			requestObj.put("CRSEID", BcamApplication.getSid());		
			
			JSONObject responseObj = sendRequest("https://api.example/BCam/DoLogin", requestObj);
			String loginToken = responseObj.getString("Token");
			BcamApplication.setLoginToken(loginToken);
			
			return loginToken;
        }
        catch (Exception e)
        {
        	return null;
        }
	}

	
	private static String getGeneralAuthToken()
	{
		JSONObject requestObj = new JSONObject();
		
		try
		{
			requestObj.put("AppId", "<GAT_APP_ID>");
			requestObj.put("SID", BcamApplication.getSid());
			requestObj.put("callingPage", "LoginPage.aspx");
			requestObj.put("AppToken", "VGFNos9IkXEo0iZOT7ZfftgGcTdULSE6LuIFLsIKClL1W8nvFjd54TRBmqq3eRw2WlCX5cxeXpHXGTAeVNW5Cfa2Yoih++9hGmKvjpGrLmvtZFSteOS01d+EDVumB7goDXfPmKmYO+Bu88vO5WGOJyMZ8EXyuVigQllx3z/IOpk=");
			requestObj.put("PassToken", "Se6F5b3WdlloesrCofRSzcXVes18UgnH5bfQvuYb32rZUtH7KXTMb2zuhgZWGGN36jGQiiPlZ1tuIOil6+QgfJvKIX+a5vKpvkG+wiSrwCURWqWYs4+eVvhnioGESfaIE12TXy5QPMr8QkznI2f862N+zl7jAErul2q/U20Rw48=");
			
			JSONObject responseObj = sendRequest("https://api.example/General/GAT", requestObj);
			// Needs no stored token, only the SID, which is why it can open the login chain.
			return responseObj.getString("AuthToken");
			
        }
        catch (Exception e)
        {
        	return null;
        }
	}
	

	/**
	 * Result codes: 0 success, 1 no general auth token, 2 login refused, 3 no screen data token, 4
	 * no branches. Codes 1 to 3 reset the auth token, but code 4 leaves the stored tokens in
	 * place. For example, a login that succeeds with an empty Result array returns 4.
	 */
	public static int login(String userName, String password, 
						Context activity) {
		
		String authToken, loginToken, screenDataToken;
		ArrayList<BcamModel> branches;
		
		authToken = getGeneralAuthToken(); 

		if (authToken == null || authToken.equals(""))
		{
			BcamApplication.resetAuthToken();
			return 1;
		}
		else
		{
			// Must run before getLoginToken, which reads this value from BcamApplication.
			BcamApplication.setAuthToken(authToken);
			loginToken = getLoginToken(userName, password);
			
			if (loginToken == null || loginToken.equals(""))
			{
				BcamApplication.resetAuthToken();
				return 2;
			}
			else
			{
				screenDataToken = getScreenDataToken(loginToken);
				
				if (screenDataToken == null || screenDataToken.equals(""))
				{
					BcamApplication.resetAuthToken();
					return 3;
				}
				else
				{	
					branches = getScreenDataDetails(screenDataToken);
					
					if (branches == null || branches.size() == 0)
					{
						return 4;
					}
					else
					{	
						BcamApplication.setBranches(branches);
						// The context must be an Activity here, or the cast throws
						// ClassCastException after the branches have already been stored.
						GcmUtils.registerOnServerASync((Activity) activity);
						return 0;				
					}
				}
			}
		}
	}
	
	
	public static void logout(Context activity) 
	{
		// The anonymous dialog reads the static field rather than the parameter, so the field is
		// set before the dialog is built.
		RegisterUtils.context = activity;
		
		new BcamDialog() {
			
			@Override
			public void doOnYes() {
				// Clears the saved user name and hash plus every cached token and the SID. Because
				// of this, the next getScreenDataToken call has to request a new token.
				BcamPreferences.setParameter(context, "userName", null);
				BcamPreferences.setParameter(context, "userMD5", null);
				
				BcamApplication.setAuthToken(null);
				BcamApplication.setLoginToken(null);
				BcamApplication.setScreenDataToken(null);
				BcamApplication.setSid(null);
				
				Intent loginActivity = new Intent(context, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing LoginActivity
				// instance instead of stacking a new one.
				loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(loginActivity);
			}
			
			@Override
			public void doOnNo() {
				
			}
		}.show(context, (context.getText(R.string.txt_logout).toString()));				
		
	}
	
	
	
	public static boolean updatePTZ(String cameraID, String directionNumber)
	{
		// A null stream token stops the call with false before any request is sent.
		String streamToken = getScreenDataToken(BcamApplication.getLoginToken());
		
		if (streamToken == null)
			return false;
		else
		{
			JSONObject requestObj = new JSONObject();
			try
			{
				requestObj.put("REF", "Mof3pMt5EjcyRbqQqDuUjg==");
				requestObj.put("Activity", "data-flv");
				requestObj.put("AuthToken", BcamApplication.getAuthToken());
				requestObj.put("Token", streamToken);
				
				requestObj.put("CameraID", cameraID);
				requestObj.put("Direction", directionNumber);
				requestObj.put("Gap", 1);
				
				sendRequest("https://api.example/BCam/UpdateCameraPTZ", requestObj);
				
				// The reply is discarded, so true means only that the request was built and sent,
				// not that the server accepted it.
				return true;
	        }
	        catch (Exception e)
	        {
	        	return false;
	        }
		}		
	}
	
	public static void getCameraUrl(BcamModel cameraFullDetails)
	{
		// Does nothing when no screen data token can be obtained, leaving the model's stream URL
		// as it was.
		String screenDataToken = getScreenDataToken(BcamApplication.getLoginToken());
		
		if (screenDataToken != null)
		{	
			String cameraID = cameraFullDetails.getId();
			
			JSONObject cameraObj = new JSONObject();
			JSONArray cameraArr = new JSONArray();
			cameraArr.put(cameraID);
			
			try
			{
				cameraObj.put("REF", "kizmm4QNLcaId1xQcglnZg==");
				cameraObj.put("AuthToken", BcamApplication.getAuthToken());
				cameraObj.put("Token", screenDataToken);
				cameraObj.put("SID", BcamApplication.getSid());
				
				cameraObj.put("RP", "CameraViewPage");
				cameraObj.put("CRSEID", BcamApplication.getSid());
				cameraObj.put("CameraIDList", cameraArr);
				cameraObj.put("OutputFormat", "m3u8");
	
				JSONObject responseObj = sendRequest("https://api.example/BCam/GetSelectedCamerasStream", cameraObj);
				
				JSONObject selectedCamerasDataObj = new JSONObject(responseObj.getString("SelectedCameraStreamData"));
				
				JSONArray jsonArray = selectedCamerasDataObj.getJSONArray("Result");
				// Only the first element of "Result" is used, matching the single camera id sent
				// in CameraIDList.
				BcamModel model = (BcamModel) BcamUtils.jsonToObject(jsonArray.getString(0), new BcamModel());
				
				// The result is written into the caller's model. On any failure above, this line
				// is skipped and the old URL stays.
				cameraFullDetails.setStreamUrl(model.getStreamUrl());
	        }
	        catch (Exception e)
	        {
	        	Log.e("Get camera url error " + e, "ANDROID_OS");
	        }
		}
	}
	
	
	public static ArrayList<BcamModel> getAllCamerasUrl()
	{
		// Unlike updatePTZ and getCameraUrl, the token is not checked for null before the request
		// is built.
		String screenDataToken = getScreenDataToken(BcamApplication.getLoginToken());
		
		JSONObject requestObj = new JSONObject();
		BcamModel node;
		try
		{
			requestObj.put("REF", "kizmm4QNLcaId1xQcglnZg==");
			requestObj.put("Activity", "data-m3u8");
			requestObj.put("Token", screenDataToken);
			requestObj.put("AppToken", "VGFNos9IkXEo0iZOT7ZfftgGcTdULSE6LuIFLsIKClL1W8nvFjd54TRBmqq3eRw2WlCX5cxeXpHXGTAeVNW5Cfa2Yoih++9hGmKvjpGrLmvtZFSteOS01d+EDVumB7goDXfPmKmYO+Bu88vO5WGOJyMZ8EXyuVigQllx3z/IOpk=");
			requestObj.put("AuthToken", BcamApplication.getAuthToken());
			
			requestObj.put("PassToken", "Se6F5b3WdlloesrCofRSzcXVes18UgnH5bfQvuYb32rZUtH7KXTMb2zuhgZWGGN36jGQiiPlZ1tuIOil6+QgfJvKIX+a5vKpvkG+wiSrwCURWqWYs4+eVvhnioGESfaIE12TXy5QPMr8QkznI2f862N+zl7jAErul2q/U20Rw48=");
			requestObj.put("RP", "CameraViewPage");
			requestObj.put("CRSEID", BcamApplication.getSid());
			
			// Follows the same request and reply shape as getScreenDataDetails, but uses a
			// different Activity value and omits the SID field.
			JSONObject responseObj = sendRequest("https://api.example/General/GSD", requestObj);
			JSONArray jsonArray = new JSONObject(responseObj.getString("JsonData")).
														getJSONArray("Result");
		
			ArrayList<BcamModel> branchesList = new ArrayList<BcamModel>();
			for (int i=0; i<jsonArray.length(); i++)
			{
				node = (BcamModel) BcamUtils.jsonToObject(jsonArray.getString(i), new BcamModel());
				branchesList.add(node);
			}
			return branchesList;
        }
        catch (Exception e)
        {
        	return null;
        }
	}
}
