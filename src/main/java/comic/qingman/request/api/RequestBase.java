/*
 * Base for loaders whose reset clears cached data; here reset does nothing.
 */
package comic.qingman.request.api;

public class RequestBase {

	public void reset() {

	}

}
