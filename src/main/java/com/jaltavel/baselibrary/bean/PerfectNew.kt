/*
 * Declares an empty class that carries no data or behavior.
 */
package com.jaltavel.baselibrary.bean

class PerfectNew
