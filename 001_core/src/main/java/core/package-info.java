/**
 * Sets the default XML namespace for the JAXB types of this package.
 */
@XmlSchema(namespace = "http://ejb.stck.infocamere.it/")
package core;

import javax.xml.bind.annotation.XmlSchema;
