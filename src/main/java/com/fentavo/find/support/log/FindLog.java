/*
 * Logging entry point whose body is empty, so calls print nothing.
 */
package com.fentavo.find.support.log;

public class FindLog {

	public static void print(String tag, String info){
	}
}
