/*
 * AxisFault subtype with no members of its own, named in the stub methods' throws clauses.
 */
package tr.gov.solnotor.edefter.webservice;

public class WSFault extends org.apache.axis.AxisFault {
}
