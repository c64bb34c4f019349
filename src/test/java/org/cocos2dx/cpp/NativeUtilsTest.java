/*
 * Checks NativeUtils' saved login and premium flag, which persist in shared preferences between
 * calls once the activity has started.
 */
package org.cocos2dx.cpp;

import org.junit.Test;
import org.utils.NativeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NativeUtilsTest extends AppTest {

    @Test
    public void credentialsAreKeptAndAnEmptyPasswordRemovesBoth() {
        start(true);
        NativeUtils.saveCredentials("ann", "secret");
        assertEquals("ann", NativeUtils.loadCredentialUsername());
        assertEquals("secret", NativeUtils.loadCredentialPassword());
        // The password is stored under pwKey in the CRED preferences, but not as plain text.
        assertFalse(activity.getSharedPreferences("CRED", 0).getString("pwKey", "").contains("secret"));
        // An empty password removes the saved username too, and both then load as empty strings.
        NativeUtils.saveCredentials("ann", "");
        assertEquals("", NativeUtils.loadCredentialUsername());
        assertEquals("", NativeUtils.loadCredentialPassword());
    }

    @Test
    public void premiumIsKeptAndFalseClearsIt() {
        start(true);
        // With nothing saved, premium loads as false.
        assertFalse(NativeUtils.loadPremium());
        NativeUtils.savePremium(true);
        assertTrue(NativeUtils.loadPremium());
        // Saving false clears the flag, so it loads as false again.
        NativeUtils.savePremium(false);
        assertFalse(NativeUtils.loadPremium());
    }
}
