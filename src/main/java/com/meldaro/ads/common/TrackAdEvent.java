/*
 * Static holder shared across the ad code for the revenue and impression configuration maps and
 * for the mediation platform and network names. Everything is class-level, so callers use it
 * without an instance and all see the same values.
 */
package com.meldaro.ads.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackAdEvent
{
	/**
	 * Both config maps start null, so any reader must check before use.
	 */
	public static HashMap<String, JSONObject> adRevenueConfig = null;
	public static HashMap<String, JSONObject> adImpressionConfig = null;
	/**
	 * Default mediation platform name; public and mutable, so any caller can replace it for
	 * everyone.
	 */
	public static String MediationPlatform = "AppLovinMax";
    public static String mediationNetworkString = "";

	
	public static void SetRevenueConfig(String revenueConfig)
	{
		
	}
	
	public static void SetImpressionConfig(String impressionConfig)
	{
		
	}
	
	public static void SetNetworkType(String network)
	{
		
	}
	
	public static void onImpressionAds(String stage, String network, String adType, double revenue, String AdID, String placement, String AdUnitName, HashMap<String, String> extra)
	{
		
	}
	
	public static void onImpressionAds(String contact, Map<String, Object> info)
	{
		
	}
	
	public static void adLoadEventLog(String adType)
	{
		
	}
	
	public static void adResponseEventLog(String adType, boolean result, String network, String info)
	{
		
	}

	//----------------------------FIREBASE-----------------------------------
	private static void trackAdImpressionToFIR(String network, String AppID, String placementId, double revenue)
	{
		
	}

	private static void trackAdImpressionToFIRImpl(String adType, float revenue, String network, String AppID, String placementId, double revenue1) throws JSONException
	{
		
	}

	private static void thinkingAnalyticsAdRevenue(JSONObject revenue1)
	{
		
	}
}
