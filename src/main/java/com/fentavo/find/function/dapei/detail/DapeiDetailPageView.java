/*
 * Holds an empty class declaration with no fields or methods.
 */
package com.fentavo.find.function.dapei.detail;

public class DapeiDetailPageView {
}
