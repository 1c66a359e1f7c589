package com.telratix.lpclasslibraries.http.async;

public interface JsonValueInterface {
    /**
     * @return byte array of the escaped JSON value of this JSON-capable object
     */
    public byte[] getEscapedJsonValue();
}
