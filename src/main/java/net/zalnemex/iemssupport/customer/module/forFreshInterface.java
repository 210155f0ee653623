/*
 * Declares one no-argument callback, forfresh, for implementers to provide.
 */
package net.zalnemex.iemssupport.customer.module;

public interface forFreshInterface {
	void forfresh();
}
