/*
 * With neoAccountSwitch "1" in the init data, the sign-in dialog stays open, and each
 * sign-in-gated call made then must do nothing. The calls are role data, the support page and the
 * questionnaire. Nothing is expected: no common request, no stored role name, no SupportActivity
 * started and no questionnaire callback.
 */
package com.fenlevo.minisdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.module.login.SupportActivity;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import demo.App;
import demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls that need a signed-in player, made while the sign-in dialog is still open (its own process: the login is kept in statics). */
@RunWith(RobolectricTestRunner.class)
public class BeforeLoginTest {
    @Test
    public void roleDataSupportAndQuestionnaireWaitForLogin() throws Exception {
        // The init flag that leaves the player unsigned when the app starts.
        Backend.init.put("neoAccountSwitch", "1");
        MainActivity activity = App.start();
        List<Integer> calls = new ArrayList<>();
        MiniSDK.getInstance().setRoleData("1", "S1", "role-7", "Hero", "10");
        App.settle();
        App.js("feedBack", "");
        MiniSDK.getInstance().callQuestionnaire((code, msg) -> calls.add(code));
        App.settle();
        assertTrue(Backend.requests("/v3/mini-sdk/common").isEmpty());
        assertNull(NeoManager.getInstance().getRoleName());
        assertNull(SdkFeaturesTest.started(activity, SupportActivity.class));
        // An empty list means the questionnaire callback was never called, not even with the "no
        // questionnaire" code 2.
        assertEquals(List.of(), calls);
    }
}
