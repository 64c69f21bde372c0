/*
 * Tests the phone parental gate. The gate shows a three-number code spelled out in words next to
 * four digit buttons. Pressing the digits in order either starts the destination named in the
 * extras or, with no destination, finishes with RESULT_OK. readCode turns the words back into
 * digits with ICU's spellout rules in the default locale, and button finds which option currently
 * shows a given digit. A press out of order ends with RESULT_CANCELED and no launch, but only
 * after a delay.
 */
package net.syvonix.loolookids.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.settings.SettingsActivity;

/** The phone parental gate, started with the extras the navigators pass. */
@RunWith(RobolectricTestRunner.class)
public class UnlockActivityTest {
    /**
     * These are the four answer buttons, and the code's digits are looked for among their labels.
     */
    private static final int[] OPTIONS = {R.id.btOption1, R.id.btOption2, R.id.btOption3, R.id.btOption4};

    /** As ActivityNavigator.navigateToUnlockScreen(1, null) (home's settings button) starts it. */
    private static Activity startForSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class);
        // Destination 1 leads to SettingsActivity, as the first test checks.
        intent.putExtra("extraDestination", 1);
        intent.putExtra("url", (String) null);
        return Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();
    }

    /** Reads the spelled code as a user would: each word back to its digit. */
    private static List<Integer> readCode(Activity activity) throws Exception {
        String words = ((TextView) activity.findViewById(R.id.tvCode)).getText().toString();
        RuleBasedNumberFormat format = new RuleBasedNumberFormat(Locale.getDefault(), RuleBasedNumberFormat.SPELLOUT);
        List<Integer> code = new ArrayList<>();
        // The words are split on ", " and each is lowercased so a capitalized word still parses.
        // For example, "Three, seven, one" reads as [3, 7, 1].
        for (String word : words.split(", ")) {
            code.add(format.parse(word.toLowerCase(Locale.getDefault())).intValue());
        }
        return code;
    }

    private static Button button(Activity activity, int digit) {
        for (int id : OPTIONS) {
            Button button = activity.findViewById(id);
            // Buttons are matched by label text, so the lookup works wherever the digit sits among
            // the four. If no button shows the digit, the assertion fails.
            if (button.getText().toString().equals(String.valueOf(digit))) {
                return button;
            }
        }
        throw new AssertionError("no button shows " + digit);
    }

    @Test
    public void rightCodeOpensTheDestination() throws Exception {
        Activity activity = startForSettings();
        List<Integer> code = readCode(activity);
        // The gate shows three digits, which are pressed in order.
        assertEquals(3, code.size());
        for (int digit : code) {
            Button button = button(activity, digit);
            button.performClick();
            assertFalse("each button is single-use", button.isEnabled());
        }
        // After the last digit the settings screen is started and the gate finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With no destination (the subscribe screen's navigateToUnlockForResult) the gate gives RESULT_OK.
        Activity forResult = Robolectric.buildActivity(UnlockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class)).setup().get();
        for (int digit : readCode(forResult)) {
            button(forResult, digit).performClick();
        }
        // With no extras the gate sets RESULT_OK and starts nothing.
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertNull(shadowOf(forResult).getNextStartedActivity());
        assertTrue(forResult.isFinishing());
    }

    @Test
    public void wrongPressShakesAndCloses() throws Exception {
        Activity activity = startForSettings();
        List<Integer> code = readCode(activity);
        // The second digit of the code is a wrong first press.
        button(activity, code.get(1)).performClick();
        // A second press after the wrong one still does not open the destination.
        button(activity, code.get(0)).performClick();
        assertFalse("closes only after the shake", activity.isFinishing());
        // Advancing the main looper by one second runs the delayed finish that follows the shake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A wrong press leaves the result as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
