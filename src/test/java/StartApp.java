import android.app.Dialog;

import backend.BackendServer;
import net.zalnemex.bulb.androidstandard.shared.login.ui.SplashActivity;
import net.zalnemex.test.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the backend stand-in, opens the launcher under Robolectric,
 * runs the main looper and prints the class and the visible texts of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        BackendServer server = BackendServer.start();
        try {
            AppHost host = new AppHost(SplashActivity.class);
            host.settle(4000);
            System.out.println("screen: " + host.current().getClass().getName());
            System.out.println("texts: " + AppHost.texts(host.current().getWindow().getDecorView()));
            Dialog dialog = AppHost.dialog();
            if (dialog != null) System.out.println("dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
