/*
 * Drives three custom views on the screens that host them, against main-looper time and real
 * layout. The verify-code screen is opened for registration so its code boxes and countdown button
 * can be exercised. The event-query screen hosts a freshly built wheel and the start-date picker
 * dialog, and the chosen date must reach both the text field and the query result bean. Date
 * string conversions are then checked for round trips and for a string in another format.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.caldanor.jhcw.activity.MyEventQueryActivity;
import com.caldanor.jhcw.activity.operate.VerifyCodeActivity;
import com.caldanor.jhcw.bean.MyEventQueryBean;
import com.caldanor.jhcw.view.TimeButton;
import com.caldanor.jhcw.view.VerifyCodeView;
import com.caldanor.jhcw.view.WheelView;
import com.caldanor.jhcw.view.datepicker.DateFormatUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** The rules the custom views carry, on the screens that use them. */
public class ViewRulesTest extends JobTestBase {
    @Test
    public void codeBoxesCompleteOnlyWhenFullAndTimeButtonWaitsOutItsCountdown() {
        VerifyCodeActivity screen = start(VerifyCodeActivity.class, new Intent()
                .putExtra("VERIFY_CODE_TYPE", "REGISTER").putExtra("USER_PHONE", "13800000099").putExtra("USER_PWD", "123456"));
        VerifyCodeView boxes = screen.findViewById(R.id.vcv_verify_code_code);
        StringBuilder calls = new StringBuilder();
        boxes.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            public void inputComplete() { calls.append('C'); }
            public void invalidContent() { calls.append('i'); }
        });
        // Text is appended to the second child, one character at a time. Each of the first five
        // characters reports invalidContent and only the sixth reports inputComplete, which gives
        // "iiiiiC".
        EditText input = (EditText) boxes.getChildAt(1);
        for (char c : "123456".toCharArray()) input.append(String.valueOf(c));
        assertEquals("iiiiiC", calls.toString());
        assertEquals("123456", boxes.getEditContent());

        TimeButton button = screen.findViewById(R.id.tbtn_login_time);
        CharSequence label = button.getText();
        tap(button);
        assertFalse(button.isEnabled());
        // 55 seconds after the tap the button is still disabled, and after 65 seconds in total it
        // is enabled again. The countdown therefore lasts between 55 and 65 seconds, and it ends
        // by restoring the original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.isEnabled());
        assertEquals(label, button.getText());
    }

    @Test
    public void wheelShowsASelectionMadeBeforeItsFirstLayout() {
        MyEventQueryActivity screen = start(MyEventQueryActivity.class, new Intent());
        WheelView wheel = new WheelView(screen);
        wheel.setItems(Arrays.asList("乱搭乱建", "占道经营", "乱贴乱画"));
        // The selection is set before the wheel is attached or laid out, when no row height is
        // known yet.
        wheel.setSelection(2);
        ((ViewGroup) screen.getWindow().getDecorView()).addView(wheel);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row inside the wheel's first child gives the row height.
        View row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
        // Selecting index 2 must scroll by two row heights, for example rows of 40 px give scrollY
        // 80.
        assertEquals(2 * row.getHeight(), wheel.getScrollY());
    }

    @Test
    public void datePickerHandsTheChosenDateToItsCallback() {
        MyEventQueryActivity query = start(MyEventQueryActivity.class, new Intent());
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        tap(query.findViewById(R.id.et_my_event_all_query_date_start));
        // The first child of the dialog content is the picker layout. Its child 0 holds the
        // buttons, with the confirm button at index 2, and its child 1 holds the wheels, year
        // first.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker year = (NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        year.scrollBy(0, year.getHeight() / 3); // a drag down by one row: the year before
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        String chosen = text(query, R.id.et_my_event_all_query_date_start);
        // %tF formats the calendar as yyyy-MM-dd, so the field must hold today's date moved back
        // one year.
        assertEquals(String.format("%tF", lastYear), chosen);
        tap(query.findViewById(R.id.tv_my_event_all_query_confirm));
        // Confirming the query puts a MyEventQueryBean under MY_EVENT_QUERY in the result intent,
        // and its start date must equal the field's text.
        assertEquals(chosen, ((MyEventQueryBean) shadowOf(query).getResultIntent().getSerializableExtra("MY_EVENT_QUERY")).getStartDate());

        // The boolean picks the pattern: false round-trips a bare date, and true a date with hours
        // and minutes, here on a leap day.
        assertEquals(chosen, DateFormatUtils.long2Str(DateFormatUtils.str2Long(chosen, false), false));
        assertEquals("2024-02-29 13:45", DateFormatUtils.long2Str(DateFormatUtils.str2Long("2024-02-29 13:45", true), true));
        // A string in another format yields 0 rather than an exception.
        assertEquals(0, DateFormatUtils.str2Long("29.02.2024", false));
    }
}
