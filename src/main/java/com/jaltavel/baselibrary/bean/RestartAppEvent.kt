/*
 * Declares an empty class whose instances carry no data at all.
 */
package com.jaltavel.baselibrary.bean

class RestartAppEvent
