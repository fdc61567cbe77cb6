/*
 * An empty class with no properties, so an instance carries no data.
 */
package com.jaltavel.baselibrary.bean

class EventReportReq
