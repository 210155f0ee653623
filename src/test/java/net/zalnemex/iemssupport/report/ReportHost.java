package net.zalnemex.iemssupport.report;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.zalnemex.test.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens the report screens by class name, with string extras, as their callers start them.
 */
final class ReportHost {
    static final String PKG = "net.zalnemex.iemssupport.";

    @SuppressWarnings("unchecked")
    static <T> Class<T> screen(String name) {
        try {
            return (Class<T>) Class.forName(PKG + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not in this build: " + name, e);
        }
    }

    static AppHost open(String name, String... extras) {
        Class<? extends Activity> cls = screen(name);
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) b.putString(extras[i], extras[i + 1]);
        return new AppHost(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b));
    }

    /** Single-customer mode on customer code (ModeConstants.scCode); "" is multi-customer mode. */
    static void singleCustomer(String code) throws Exception {
        screen("constant.ModeConstants").getField("scCode").set(null, code);
    }

    /** A main screen (main.ui.MainActivity or SingleMainActivity), then a tap on its bottom tab. */
    static AppHost openMain(String name, int tab) {
        Class<? extends Activity> cls = screen(name);
        AppHost host = new AppHost(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        ((android.widget.RadioGroup) host.current().findViewById(hostId("main_tabs_rg"))).getChildAt(tab).performClick();
        host.idle(50);
        return host;
    }

    /** Label of the last full week ("yyyy.MM.dd~yyyy.MM.dd"), back weeks before it. */
    static String week(int back) {
        LocalDate sunday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue()).minusWeeks(back);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        return sunday.minusDays(6).format(f) + "~" + sunday.format(f);
    }

    /** An id that the host's layouts declare. */
    static int hostId(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Row i of the list as the adapter draws it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(AppHost.texts(row(list, i)));
        return out;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The activity the screen started last, without opening it. */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
