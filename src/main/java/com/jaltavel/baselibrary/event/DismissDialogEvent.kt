/*
 * Field-less marker event; receivers react to its class alone.
 */
package com.jaltavel.baselibrary.event

class DismissDialogEvent
