/*
 * Unchecked exception carrying a message and a cause for QR code generation failures.
 */
package com.torriren.jyhlibrary.qrcode.core.exception;

public class QRGenerationException extends RuntimeException {

	public QRGenerationException(String detailedMessage, Throwable throwable) {
		super(detailedMessage, throwable);
	}
}
