// Stand-in for ksoap2-android: writes the request SoapObject as a SOAP 1.1 envelope and reads the
// reply body back into SoapObjects (text-only elements become strings) or a SoapFault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** .NET style: the parameters are elements in the method's namespace, with no xsi types. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("soap", ENV);
        xml.setPrefix("xsi", XSI);
        xml.setPrefix("xsd", "http://www.w3.org/2001/XMLSchema");
        xml.startTag(ENV, "Envelope").startTag(ENV, "Body");
        SoapObject body = (SoapObject) bodyOut;
        if (dotNet) {
            xml.setPrefix("", body.namespace);
        } else {
            xml.setPrefix("n0", body.namespace);
        }
        xml.startTag(body.namespace, body.name);
        for (int i = 0; i < body.names.size(); i++) {
            String ns = dotNet ? body.namespace : "";
            xml.startTag(ns, body.names.get(i));
            Object value = body.values.get(i);
            if (value == null) {
                xml.attribute(XSI, "nil", "true");
            } else {
                // This stub types every non-null value as xsd:string, whatever its Java class.
                // ksoap2 instead picks the xsi type from the value's class, such as int for an
                // Integer.
                if (!dotNet) {
                    xml.attribute(XSI, "type", "xsd:string");
                }
                xml.text(value.toString());
            }
            xml.endTag(ns, body.names.get(i));
        }
        xml.endTag(body.namespace, body.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
        xml.endDocument();
    }

    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        xml.nextTag();
        xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (!(xml.next() == XmlPullParser.START_TAG && "Body".equals(xml.getName()))) {
            if (xml.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("no SOAP body");
            }
        }
        xml.nextTag();
        Object body = read(xml);
        if ("Fault".equals(xml.getName()) && body instanceof SoapObject) {
            SoapObject fault = (SoapObject) body;
            int code = fault.names.indexOf("faultcode");
            int text = fault.names.indexOf("faultstring");
            body = new SoapFault(code < 0 ? "" : String.valueOf(fault.values.get(code)),
                    text < 0 ? "" : String.valueOf(fault.values.get(text)));
        }
        bodyIn = body;
    }

    /** Reads the element the parser stands on: a SoapObject if it has child elements, else its text. */
    private static Object read(XmlPullParser xml) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(xml.getNamespace(), xml.getName());
        StringBuilder text = new StringBuilder();
        boolean nested = false;
        int event;
        while ((event = xml.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = xml.getName();
                object.addProperty(name, read(xml));
                nested = true;
            } else if (event == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        // This stub returns a text-only element as a plain String, where ksoap2 returns a
        // SoapPrimitive. Code that calls toString gets the same text from either.
        return nested ? object : text.toString();
    }
}
