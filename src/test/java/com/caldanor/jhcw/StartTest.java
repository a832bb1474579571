/*
 * Drives the app from a cold start. The first launch must land on the guide screen, and tapping
 * the third child of its ll_m row and then the enter button must hand over to the main activity,
 * whose home list shows the expected counts and news preview. A second launch must open the main
 * activity directly. Each bottom tab is then tapped in turn and every fragment in the fragment
 * manager is checked for visibility.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.elseOhther.GuideActivity;
import com.caldanor.jhcw.fragment.main.CommunityFragment;
import com.caldanor.jhcw.fragment.main.CultureFragment;
import com.caldanor.jhcw.fragment.main.HomeFragment;
import com.caldanor.jhcw.fragment.main.MineFragment;
import com.caldanor.jhcw.fragment.main.VolunteerFragment;

import org.junit.Test;

public class StartTest extends JobTestBase {
    @Test
    public void launcherShowsGuideOnFirstRunThenHomeAndItsTabs() throws Exception {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        tap(((ViewGroup) guide.findViewById(R.id.ll_m)).getChildAt(2));
        tap(guide.findViewById(R.id.btn_guid_enter));
        MainActivity main = next(guide, MainActivity.class);
        waitFor("home counts and news preview", () -> {
            String shown = rowTexts(main.findViewById(R.id.plv_home_item));
            return shown.contains("志愿服务数12个") && shown.contains("文明动态第24期");
        });

        // The second launch skips the guide, so the guide appears only on the first run.
        assertTrue(launch() instanceof MainActivity);

        int[] tabs = {R.id.rl_main_bottom_culture, R.id.rl_main_bottom_volunteer, R.id.rl_main_bottom_community,
                R.id.rl_main_bottom_mine, R.id.rl_main_bottom_home};
        Class<?>[] shown = {CultureFragment.class, VolunteerFragment.class, CommunityFragment.class,
                MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // A fragment must be hidden exactly when its class differs from the tab's expected
                // class. Tapping culture, for example, leaves only CultureFragment visible and
                // every other added fragment hidden.
                assertTrue(fragment.isHidden() != (fragment.getClass() == shown[i]));
            }
        }
    }
}
