package net.zalnemex.iems.journalrecord.control;

import android.app.Activity;

/**
 * Posts the collected operation log; the reply arrives through the method named
 * callBackmethodName.
 */
public interface IJournalRecordControl {

	public void visitLogRecord(String callBackmethodName, Activity act, String jsonParams);

}
