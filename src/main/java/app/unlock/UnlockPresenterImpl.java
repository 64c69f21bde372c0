package app.unlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.navigation.Navigator;

/**
 * Parental gate: a code of CODE_LENGTH different digits from 1 to 8 is drawn as words, and four
 * buttons show the code digits plus other digits, shuffled. The buttons must be pressed in the
 * order of the code; the first wrong press fails the gate. When the whole code is pressed the
 * destination opens: 0 gives the caller RESULT_OK, 1 opens settings, 2 opens the url.
 */
public final class UnlockPresenterImpl implements UnlockPresenter {
    private static final int CODE_LENGTH = 3;
    private static final int OPTION_COUNT = 4;
    private static final int MAX_DIGIT = 8;

    private final Navigator navigator;
    private final UnlockView view;
    private final int destination;
    private final String url;
    private final List<Integer> code = new ArrayList<>();
    private final List<Integer> options = new ArrayList<>();
    private int step;
    /** Set once the gate has passed or failed; later presses are ignored. */
    private boolean finished;

    /**
     * The code and the options are drawn here, since the screen calls nothing else before the
     * first press.
     */
    public UnlockPresenterImpl(Navigator navigator, UnlockView view, int destination, String url) {
        this.navigator = navigator;
        this.view = view;
        this.destination = destination;
        this.url = url;
        List<Integer> digits = new ArrayList<>();
        for (int digit = 1; digit <= MAX_DIGIT; digit++) {
            digits.add(digit);
        }
        Random random = new Random();
        Collections.shuffle(digits, random);
        // The first OPTION_COUNT shuffled digits are the buttons, and the code is taken from them.
        options.addAll(digits.subList(0, OPTION_COUNT));
        code.addAll(options.subList(0, CODE_LENGTH));
        Collections.shuffle(options, random);
        view.drawCode(code);
        view.drawOptions(options);
    }

    @Override
    public void onOptionSelected(int index) {
        if (finished) {
            return;
        }
        if (options.get(index).intValue() != code.get(step).intValue()) {
            finished = true;
            view.onInvalidCode();
            return;
        }
        step++;
        if (step == code.size()) {
            finished = true;
            openDestination();
        }
    }

    private void openDestination() {
        if (destination == 0) {
            view.setResultOK();
        } else if (destination == 1) {
            navigator.navigateToSettings();
        } else if (destination == 2) {
            navigator.openUrl(url != null ? url : "");
        }
        navigator.close();
    }
}
