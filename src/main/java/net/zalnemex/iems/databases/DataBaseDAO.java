/*
 * Exposes the bulb DataBaseDAO under this package with its constructor; adds nothing.
 */
package net.zalnemex.iems.databases;

import android.content.Context;

/**
 * 同 net.zalnemex.bulb.database.DataBaseDAO
 */
public class DataBaseDAO extends net.zalnemex.bulb.database.DataBaseDAO {
	public DataBaseDAO(Context context) {
		super(context);
	}
}
