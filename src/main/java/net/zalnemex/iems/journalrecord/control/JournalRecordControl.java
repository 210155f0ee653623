package net.zalnemex.iems.journalrecord.control;

import android.app.Activity;
import android.os.AsyncTask;

import net.zalnemex.bulb.bases.http.task.SpringPostTask;
import net.zalnemex.bulb.bases.url.UrlFactory;

public class JournalRecordControl implements IJournalRecordControl {

	@Override
	public void visitLogRecord(String callBackmethodName, Activity act, String jsonParams) {
		SpringPostTask task = new SpringPostTask(callBackmethodName, act);
		String url = UrlFactory.getInstance(act).getServicesURL().getVisitLogRecord();
		// On the thread pool, so the log upload runs beside the screen's own requests instead of
		// queuing with them on the serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonParams, url);
	}

}
