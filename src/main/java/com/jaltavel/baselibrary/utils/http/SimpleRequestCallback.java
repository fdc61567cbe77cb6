/*
 * Concrete RequestCallback that adds nothing; both hooks stay no-ops unless overridden.
 */
package com.jaltavel.baselibrary.utils.http;

public class SimpleRequestCallback extends RequestCallback {
}
