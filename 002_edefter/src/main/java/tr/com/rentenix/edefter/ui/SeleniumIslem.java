/*
 * Functional callback that takes a donem string and returns a DefterDurum.
 */
package tr.com.rentenix.edefter.ui;

import tr.com.rentenix.edefter.selenium.DefterDurum;

@FunctionalInterface
public interface SeleniumIslem {
	DefterDurum go(String donem);

}
