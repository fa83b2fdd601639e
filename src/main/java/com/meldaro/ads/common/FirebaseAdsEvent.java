/*
 * Persists ad-related numbers for the Unity host in a private SharedPreferences file: a running
 * impression count plus one float per configured event name. A lazily created singleton takes the
 * current Unity activity once, and every read and write goes through getSharedPreferences. With no
 * activity, writes are dropped and reads give 0. Call initializeCompareData first: it keys the
 * JSON config by EventName and then refreshes the in-memory float cache from storage for exactly
 * those names.
 */
package com.meldaro.ads.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FirebaseAdsEvent
{
	private static final String FIR_AD_REVENUE_KEY_001 = "ad_revenue_001";
	private static final String TCH_EVENT_KEY = "tch_ad_rev_roas_001";

	private static final String FirebaseAdEventDataKey = "FirebaseAdEventDataKey";
	private static final String FirebaseAdImpressCount = "FirebaseAdImpressCount";

	/**
	 * Captured once in the constructor; if Unity has no current activity at that moment it stays
	 * null, and every storage call becomes a no-op returning 0.
	 */
	private Activity _activity = null;
	/**
	 * Filled only by initializeCompareData and never emptied, so configs from several calls
	 * accumulate in it.
	 */
	private Map<String,JSONObject> _compareData = null; // 比对配置value-key <valuekey,JSONObject>
	/**
	 * In-memory copy of the stored floats, rebuilt by loadAdRevenueData for the keys of
	 * _compareData only.
	 */
	private Map<String,Float> _localData = null;

	private static FirebaseAdsEvent _instance = null;
	
	public static FirebaseAdsEvent getInstance()
	{
		if(_instance == null)
		{
            _instance = new FirebaseAdsEvent();
		}
		return  _instance;
	}
	public FirebaseAdsEvent()
	{
		_activity = UnityPlayer.currentActivity;
	}
	
	 private SharedPreferences getSharedPreferences(String spFileName)
    {
		if (_activity == null) 
		{
			return null;
		}
        return _activity.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }

	public void saveLocalData(String key, float value)
	{
		SharedPreferences localData = getSharedPreferences(FirebaseAdEventDataKey);
		if (localData == null) 
		{
			return;
		}
		SharedPreferences.Editor editor = localData.edit();
		editor.putFloat(key, value);
        editor.apply();
	}

	public void setAdImpressCount(int count)
	{
		SharedPreferences localData = getSharedPreferences(FirebaseAdEventDataKey);
		if (localData == null) 
		{
			return;
		}
		SharedPreferences.Editor editor = localData.edit();
		editor.putInt(FirebaseAdImpressCount, count);
        editor.apply();
		Log.d(FirebaseAdImpressCount,"count"+count);
	}

	public void AddAdImpressCountForTest()
	{
		SharedPreferences localData = getSharedPreferences(FirebaseAdEventDataKey);
		if (localData == null) 
		{
			return;
		}
		// Read-increment-write on the stored count: an unset count becomes 1, a stored 4 becomes
		// 5.
		int impressCount = localData.getInt(FirebaseAdImpressCount, 0);
		impressCount++;
		SharedPreferences.Editor editor = localData.edit();
		editor.putInt(FirebaseAdImpressCount, impressCount);
        editor.apply();
		Log.d(FirebaseAdImpressCount,"count"+impressCount);
	}

	public int getAdImpressCount()
	{
		SharedPreferences localData = getSharedPreferences(FirebaseAdEventDataKey);
		if (localData == null) 
		{
			return 0;
		}
		return localData.getInt(FirebaseAdImpressCount, 0);
	}

	/**
	 * Reads storage directly rather than the _localData cache, so it sees values saved after the
	 * last cache reload.
	 */
	public float getFloatFromLocal(String key)
	{
		SharedPreferences localData = getSharedPreferences(FirebaseAdEventDataKey);
		if (localData == null) 
		{
			return 0.0f;
		}
		return localData.getFloat(key, 0.0f);
	}

	/**
	 * Parses a JSON array whose objects each carry an EventName string, e.g.
	 * [{"EventName":"a"},{"EventName":"b"}] yields keys a and b; a repeated name keeps the later
	 * object. A parse error stops the loop but keeps entries added so far, and the cache reload
	 * below still runs.
	 */
	public void initializeCompareData(String jsonArrayStr)
	{
		if(_compareData == null)
		{
			_compareData = new HashMap<String,JSONObject>();
		}

		JSONArray customAllAdComReportJas = null;
        try 
		{
			customAllAdComReportJas = new JSONArray(jsonArrayStr);
			for(int i=0; i< customAllAdComReportJas.length(); i++)
			{
				JSONObject configData = customAllAdComReportJas.getJSONObject(i);
				String eventName = configData.getString("EventName");
				_compareData.put(eventName,configData);
			}
			
        } 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		loadAdRevenueData();
	}

	private void loadAdRevenueData()
	{
		if(_localData == null)
		{
			_localData = new HashMap<String,Float>();
		}
		// Cleared first so names from an earlier load don't linger; if storage is unavailable the
		// cache is left empty.
		_localData.clear();
		SharedPreferences localData = getSharedPreferences(FirebaseAdEventDataKey);
		if (localData == null) return;
		if (_compareData == null ) return;
		Set<Map.Entry<String, JSONObject>> entrys =  _compareData.entrySet();
		for(Map.Entry<String,JSONObject> entry : entrys)
		{
			String key = entry.getKey();
			// Event names never saved come back as 0.0f.
			float value = localData.getFloat(key, 0.0f);
			_localData.put(key,value);
		}
	}
	
	public void add(String adUnitId, String format, String networkName,double revenue) throws JSONException 
	{
		
	}
	
	private void trackEvent(String bundle, float revenue, String adunit, String format, String networkName)
	{

	}
}
