/*
 * Returns a new NotificationSetControl on every call; no instance is shared.
 */
package net.zalnemex.iemssupport.notificationset.control;

public class NotificationSetFactory {
    public static INotificationSetControl getNotification() {
        return new NotificationSetControl();
    }
}
