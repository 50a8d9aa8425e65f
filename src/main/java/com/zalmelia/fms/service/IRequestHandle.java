/*
 * Lets callers poll or cancel an async request without the library's types.
 */
package com.zalmelia.fms.service;

public interface IRequestHandle {
	
	public boolean isFinished();

	public boolean cancel(boolean mayInterruptIfRunning);

	public boolean isCancelled();

}
