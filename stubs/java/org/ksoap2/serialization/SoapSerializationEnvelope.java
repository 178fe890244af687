/*
 * Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope.
 * Own small implementation: the (int) constructor, dotNet and
 * setOutputSoapObject, the members the library calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** true：参数元素带方法的命名空间（.Net 服务的写法） */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected boolean qualifiedProperties() {
		return dotNet;
	}
}
