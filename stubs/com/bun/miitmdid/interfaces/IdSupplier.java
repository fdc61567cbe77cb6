// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not on Maven Central: no device identifier service here.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
