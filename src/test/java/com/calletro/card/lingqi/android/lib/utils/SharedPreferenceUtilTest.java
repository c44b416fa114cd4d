/*
 * Checks what SharedPreferenceUtil stores for the session key, the consent and ad flags, and the
 * account, all through static calls with no context passed in. Each test expects to start with
 * nothing stored.
 */
package com.calletro.card.lingqi.android.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilTest {

    @Test
    public void sessionKeyIsEmptyUntilSavedAndEmptyAgainAfterLogout() {
        // An unset session key reads as an empty string, not null, and saving an empty string puts
        // the key back in that unset state.
        assertEquals("", SharedPreferenceUtil.getUserSessionKey());
        SharedPreferenceUtil.setUserSessionKey("token-1");
        assertEquals("token-1", SharedPreferenceUtil.getUserSessionKey());
        SharedPreferenceUtil.setUserSessionKey("");
        assertEquals("", SharedPreferenceUtil.getUserSessionKey());
    }

    @Test
    public void consentAndAdFlagsAreOffUntilSet() {
        // Both flags read false until they are written.
        assertFalse(SharedPreferenceUtil.getOrotocolConfim());
        assertFalse(SharedPreferenceUtil.getAdCofig());
        SharedPreferenceUtil.setUserProtcolConfirm(true);
        SharedPreferenceUtil.setAdConfig(true);
        assertTrue(SharedPreferenceUtil.getOrotocolConfim());
        assertTrue(SharedPreferenceUtil.getAdCofig());
    }

    @Test
    public void accountIsStoredLowerCase() {
        // Only the value read back is checked, and it comes back lower-cased.
        SharedPreferenceUtil.setUserAccount("AbC@Mail.com");
        assertEquals("abc@mail.com", SharedPreferenceUtil.getUserAccount());
    }
}
