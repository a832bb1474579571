package com.caldanor.jhcw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.elseOhther.GuideActivity;

import org.junit.Test;

public class StartTest extends JobTestBase {
    @Test
    public void firstRunShowsGuideThenHome() {
        GuideActivity guide = start(GuideActivity.class, new Intent());
        tap(((android.view.ViewGroup) guide.findViewById(R.id.ll_m)).getChildAt(2));
        tap(guide.findViewById(R.id.btn_guid_enter));
        MainActivity main = next(guide, MainActivity.class);
        waitFor("home counts", () -> texts(main.getWindow().getDecorView()).contains("志愿"));
        System.out.println(texts(main.getWindow().getDecorView()));
        GuideActivity again = start(GuideActivity.class, new Intent());
        assertTrue(again.isFinishing());
        login("13800000004", "志愿者");
    }
}
