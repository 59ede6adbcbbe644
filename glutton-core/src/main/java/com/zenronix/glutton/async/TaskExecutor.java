/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zenronix.glutton.async;

public class TaskExecutor {
}
