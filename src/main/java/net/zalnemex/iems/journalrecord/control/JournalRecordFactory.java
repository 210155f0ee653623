/*
 * Returns a new JournalRecordControl on each call, typed as the interface.
 */
package net.zalnemex.iems.journalrecord.control;

public class JournalRecordFactory {
	public static IJournalRecordControl getControl() {
		return new JournalRecordControl();
	}
}
