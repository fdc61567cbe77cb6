/*
 * Adds an ApiHolder property that returns getInstance().
 */
package app.network

val ApiService2.ApiHolder.me: ApiService2 get() = getInstance()
