/*
 * Field-less event class whose posting is its only content.
 */
package com.jaltavel.baselibrary.event

class PaySuccess
