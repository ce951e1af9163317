/*
 * Exercises the offers screens for a child: the dashboard offers row, the category list, the shop
 * list with its category picker popup, and a shop's offers and profile tabs. It also runs each of
 * these requests with the service down. Images and lists fill in after their requests, so the test
 * waits on them with waitUntil, and every tap that starts a screen is followed by nextStarted.
 */
package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedex.whizkids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Offers. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends ServiceTest {

    /**
     * Reads a view's background colour. The cast to ColorDrawable means it is used only on views
     * whose background is a plain colour.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void offersRowShowsOnlyForTheChildWhoseOffersAreActive() throws Exception {
        // The dashboard offers row is VISIBLE for child "101" and GONE for child "102", whose
        // offers are not active.
        assertEquals(View.VISIBLE, openDashboard("101").findViewById(R.id.offersll).getVisibility());
        assertEquals(View.GONE, openDashboard("102").findViewById(R.id.offersll).getVisibility());
    }

    @Test
    public void requestsThatFailCloseTheirDialogsAndSayConnectionError() throws Exception {
        openDashboard("101");
        // The shop list Intent and the shop Intent are captured while the service is up, since no
        // rows could be tapped once it is down.
        tap(listOf(open(OffersCategory.class, null), R.id.list_category), "Food");
        Intent shopsStart = nextStarted();
        tap(listOf(open(OffersCatShop_list.class, shopsStart), R.id.list_shops), "Fresh Bites");
        Intent shopStart = nextStarted();

        serviceDown(true);
        // OffersCategory is opened with a null Intent; it needs no extras.
        open(OffersCategory.class, null);
        waitForConnectionError();
        open(OffersCatShop_list.class, shopsStart);
        waitForConnectionError();
        ShopOffersDetailList shop = open(ShopOffersDetailList.class, shopStart);
        waitForConnectionError();
        // The profile tab sends a request of its own, so it needs a separate wait for the
        // connection error after the offers request has failed.
        shop.findViewById(R.id.tab_profile).performClick();
        waitForConnectionError();
    }

    @Test
    public void categoriesShopsAndAShopsOffersAndProfile() throws Exception {
        openDashboard("101");
        OffersCategory categories = open(OffersCategory.class, null);
        ListView rows = listOf(categories, R.id.list_category);
        assertEquals(3, rows.getAdapter().getCount());
        ImageView icon = (ImageView) row(rows, "Books").findViewById(R.id.imageicon);
        // Category icons arrive after the list is shown. The test waits for a BitmapDrawable that
        // is 64 pixels wide.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);
        tap(rows, "Food");
        Intent shopsStart = nextStarted();
        assertEquals(OffersCatShop_list.class.getName(), shopsStart.getComponent().getClassName());

        OffersCatShop_list shops = open(OffersCatShop_list.class, shopsStart);
        ListView list = listOf(shops, R.id.list_shops);
        assertEquals(2, list.getAdapter().getCount());
        View bites = row(list, "Fresh Bites");
        ImageView banner = (ImageView) bites.findViewById(R.id.fl_banner);
        // The banner must stop being the shop_banner resource and become a 64-pixel bitmap. This
        // keeps the wait from ending on the drawable the row starts with.
        waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable && shadowOf(banner.getDrawable()).getCreatedFromResId() != R.drawable.shop_banner
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64);
        // The row view of the first shop is passed back into getView for the other shop, as a
        // recycled row. Its banner must become null so the previous shop's picture is not left on
        // that row.
        list.getAdapter().getView(index(list, "Corner Cafe"), bites, list);
        assertNull(banner.getDrawable());

        // Tapping the category name opens a popup listing all three categories. Typing "boo" into
        // its search box narrows the list to one.
        shops.findViewById(R.id.txt_cat_name).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView picks = (ListView) popup.findViewById(R.id.list_view_popup);
        assertEquals(3, picks.getAdapter().getCount());
        ((EditText) popup.findViewById(R.id.inputSearch)).setText("boo");
        assertEquals(1, picks.getAdapter().getCount());
        tap(picks, "Books");
        // Picking Books reloads the shop list in place, which shrinks to the single shop of that
        // category.
        waitUntil(() -> list.getAdapter().getCount() == 1 && texts(list.getAdapter().getView(0, null, list)).contains("Book Nook"));

        shops.findViewById(R.id.txt_cat_name).performClick();
        // Picking Food again through the popup brings back the two shops, so the tap that follows
        // finds the first shop.
        pickInDialog(R.id.list_view_popup, "Food");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        tap(list, "Fresh Bites");
        Intent shopStart = nextStarted();
        assertEquals(ShopOffersDetailList.class.getName(), shopStart.getComponent().getClassName());
        ShopOffersDetailList shop = open(ShopOffersDetailList.class, shopStart);
        assertEquals("Fresh Bites", ((TextView) shop.findViewById(R.id.txt_shop_name)).getText().toString());
        ListView offers = listOf(shop, R.id.listView_offer);
        // Three offers are expected. The one showing a "From " text gets bhueo, and the other two
        // get redo and greeno. These colours are what tell the offers apart in the list.
        assertEquals(3, offers.getAdapter().getCount());
        View active = row(offers, "lunch boxes");
        assertTrue(texts(active).contains("From "));
        assertEquals(app().getResources().getColor(R.color.bhueo), color(active.findViewById(R.id.offercolor)));
        assertEquals(app().getResources().getColor(R.color.redo), color(row(offers, "Free juice").findViewById(R.id.offercolor)));
        assertEquals(app().getResources().getColor(R.color.greeno), color(row(offers, "Combo meals").findViewById(R.id.offercolor)));

        // The profile tab loads the address and contact separately. The test waits until the
        // address field exists and is not empty.
        shop.findViewById(R.id.tab_profile).performClick();
        waitUntil(() -> shop.findViewById(R.id.txt_addr) != null && ((TextView) shop.findViewById(R.id.txt_addr)).getText().length() > 0);
        assertEquals("4 Market Street, Pune", ((TextView) shop.findViewById(R.id.txt_addr)).getText().toString());
        assertEquals("020-2666001", ((TextView) shop.findViewById(R.id.txt_contact)).getText().toString());
        // Tapping the mobile number starts an ACTION_CALL Intent with a tel: URI built from that
        // number.
        shop.findViewById(R.id.txt_mobile).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811111111", call.getData().toString());

        // The second shop has no offers: its list reaches the empty state, and no_records reads
        // "NO OFFERS.".
        tap(list, "Corner Cafe");
        Activity empty = open(ShopOffersDetailList.class, nextStarted());
        waitUntilEmpty(empty, R.id.listView_offer);
        assertEquals("NO OFFERS.", ((TextView) empty.findViewById(R.id.no_records)).getText().toString());
        empty.findViewById(R.id.tab_profile).performClick();
        waitUntil(() -> ((TextView) empty.findViewById(R.id.txt_addr)).getText().length() > 0);
        // Once that shop's profile has loaded, tbl_row1 is GONE.
        assertEquals(View.GONE, empty.findViewById(R.id.tbl_row1).getVisibility());
    }
}
