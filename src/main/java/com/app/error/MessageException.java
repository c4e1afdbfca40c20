/*
 * Checked exception whose only constructor passes a message string up to Exception.
 */
package com.app.error;

@SuppressWarnings("serial")
public class MessageException extends Exception {

	public MessageException(String msg) {
		super(msg);
	}

}
