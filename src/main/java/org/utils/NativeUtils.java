/*
 * Stores a username, a password and a premium flag in the private "CRED" shared preferences of the
 * current activity. The username and the flag are saved as plain strings. The password goes
 * through encrypt before it is saved and through decrypt after it is loaded, using an AES key held
 * in the Android key store. getInstance makes a new object whenever the activity changes, and the
 * constructor resets the shared activity and key store, so an instance must exist before the
 * static methods can read or write anything. Readers return an empty string, never null, when an
 * entry is missing or a step fails.
 */
package org.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class NativeUtils {
    public static final String TAG = "NATIVEUTILS";
    
    private static NativeUtils instance = null;
    private static Activity myNativeUtilsActivity = null;
    private static KeyStore keyStore = null;
    /**
     * The preferences file name; the three entry keys and the key-store alias follow.
     */
    private static String PREF_NAME    = "CRED";
    
    private static String USERNAME_KEY = "unKey";
    private static String PASSWORD_KEY = "pwKey";
    private static String PREMIUM_KEY = "preKey";
    private static String CIPHER_KEY_ALIAS = "credKey";
    
    public NativeUtils(Activity activity) {
    	myNativeUtilsActivity = activity;
    	instance = this;
    	
        try {
            // Loading with a null parameter opens the Android key store; a failure is only logged.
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
    	// If either value is empty, both entries are cleared instead of saving only one; neither
    	// argument may be null.
    	if (username.isEmpty() || password.isEmpty()) {
            remove(USERNAME_KEY);
            remove(PASSWORD_KEY);
    	} else {
	        create(USERNAME_KEY, username);
	        // When encrypt fails it returns an empty string, which is stored and later reads back
	        // as an empty password.
	        create(PASSWORD_KEY, encrypt(password));
    	}
    }
    
    public static String loadCredentialUsername() {
    	Log.d(TAG, "loadCredentialUsername");
        return load(USERNAME_KEY);
    }
    
    public static String loadCredentialPassword() {
    	Log.d(TAG, "loadCredentialUsername");
        // A missing entry loads as empty, and decrypt returns empty for it without touching the
        // key store.
        return decrypt(load(PASSWORD_KEY));
    }
    
    public static void savePremium(boolean isPremium) {
    	Log.d(TAG, "savePre");
    	if (isPremium) {
	        // The flag is a fixed marker string; loadPremium is true only when the stored value
	        // matches it exactly.
	        create(PREMIUM_KEY, "easeterfegg");
    	} else {
    		remove(PREMIUM_KEY);
    	}
    }
    
    public static boolean loadPremium() {
    	Log.d(TAG, "loadPre");
        // load returns an empty string for a missing entry, so the comparison gives false instead
        // of throwing.
        boolean isPremium = load(PREMIUM_KEY).equals("easeterfegg");     
        return isPremium;
    }
    
    private static boolean create(String key, String value) {
        boolean result = false;    

        if (myNativeUtilsActivity != null) {   
            // commit writes synchronously and reports success; without an activity nothing is
            // written and false is returned.
            SharedPreferences keyValuePreferences = myNativeUtilsActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = keyValuePreferences.edit();
            
            editor.putString(key, value);
            result = editor.commit();
        }
        
        return result;
    }
    
    private static String load(String key) {
        // Without an activity every key reads as empty.
        if (myNativeUtilsActivity == null)
            return "";
        
        SharedPreferences keyValuePreferences = myNativeUtilsActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return keyValuePreferences.getString(key, "");
    }
    
    // The password is kept as the IV and the AES-GCM ciphertext, under a key that never leaves the
    // Android key store. Nothing is kept when it can't be encrypted.
    private static String encrypt(String value) {
        try {
            // The key is generated on the first encryption only, then reused under the same alias.
            if (!keyStore.containsAlias(CIPHER_KEY_ALIAS)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyGenerator.init(new KeyGenParameterSpec.Builder(CIPHER_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                keyGenerator.generateKey();
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is given, so the cipher chooses a new one on each call; that is why getIV is
            // read back and stored next to the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(CIPHER_KEY_ALIAS, null));
            byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
            // The stored form is base64(IV) + ":" + base64(ciphertext with tag). NO_WRAP keeps it
            // on one line, and Base64 never emits ":", so decrypt can split on it.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return "";
        }
    }

    private static String decrypt(String value) {
        if (value.isEmpty())
            return "";

        try {
            String[] parts = value.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV from the first part and a 128-bit tag length rebuild the GCM parameters; a
            // wrong key, altered text or a missing part throws and ends in the empty result.
            cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(CIPHER_KEY_ALIAS, null), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return "";
        }
    }

    private static boolean remove(String key) {
        boolean result = false;  
        
        if (myNativeUtilsActivity != null) { 
            SharedPreferences keyValuePreferences = myNativeUtilsActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = keyValuePreferences.edit();
        
            editor.remove(key);
            // As in create, success is whatever commit returns, and the result is false when there
            // is no activity.
            result = editor.commit();
        }
        
        return result;
    }
}
