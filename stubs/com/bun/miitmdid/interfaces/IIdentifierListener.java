// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not on Maven Central: no device identifier service here.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
