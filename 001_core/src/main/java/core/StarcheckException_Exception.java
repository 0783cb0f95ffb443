/*
 * Maps the service's StarcheckException fault onto a checked Java exception thrown by the web
 * method calls; getFaultInfo returns the unmarshalled fault bean, apart from the plain Exception
 * message.
 */
package core;

import javax.xml.ws.WebFault;

@WebFault(name = "StarcheckException", targetNamespace = "http://ejb.stck.infocamere.it/")
public class StarcheckException_Exception extends Exception {


  private StarcheckException faultInfo;

  public StarcheckException_Exception(String message, StarcheckException faultInfo) {
    super(message);
    this.faultInfo = faultInfo;
  }

  public StarcheckException_Exception(String message, StarcheckException faultInfo, Throwable cause) {
    super(message, cause);
    this.faultInfo = faultInfo;
  }

  public StarcheckException getFaultInfo() {
    return faultInfo;
  }
}
