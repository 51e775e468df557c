/*
 * Keeps one CheckNetWorkAspectBinding, created when the class loads. aspectOf and getInstance
 * return it or, if creating it threw, raise NoAspectBoundException with the saved cause.
 */
package unnamed;

import org.aspectj.lang.NoAspectBoundException;

public class CheckNetWorkAspectBinding { 

	/**
	 * The singleton instacnce of the aop.
	 */
	public static CheckNetWorkAspectBinding INSTANCE = null; 
	private static Throwable initError;
	
	/**
	 * Static instaniation of the aop.
	 */
	static {
		try {
			createInstance();
		} catch (Throwable t) {
			// The error is stored instead of rethrown, so loading the class still succeeds and
			// aspectOf can report why.
			initError = t;

		}
	};
	
	public static CheckNetWorkAspectBinding aspectOf() {
		if (INSTANCE == null)
			throw new NoAspectBoundException("cn.garretix.sightplus.general.aop.CheckNetWorkAspect", initError);
		return INSTANCE;
	}

	public static CheckNetWorkAspectBinding getInstance() {
		return aspectOf();
	}
	
	private static void createInstance() {
		INSTANCE = new CheckNetWorkAspectBinding();
	}
	
		

}
