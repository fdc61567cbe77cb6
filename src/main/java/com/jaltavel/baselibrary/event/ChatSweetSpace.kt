/*
 * Event class with no fields, posted only for its type.
 */
package com.jaltavel.baselibrary.event

class ChatSweetSpace
