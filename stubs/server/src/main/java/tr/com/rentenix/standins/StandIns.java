// The stand-in server program: starts every stand-in of stubs/ on 127.0.0.1 (see the README and stubs/start.sh).
package tr.com.rentenix.standins;

public class StandIns {
	public static void main(String[] args) throws Exception {
		GibService.start();
		VendorServer.start();
		PortalServer.start();
		ArsivServer.start();
		TsaServer.start();
	}
}
