/*
 * Callback for one parsed Response, chosen per ResponseType by HandlerFactory.
 */
package com.normenia.leocontroller.receive;

public interface IHandler {
	public void handle(Response response);
}
