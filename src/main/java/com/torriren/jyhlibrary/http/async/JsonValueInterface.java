package com.torriren.jyhlibrary.http.async;

/**
 * A value that supplies its own escaped JSON representation.
 */
public interface JsonValueInterface {

    /**
     * @return the object's escaped JSON value as bytes
     */
    public abstract byte[] getEscapedJsonValue();
}
