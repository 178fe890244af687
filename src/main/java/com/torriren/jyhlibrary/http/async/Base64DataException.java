package com.torriren.jyhlibrary.http.async;

import java.io.IOException;

/**
 * Thrown when Base64 data cannot be decoded.
 */
public class Base64DataException extends IOException {

    /**
     * Being an IOException, it is caught by any handler for IOException.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
