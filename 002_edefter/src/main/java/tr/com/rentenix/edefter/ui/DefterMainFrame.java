/*
 * Passes all arguments to MainFrame, first parsing args[0], when present, into
 * DefterIndirmePanel._LOG_ID.
 */
package tr.com.rentenix.edefter.ui;

public class DefterMainFrame {

	public DefterMainFrame() {
	}

	public static void main(String[] args){
			
		if(args.length>0){
			DefterIndirmePanel._LOG_ID=Long.parseLong(args[0]);
		}
		
		MainFrame.main(args);
		
	}
}
