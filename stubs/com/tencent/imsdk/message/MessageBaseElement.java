// Stands in for the Tencent IM SDK (com.tencent.imsdk): base of a message's elements.
package com.tencent.imsdk.message;

public abstract class MessageBaseElement {
}
