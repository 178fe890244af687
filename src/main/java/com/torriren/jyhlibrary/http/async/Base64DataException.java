package com.torriren.jyhlibrary.http.async;

import java.io.IOException;

/**
 * Thrown when Base64 data cannot be decoded.
 */
public class Base64DataException extends IOException {

    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
