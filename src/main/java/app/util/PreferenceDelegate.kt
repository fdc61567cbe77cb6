/*
 * Shorter names for PreferenceProperty, in generic and String-typed form.
 */
package app.util

typealias PreferenceDelegate<T> = PreferenceProperty<T>

typealias StringPreferenceDelegate = PreferenceProperty<String>
