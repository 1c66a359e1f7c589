/*
 * IOException subtype carrying only a message, catchable apart from other I/O errors.
 */
package com.telratix.lpclasslibraries.http.async;

import java.io.IOException;

public class Base64DataException extends IOException{

    public Base64DataException(String message) {
        super(message);
    }
}
