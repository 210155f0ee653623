/*
 * Base class for the vehicle-information screen tests. Before each test it stores user 1001 with
 * account fleet01 and resets the static mode fields to the first tab and multi-customer mode, so
 * every test starts from the same tab and mode. openMain and openSingle start the two main screens
 * and keep their AppHost in host. row waits on host until a list shows a row with the given text,
 * and click, longClick and started then drive that row and read the screen it launched.
 */
package net.zalnemex.iemssupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemssupport.constant.ModeConstants;
import net.zalnemex.iemssupport.main.ui.MainActivity;
import net.zalnemex.iemssupport.main.ui.SingleMainActivity;
import net.zalnemex.test.AppHost;
import net.zalnemex.test.StandIn;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The vehicle-information screens' tests: the stand-in, a logged-in account, finding rows by text. */
public abstract class VclInfoHost extends StandIn {
    protected AppHost host;

    @Before
    public void startServer() {
        login("1001");
        ModeConstants.tabCurrent = 0;
        ModeConstants.isMulti = true;
    }

    protected static void login(String userId) {
        // Unlike the other tests' user messages, this one also carries accountName; userId is
        // spliced into the JSON text without escaping.
        SystemConfigFactory.getInstance(RuntimeEnvironment.getApplication()).getSystemConfig()
                .setUserMessage("{\"userId\":\"" + userId + "\",\"userName\":\"王经理\",\"accountName\":\"fleet01\"}");
    }

    /** The multi-customer main screen as the home tile opens it. */
    protected MainActivity openMain() {
        host = new AppHost(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 0));
        return (MainActivity) host.current();
    }

    /** The single-customer main screen as a customer tap opens it (the customer in ModeConstants). */
    protected SingleMainActivity openSingle(String cusName, String cusCode) {
        // The customer reaches the single screen only through these statics, so they must be set
        // before the AppHost starts the activity; the name is wrapped in full-width parentheses.
        ModeConstants.scName = "（" + cusName + "）";
        ModeConstants.scCode = cusCode;
        host = new AppHost(SingleMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SingleMainActivity.class));
        return (SingleMainActivity) host.current();
    }

    /** The visible view under root whose text is text, or null. */
    protected static TextView withText(View root, String text) {
        // A view that is not VISIBLE stops the search for its whole subtree, so text under an
        // invisible or gone parent is never found.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // Children are searched depth first in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row that shows text. */
    protected View row(AbsListView list, String text) {
        // The row may appear only after the list's data loads, so the lookup repeats until it
        // succeeds and then runs once more to return the view.
        host.until(() -> rowOrNull(list, text) != null);
        return rowOrNull(list, text);
    }

    private static View rowOrNull(AbsListView list, String text) {
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    protected static void click(AbsListView list, View row) {
        // For a list with headers, getPositionForView gives the adapter position including them,
        // and performItemClick calls the item listener as a tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    protected static void longClick(AbsListView list, View row) {
        int position = list.getPositionForView(row);
        // Calls the long-click listener directly instead of through a touch event, so the list
        // must have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** The activity that from started last (without opening it). */
    protected static Intent started(Activity from) {
        // Robolectric's getNextStartedActivity also removes the intent from its queue, so each
        // call returns the next started screen and null once none remain.
        return shadowOf(from).getNextStartedActivity();
    }
}
