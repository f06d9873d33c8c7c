/* Stand-in for ksoap2-android's SoapSerializationEnvelope (not served here): the envelope the
   app builds; getResponse() gives the result element of the reply. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first child of the response element (the XResult); a Fault, or no reply, is thrown as a SoapFault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn == null) {
            throw new SoapFault("No response");
        }
        SoapObject response = (SoapObject) bodyIn;
        // Several properties give a Vector in ksoap2, not this.
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
