package air.com.talritec.app.orchestra.lite;

/**
* Prints the version string of the lite application.
*/
public class GetVersionCode {

	/**
	 * Takes no arguments and writes nothing except the version line.
	 */
	public static void main(String[] args){				
	
		// The version is a literal here, not read from the build.
		System.out.println("0.0.9");

	}
}
