/*
 * Declares a memberless class whose instances compare only by identity.
 */
package com.jaltavel.baselibrary.bean

class SendChatUpUser2
