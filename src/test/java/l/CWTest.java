/*
 * Walks one delivery from start to end: two dolls from CKTest's fixture are selected, a new
 * address is created through its form, and the order is confirmed. Each step waits for the
 * server's answer before the next tap. The account returned by the fixture is the shared state,
 * and the final check reads its dolls and orders under the state's lock. The user info is fetched
 * and awaited before any screen opens, because the free-delivery label checked later follows from
 * it.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/**
 * Delivery: the two selected dolls, a new address added on the address screen, free shipping for a user with
 * free shipping from two dolls; the order is placed and the dolls move to "to ship".
 */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CWTest extends AppTest {

    @Test
    public void deliveryToANewAddressPlacesTheOrderAndTheDollsWaitToShip() throws Exception {
        logIn();
        // The returned account is the one checked at the end for its dolls and its order.
        State.Account account = CKTest.twoCaughtDolls();
        // the user info the main screen loads: this user ships for free (feeSwitch 1)
        UserServerAPI.getUserInfo(RuntimeEnvironment.getApplication(), null);
        // Waits until the fetched info has set the free-shipping flag, before any screen is built.
        waitUntil("the user info", 10, () -> UserUtils.isCPFreeShipping(RuntimeEnvironment.getApplication()));
        CK myDolls = Robolectric.buildActivity(CK.class).setup().get();
        RecyclerView list = CKTest.warehouse(myDolls);
        waitUntil("the two caught dolls", 10, () -> list.getChildCount() >= 2);
        // Tapping the first two rows selects both dolls before dispatch is pressed.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        myDolls.findViewById(R.id.lyt_dispatch).performClick();

        // This screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult; the controller is kept to drive its lifecycle later.
        Intent toDelivery = shadowOf(myDolls).getNextStartedActivityForResult().intent;
        ActivityController<CW> deliveryController = Robolectric.buildActivity(CW.class, toDelivery).setup();
        CW delivery = deliveryController.get();
        TextView address = delivery.findViewById(R.id.tv_consignee_address);
        // contentEquals compares the string with the TextView's CharSequence without converting it
        // first.
        waitUntil("no address yet", 10, () -> delivery.getString(R.string.address_click_add).contentEquals(address.getText()));

        delivery.findViewById(R.id.ll_address).performClick();
        CQ form = Robolectric.buildActivity(CQ.class, shadowOf(delivery).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_consignee_name_first)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_consignee_name_last)).setText("Lee");
        ((EditText) form.findViewById(R.id.et_consignee_phone)).setText("5551234567");
        ((EditText) form.findViewById(R.id.et_consignee_address)).setText("1 Main Street");
        form.findViewById(R.id.tv_consignee_area).performClick();
        waitUntil("the countries", 10, () -> ShadowDialog.getLatestDialog() != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_area)).getChildCount() > 0);
        RecyclerView areas = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_area);
        areas.getChildAt(0).performClick(); // United States
        // After the country is picked, the same list refills with that country's regions;
        // California in the first row is the sign it has refilled.
        waitUntil("its regions", 2, () -> "California".contentEquals(((TextView) areas.getChildAt(0).findViewById(R.id.tv_name)).getText()));
        areas.getChildAt(0).performClick();
        Thread.sleep(900); // the form takes one tap in 800 ms
        form.findViewById(R.id.txt_save).performClick();
        // The form finishes only once the address is saved.
        waitUntil("the saved address", 10, form::isFinishing);

        // back on the delivery screen, which reloads the address and the fee when it starts again
        deliveryController.pause().stop().restart().start().resume();
        // The address text joins street, region and country with commas, as in "1 Main
        // Street,California,United States", and the fee label must show the free-delivery text.
        waitUntil("the address and the free delivery", 10,
                () -> address.getText().toString().startsWith("1 Main Street,California,United States")
                        && delivery.getString(R.string.user_dispatch_cost_free_delivery)
                        .contentEquals(((TextView) delivery.findViewById(R.id.txt_pay)).getText()));

        delivery.findViewById(R.id.txt_pay).performClick();
        // tv_positive confirms the order in the dialog that the pay tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The order counts as placed when every doll reads isSend 0 and there is exactly one
        // order; the loop returns false at the first doll with any other value.
        waitUntil("the order", 10, () -> {
            synchronized (server().state()) {
                for (JSONObject doll : account.dolls) {
                    if (doll.optInt("isSend") != 0) {
                        return false;
                    }
                }
                return account.orders.size() == 1;
            }
        });
        // The notice dialog follows the confirm dialog, so the wait checks that the latest dialog
        // has tv_right and is showing.
        waitUntil("the delivery notice", 5, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(delivery.isFinishing());
        // The caller must get RESULT_OK with BUNDLE_DISPATCH_FREE set to true, matching the free
        // shipping set up earlier.
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());
        assertTrue(shadowOf(delivery).getResultIntent().getBooleanExtra(CW.BUNDLE_DISPATCH_FREE, false));
    }
}
