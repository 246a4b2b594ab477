// Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA OAID SDK: the listener the app hands it.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, IdSupplier supplier);
}
