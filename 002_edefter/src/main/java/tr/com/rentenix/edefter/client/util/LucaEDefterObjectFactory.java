/*
 * Shares one ObjectFactory, created eagerly when the class loads, through getInstance.
 */
package tr.com.rentenix.edefter.client.util;

import tr.com.rentenix.edefter.client.ObjectFactory;

/**
 * <p>ObjectFactory için tekil (singleton) helper sınıfi
 */
public class LucaEDefterObjectFactory extends ObjectFactory {

	/**
	 * Private, so no second instance can be built.
	 */
	private LucaEDefterObjectFactory() {
	}

	private final static LucaEDefterObjectFactory instance = new LucaEDefterObjectFactory();

	public static LucaEDefterObjectFactory getInstance() {
		return instance;
	}
}
