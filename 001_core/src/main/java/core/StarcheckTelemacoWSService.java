/*
 * Client entry point for the SOAP service. It extends the JAX-WS Service class, fixes the service
 * QName and a default WSDL address that callers may override, and hands out typed proxies for the
 * StarcheckTelemacoWSPort endpoint. Callers construct the service first, then call
 * getStarcheckTelemacoWSPort to get a StarcheckTelemacoWS to invoke.
 */
package core;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "StarcheckTelemacoWSService", targetNamespace = "http://ejb.stck.infocamere.it/", wsdlLocation = "http://starcheck.infocamere.it/stckEAR-stckEJB/StarcheckTelemacoWS?wsdl")
public class StarcheckTelemacoWSService
        extends Service
{

  private final static URL STARCHECKTELEMACOWSSERVICE_WSDL_LOCATION;
  private final static WebServiceException STARCHECKTELEMACOWSSERVICE_EXCEPTION;
  private final static QName STARCHECKTELEMACOWSSERVICE_QNAME = new QName("http://ejb.stck.infocamere.it/", "StarcheckTelemacoWSService");

  static {
    // The URL is parsed here rather than in a field initializer so that a MalformedURLException,
    // which is checked, can be caught and kept as an unchecked WebServiceException without failing
    // class loading.
    URL url = null;
    WebServiceException e = null;
    try {
      url = new URL("http://starcheck.infocamere.it/stckEAR-stckEJB/StarcheckTelemacoWS?wsdl");
    } catch (MalformedURLException ex) {
      e = new WebServiceException(ex);
    }
    STARCHECKTELEMACOWSSERVICE_WSDL_LOCATION = url;
    STARCHECKTELEMACOWSSERVICE_EXCEPTION = e;
  }

  /**
   * With the default address the runtime reads the WSDL from the network at construction, so the
   * URL-taking constructors allow a local copy instead.
   */
  public StarcheckTelemacoWSService() {
    super(__getWsdlLocation(), STARCHECKTELEMACOWSSERVICE_QNAME);
  }

  public StarcheckTelemacoWSService(WebServiceFeature... features) {
    super(__getWsdlLocation(), STARCHECKTELEMACOWSSERVICE_QNAME, features);
  }

  public StarcheckTelemacoWSService(URL wsdlLocation) {
    super(wsdlLocation, STARCHECKTELEMACOWSSERVICE_QNAME);
  }

  public StarcheckTelemacoWSService(URL wsdlLocation, WebServiceFeature... features) {
    super(wsdlLocation, STARCHECKTELEMACOWSSERVICE_QNAME, features);
  }

  public StarcheckTelemacoWSService(URL wsdlLocation, QName serviceName) {
    super(wsdlLocation, serviceName);
  }

  public StarcheckTelemacoWSService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
    super(wsdlLocation, serviceName, features);
  }

  /**
   *
   * @return
   *     returns StarcheckTelemacoWS
   */
  @WebEndpoint(name = "StarcheckTelemacoWSPort")
  public StarcheckTelemacoWS getStarcheckTelemacoWSPort() {
    // The port QName must match a port in the loaded WSDL, otherwise getPort fails with a
    // WebServiceException.
    return super.getPort(new QName("http://ejb.stck.infocamere.it/", "StarcheckTelemacoWSPort"), StarcheckTelemacoWS.class);
  }

  /**
   *
   * @param features
   *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
   * @return
   *     returns StarcheckTelemacoWS
   */
  @WebEndpoint(name = "StarcheckTelemacoWSPort")
  public StarcheckTelemacoWS getStarcheckTelemacoWSPort(WebServiceFeature... features) {
    return super.getPort(new QName("http://ejb.stck.infocamere.it/", "StarcheckTelemacoWSPort"), StarcheckTelemacoWS.class, features);
  }

  /**
   * Rethrows the failure saved by the static initializer, so a bad default address shows up at
   * construction instead of as a null WSDL location.
   */
  private static URL __getWsdlLocation() {
    if (STARCHECKTELEMACOWSSERVICE_EXCEPTION!= null) {
      throw STARCHECKTELEMACOWSSERVICE_EXCEPTION;
    }
    return STARCHECKTELEMACOWSSERVICE_WSDL_LOCATION;
  }

}
