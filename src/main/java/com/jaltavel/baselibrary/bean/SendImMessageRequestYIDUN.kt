/*
 * Declares a memberless class; its instances equal only themselves.
 */
package com.jaltavel.baselibrary.bean

class SendImMessageRequestYIDUN
