/*
 * Marker event without fields; receivers act on its class.
 */
package com.jaltavel.baselibrary.event

class UserInfoCallClick
