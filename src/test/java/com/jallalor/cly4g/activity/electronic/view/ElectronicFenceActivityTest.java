/*
 * Walks through the electronic fence screens in one test, with no shared test base or seeded
 * server data. The fence screen opens with its bottom sheet OPENED and fully opaque and a list of
 * ten items. Its buttons then lead to the manager list, the add screen and the alarm record list
 * in turn. Each child screen is taken with AppHost.launchNext, and the manager and record screens
 * are closed with their back buttons while the fence screen stays open to start the next one.
 */
package com.jallalor.cly4g.activity.electronic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.cly.view.scroll.ScrollLayout;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ElectronicFenceActivityTest {

    /**
     * Reads a view's text as a String. It throws ClassCastException if the id belongs to a view
     * that is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theFenceSheetOpensOnItsListAndLeadsToTheManagerTheRecordsAndAdding() {
        ElectronicFenceActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get());
        ElectronicFenceActivity fence = AppHost.launchNext(ElectronicFenceActivity.class);
        assertEquals("电子围栏", text(fence, R.id.tv_title));
        ScrollLayout sheet = fence.findViewById(R.id.scrollLayoutElectronic);
        assertEquals(ScrollLayout.Status.OPENED, sheet.getCurrentStatus());
        // An alpha of 255 means the sheet's background is fully opaque while the sheet is open.
        assertEquals(255, sheet.getBackground().getAlpha());
        assertEquals(10, ((RecyclerView) fence.findViewById(R.id.recyclerViewElectronic)).getAdapter().getItemCount());

        fence.findViewById(R.id.tvFenceListManager).performClick();
        ElectronicFenceManagerActivity manager = AppHost.launchNext(ElectronicFenceManagerActivity.class);
        assertEquals("管理列表", text(manager, R.id.tv_title));
        // The manager hides its right title action with INVISIBLE, so the action keeps its space.
        // The manager shows the same ten items as the fence list.
        assertEquals(View.INVISIBLE, manager.findViewById(R.id.tv_right).getVisibility());
        assertEquals(10, ((RecyclerView) manager.findViewById(R.id.recyGoldShopDetailEva)).getAdapter().getItemCount());
        manager.findViewById(R.id.ivMaintainBack).performClick();
        assertTrue(manager.isFinishing());

        fence.findViewById(R.id.tvElectronicAdd).performClick();
        // Only checks that the add button starts the add screen.
        AppHost.launchNext(ElectronicFenceAddActivity.class);

        fence.findViewById(R.id.tv_right).performClick();
        ElectronicFenceRecordActivity record = AppHost.launchNext(ElectronicFenceRecordActivity.class);
        assertEquals("告警记录", text(record, R.id.tv_title));
        assertEquals(10, ((RecyclerView) record.findViewById(R.id.recyGoldShopDetailEva)).getAdapter().getItemCount());
        record.findViewById(R.id.tv_right).performClick();
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", clear.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Confirming the clear dialog dismisses it once the main looper has run 100 ms.
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runFor(100);
        assertTrue(!clear.isShowing());
        record.findViewById(R.id.ivMaintainBack).performClick();
        assertTrue(record.isFinishing());
    }
}
