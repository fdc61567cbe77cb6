/*
 * Declares an empty class with no fields, carrying no request data.
 */
package com.jaltavel.baselibrary.bean

class QuickAccostToUserRequest
