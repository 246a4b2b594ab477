// Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA OAID SDK: the id source the listener reads.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
