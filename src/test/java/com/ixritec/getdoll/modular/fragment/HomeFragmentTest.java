/*
 * Runs the main activity CH under Robolectric after a log-in and checks the rooms shown on the
 * home tab's current game page, read as the texts of that page's view tree. Rooms appear some time
 * after start-up, so every check goes through waitUntil, which polls a condition until it holds or
 * its limit runs out. currentPageTexts finds the HomeFragment among CH's fragments and collects
 * its current page's texts. tap walks up from a shown label to the view that takes the click and
 * clicks it.
 */
package com.ixritec.getdoll.modular.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.testing.AppTest;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import i.CH;

/**
 * The home screen's four game tabs, each showing its own rooms from the stand-in server; the first-recharge float
 * for a user who never paid.
 */
public class HomeFragmentTest extends AppTest {

    @Test
    public void eachGameTabShowsItsRooms() {
        logIn();
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The claw page is the one shown first, so its rooms are checked before any tab is tapped.
        waitUntil("the claw rooms", 10, () -> currentPageTexts(main).containsAll(Arrays.asList("Teddy Bear", "Pink Bunny")));

        // Each tap switches the current page, so the next wait reads only the new tab's rooms and
        // a page left over from the last tab would fail it.
        tap(root, "Push coin");
        waitUntil("the push-coin rooms", 10, () -> currentPageTexts(main).containsAll(
                Arrays.asList("Golden Pusher", "Lucky Pusher", "Trial Pusher")));

        tap(root, "Gashapon");
        waitUntil("the gashapon rooms", 10, () -> currentPageTexts(main).containsAll(Arrays.asList("Animal Eggs", "Mystery Eggs")));

        tap(root, "Arcade");
        waitUntil("the arcade rooms", 10, () -> currentPageTexts(main).containsAll(Arrays.asList("Devil Castle", "Magic Ball")));

        // Going back to Claw checks that the first tab still works, using a room the first wait
        // did not look for.
        tap(root, "Claw");
        waitUntil("the claw rooms again", 10, () -> currentPageTexts(main).contains("Sleepy Cat"));
    }

    @Test
    public void removedRoomsLeaveTheListAndRoomsWhoseIdIsPartOfTheirsStay() {
        logIn();
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        waitUntil("the claw rooms", 10, () -> currentPageTexts(main).containsAll(Arrays.asList("Teddy Bear", "Pink Bunny", "Sleepy Cat")));

        // The push connection's room notice 27: rooms 3 and 12 are gone (room 12 is not listed; rooms 1 and 2 are).
        RoomNotifyEntity removed = new RoomNotifyEntity();
        removed.setType((byte) 27);
        // The ids "1" and "2" both occur as characters inside "12", so the later assert proves
        // that ids are matched whole, not by substring.
        removed.setMessage("3,12");
        EventBus.getDefault().post(new RoomNotifyEvent(removed));
        waitUntil("room 3 gone", 5, () -> !currentPageTexts(main).contains("Sleepy Cat"));
        // The first argument is the failure message, so a failure prints the page's texts.
        assertTrue(currentPageTexts(main).toString(), currentPageTexts(main).containsAll(Arrays.asList("Teddy Bear", "Pink Bunny")));
    }

    @Test
    public void userWhoNeverPaidGetsTheFirstRechargeFloat() {
        logIn("poor@example.com");
        // A recharge amount of 0 is the precondition that makes the home screen show the float.
        assertEquals(0, server().state().account("poor@example.com").rechargeAmount);
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        View offerFloat = main.findViewById(R.id.iv_first_charge_floating);
        // isShown needs the float and all its ancestors to be visible, not just the float itself.
        waitUntil("the first-recharge float", 10, offerFloat::isShown);

        offerFloat.performClick();
        // The offer: 200 coins and 100 more on top (the server's first-recharge amount).
        waitUntil("the first-recharge offer", 10, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_amount_0) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("200", ((TextView) offer.findViewById(R.id.txt_amount_0)).getText().toString());
        assertEquals("100", ((TextView) offer.findViewById(R.id.txt_amount_1)).getText().toString());
    }

    /** The texts of the home tab's current game page. */
    private static List<String> currentPageTexts(CH main) {
        // While no HomeFragment has a current page, or that page has no view yet, an empty list
        // comes back, so the waits keep polling instead of failing.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && ((HomeFragment) f).getCurrentFragment() != null) {
                View page = ((HomeFragment) f).getCurrentFragment().getView();
                return page == null ? new ArrayList<>() : texts(page);
            }
        }
        return new ArrayList<>();
    }

    /** Clicks the tab: the first view from the text up that takes the click. */
    private static void tap(View root, String text) {
        // the tabs ignore a second tap within a moment of the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View v = findShown(root, text);
        // A label is often not the clickable view itself, so the walk climbs parents until one has
        // a click listener or is clickable.
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
