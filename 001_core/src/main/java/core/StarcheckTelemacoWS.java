/*
 * Declares the two remote operations of the SOAP service as a Java interface. A JAX-WS runtime
 * builds the client proxy from it, wrapping each call's arguments in the request bean named by
 * @RequestWrapper and unwrapping the StarcheckResponse from the matching response bean. A
 * StarcheckException fault from the server surfaces as StarcheckException_Exception.
 */
package core;

import javax.activation.DataHandler;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "StarcheckTelemacoWS", targetNamespace = "http://ejb.stck.infocamere.it/")
@XmlSeeAlso({ObjectFactory.class})
public interface StarcheckTelemacoWS {

  // Sends codPratica, the binary input and tipoInput in the propOrder of WriteVisuraTelemaco, and
  // the empty parameter namespaces keep those child elements unqualified.
  @WebMethod
  @WebResult(targetNamespace = "")
  @RequestWrapper(localName = "writeVisuraTelemaco", targetNamespace = "http://ejb.stck.infocamere.it/", className = "core.WriteVisuraTelemaco")
  @ResponseWrapper(localName = "writeVisuraTelemacoResponse", targetNamespace = "http://ejb.stck.infocamere.it/", className = "core.WriteVisuraTelemacoResponse")
  public StarcheckResponse writeVisuraTelemaco(
          @WebParam(name = "codPratica", targetNamespace = "")
                  String codPratica,
          @WebParam(name = "inputDH", targetNamespace = "")
                  DataHandler inputDH,
          @WebParam(name = "tipoInput", targetNamespace = "")
                  String tipoInput)
          throws StarcheckException_Exception
  ;

  /**
   *
   * @param inputDH
   * @param tipoInput
   * @param tipoOutput
   * @return
   *     returns core.StarcheckResponse
   * @throws StarcheckException_Exception
   */
  @WebMethod
  @WebResult(targetNamespace = "")
  @RequestWrapper(localName = "validaTelemaco", targetNamespace = "http://ejb.stck.infocamere.it/", className = "core.ValidaTelemaco")
  @ResponseWrapper(localName = "validaTelemacoResponse", targetNamespace = "http://ejb.stck.infocamere.it/", className = "core.ValidaTelemacoResponse")
  public StarcheckResponse validaTelemaco(
          @WebParam(name = "inputDH", targetNamespace = "")
                  DataHandler inputDH,
          @WebParam(name = "tipoInput", targetNamespace = "")
                  String tipoInput,
          @WebParam(name = "tipoOutput", targetNamespace = "")
                  String tipoOutput)
          throws StarcheckException_Exception
  ;

}
