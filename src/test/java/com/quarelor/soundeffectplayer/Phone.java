/*
 * Within the single JUnit test it loops over input lines: echo the line, find its target in the
 * showing dialog or else the activity content, act, run the main looper and print the view tree. A
 * line that names no known action or no target prints a note and leaves the screen unprinted.
 * AppCase's before and after steps start and stop the host around the whole session.
 */
package com.quarelor.soundeffectplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric against the stand-in sound host and acts as the
 * phone's screen and fingers. It reads one action a line from standard input and prints the
 * screen after each. Named so that surefire does not run it.
 */
public class Phone extends AppCase {
    private MainActivity activity;

    public static void main(String[] args) {
        // Running through JUnitCore gives the Robolectric runner and AppCase's setup; failure
        // traces go to standard error and the exit status is 1.
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        activity = start();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Blank lines are skipped without being echoed.
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            // "tap Help" splits into "tap" and "Help"; "set 2 30" into "set" and "2 30".
            String[] words = line.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            // The lookup is by exact text and is used only by tap and press.
            View view = find(screen(), arg);
            if (words[0].equals("tap") && view != null) {
                finger(view).performClick();
            } else if (words[0].equals("press") && view != null) {
                finger(view).performLongClick();
            } else if (words[0].equals("set") && arg.matches("[1-9] \\d+") && bars(screen()).size() >= arg.charAt(0) - '0') {
                bars(screen()).get(arg.charAt(0) - '1').setProgress(Integer.parseInt(arg.substring(2)));
            } else if (words[0].equals("menu") && item(arg) != null) {
                // The item is matched by its title in a freshly built menu.
                activity.onOptionsItemSelected(item(arg));
            } else if (words[0].equals("wait") && arg.matches("\\d+")) {
                // The number counts seconds of main looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(arg)));
            } else {
                System.out.println("Unknown action: " + line);
                // Skips the idle and redraw, so nothing but the note is printed.
                continue;
            }
            idle();
            show();
        }
    }

    private MenuItem item(String title) {
        // A new RoboMenu each call, filled by the activity's own onCreateOptionsMenu.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) return menu.getItem(i);
        }
        return null;
    }

    private static Dialog open() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // From the newest back, the first still showing; dismissed dialogs are passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View screen() {
        Dialog dialog = open();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.findViewById(android.R.id.content);
    }

    /** A sound title is not clickable itself: its row is. */
    private static View finger(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // Climbs to the first clickable ancestor, or returns the root when none is clickable.
        return view;
    }

    /**
     * Depth first, so bars are numbered in layout order for set.
     */
    private static List<SeekBar> bars(View view) {
        List<SeekBar> bars = new ArrayList<>();
        if (view instanceof SeekBar) bars.add((SeekBar) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) bars.addAll(bars(((ViewGroup) view).getChildAt(i)));
        }
        return bars;
    }

    private void show() {
        Dialog dialog = open();
        System.out.println(dialog != null ? "== dialog ==" : "== screen ==");
        print(screen());
        System.out.println();
    }

    private static void print(View view) {
        // Views not visible are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof SeekBar) {
            System.out.println("  bar: " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax());
        } else if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof TextView && !((TextView) view).getText().toString().isBlank()) {
            int color = ((TextView) view).getCurrentTextColor();
            // The same green as JobsTest.GREEN marks local sounds.
            String mark = color == Color.argb(255, 0, 128, 0) ? " (green)" : color == Color.RED ? " (red)" : "";
            // Each line of a text is trimmed and indented: "A\n  B" prints as two lines each led
            // by two spaces.
            System.out.println("  " + ((TextView) view).getText().toString().trim().replaceAll("\\s*\\n\\s*", "\n  ") + mark);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
