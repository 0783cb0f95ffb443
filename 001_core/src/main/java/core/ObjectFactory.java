/*
 * Lets JAXB build each request, response and fault payload type of the SOAP service, either as a
 * plain empty bean or wrapped in a JAXBElement that carries its XML element name. The overloads
 * that take a value pair it with one of the shared QName constants, so it can be marshalled as a
 * top-level element of the service namespace. JAXB finds this class through its @XmlRegistry
 * annotation and through the @XmlSeeAlso reference on the service interface.
 */
package core;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _WriteVisuraTelemacoResponse_QNAME = new QName("http://ejb.stck.infocamere.it/", "writeVisuraTelemacoResponse");
    private final static QName _ValidaTelemacoResponse_QNAME = new QName("http://ejb.stck.infocamere.it/", "validaTelemacoResponse");
    private final static QName _ValidaTelemaco_QNAME = new QName("http://ejb.stck.infocamere.it/", "validaTelemaco");
    private final static QName _StarcheckException_QNAME = new QName("http://ejb.stck.infocamere.it/", "StarcheckException");
    private final static QName _WriteVisuraTelemaco_QNAME = new QName("http://ejb.stck.infocamere.it/", "writeVisuraTelemaco");

    public ObjectFactory()
    {

    }

    public ValidaTelemaco createValidaTelemaco() {
        return new ValidaTelemaco();
    }

    public WriteVisuraTelemaco createWriteVisuraTelemaco() {
        return new WriteVisuraTelemaco();
    }

    public StarcheckException createStarcheckException() {
        return new StarcheckException();
    }

    public ValidaTelemacoResponse createValidaTelemacoResponse() {
        return new ValidaTelemacoResponse();
    }

    public WriteVisuraTelemacoResponse createWriteVisuraTelemacoResponse() {
        return new WriteVisuraTelemacoResponse();
    }

    /**
     * StarcheckResponse gets no JAXBElement overload below; in the shown types it travels as the
     * return field of the two response wrappers.
     */
    public StarcheckResponse createStarcheckResponse() {
        return new StarcheckResponse();
    }

    /**
     * The null scope argument in these wrappers declares the element globally, so it can stand as
     * a document root, not only inside another type.
     */
    @XmlElementDecl(namespace = "http://ejb.stck.infocamere.it/", name = "writeVisuraTelemacoResponse")
    public JAXBElement<WriteVisuraTelemacoResponse> createWriteVisuraTelemacoResponse(WriteVisuraTelemacoResponse value) {
        return new JAXBElement<WriteVisuraTelemacoResponse>(_WriteVisuraTelemacoResponse_QNAME, WriteVisuraTelemacoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ejb.stck.infocamere.it/", name = "validaTelemacoResponse")
    public JAXBElement<ValidaTelemacoResponse> createValidaTelemacoResponse(ValidaTelemacoResponse value) {
        return new JAXBElement<ValidaTelemacoResponse>(_ValidaTelemacoResponse_QNAME, ValidaTelemacoResponse.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ejb.stck.infocamere.it/", name = "validaTelemaco")
    public JAXBElement<ValidaTelemaco> createValidaTelemaco(ValidaTelemaco value) {
        return new JAXBElement<ValidaTelemaco>(_ValidaTelemaco_QNAME, ValidaTelemaco.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ejb.stck.infocamere.it/", name = "StarcheckException")
    public JAXBElement<StarcheckException> createStarcheckException(StarcheckException value) {
        return new JAXBElement<StarcheckException>(_StarcheckException_QNAME, StarcheckException.class, null, value);
    }

    @XmlElementDecl(namespace = "http://ejb.stck.infocamere.it/", name = "writeVisuraTelemaco")
    public JAXBElement<WriteVisuraTelemaco> createWriteVisuraTelemaco(WriteVisuraTelemaco value) {
        return new JAXBElement<WriteVisuraTelemaco>(_WriteVisuraTelemaco_QNAME, WriteVisuraTelemaco.class, null, value);
    }

}
