/*
 * Checked exception with no constructors, fields or message of its own.
 */
package com.app.error;

public class DataException extends Exception {
}
