package unnamed;

import org.aspectj.lang.NoAspectBoundException;

/**
 * inject the aop instance
 */
public class CheckLoginAspectBinding { 

	/**
	 * The singleton instacnce of the aop.
	 */
	public static CheckLoginAspectBinding INSTANCE = null; 
	/**
	 * Keeps the construction error so aspectOf can report why no instance exists.
	 */
	private static Throwable initError;
	
	/**
	 * Static instaniation of the aop.
	 */
	static {
		try {
			createInstance();
		} catch (Throwable t) {
			initError = t;

		}
	};
	
	/**
	 * Throws NoAspectBoundException, with the kept cause, when static creation failed.
	 */
	public static CheckLoginAspectBinding aspectOf() {
		if (INSTANCE == null)
			throw new NoAspectBoundException("cn.garretix.sightplus.general.aop.CheckLoginAspect", initError);
		return INSTANCE;
	}
	
	private static void createInstance() {
		INSTANCE = new CheckLoginAspectBinding();
	}
	
		

}
