/* Stand-in for ksoap2-android's SoapFault (not served here): a SOAP Fault reply (its Reason text
   is the message), thrown by SoapSerializationEnvelope.getResponse(). */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
