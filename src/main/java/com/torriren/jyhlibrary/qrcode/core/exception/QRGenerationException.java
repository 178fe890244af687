package com.torriren.jyhlibrary.qrcode.core.exception;

/**
 * Unchecked, so callers need not declare it, and it keeps the underlying cause.
 */
public class QRGenerationException extends RuntimeException {

	public QRGenerationException(String detailedMessage, Throwable throwable) {
		super(detailedMessage, throwable);
	}
}
