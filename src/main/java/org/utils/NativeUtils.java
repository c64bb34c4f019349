package org.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.KeyStore;

public class NativeUtils {
    public static final String TAG = "NATIVEUTILS";
    
    private static NativeUtils instance = null;
    private static Activity myNativeUtilsActivity = null;
    private static KeyStore keyStore = null;
    private static String PREF_NAME    = "CRED";
    
    private static String USERNAME_KEY = "unKey";
    private static String PASSWORD_KEY = "pwKey";
    private static String PREMIUM_KEY = "preKey";
    
    public NativeUtils(Activity activity) {
    	myNativeUtilsActivity = activity;
    	instance = this;
    	
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    
    public static NativeUtils getInstance(Activity activity) {
        if (null == instance || activity != myNativeUtilsActivity)
            return new NativeUtils(activity);
        return instance;
    }
    
    public static void saveCredentials(String username, String password) {
    	Log.d(TAG, "saveCredentials");
    	if (username.isEmpty() || password.isEmpty()) {
            remove(USERNAME_KEY);
            remove(PASSWORD_KEY);
    	} else {
	        create(USERNAME_KEY, username);
	        create(PASSWORD_KEY, password);
    	}
    }
    
    public static String loadCredentialUsername() {
    	Log.d(TAG, "loadCredentialUsername");
        return load(USERNAME_KEY);
    }
    
    public static String loadCredentialPassword() {
    	Log.d(TAG, "loadCredentialUsername");
        return load(PASSWORD_KEY);
    }
    
    public static void savePremium(boolean isPremium) {
    	Log.d(TAG, "savePre");
    	if (isPremium) {
	        create(PREMIUM_KEY, "easeterfegg");
    	} else {
    		remove(PREMIUM_KEY);
    	}
    }
    
    public static boolean loadPremium() {
    	Log.d(TAG, "loadPre");
        boolean isPremium = load(PREMIUM_KEY).equals("easeterfegg");     
        return isPremium;
    }
    
    private static boolean create(String key, String value) {
        boolean result = false;    

        if (myNativeUtilsActivity != null) {   
            SharedPreferences keyValuePreferences = myNativeUtilsActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = keyValuePreferences.edit();
            
            editor.putString(key, value);
            result = editor.commit();
        }
        
        return result;
    }
    
    private static String load(String key) {
        if (myNativeUtilsActivity == null)
            return "";
        
        SharedPreferences keyValuePreferences = myNativeUtilsActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return keyValuePreferences.getString(key, "");
    }
    
    private static boolean remove(String key) {
        boolean result = false;  
        
        if (myNativeUtilsActivity != null) { 
            SharedPreferences keyValuePreferences = myNativeUtilsActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = keyValuePreferences.edit();
        
            editor.remove(key);
            result = editor.commit();
        }
        
        return result;
    }
}
