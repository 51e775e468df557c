package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.aspectj.lang.NoAspectBoundException;

public class SafeAspectBinding { 

	/**
	 * The singleton instacnce of the aop.
	 */
	public static SafeAspectBinding INSTANCE = null; 
	private static Throwable initError;
	/**
	 * Tag shared by every SafeAspect advice when logging swallowed throwables.
	 */
	public final static String logTag = SafeAspectBinding.class.getSimpleName();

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
	 * Returns the full stack trace, causes included, as one string for logging.
	 */
	public static String getStackTrace(Throwable t){
        return formatStackTrace(t);
    }

	/**
	 * Throws NoAspectBoundException, with the kept cause, when static creation failed; every
	 * advised call site calls this first.
	 */
	public static SafeAspectBinding aspectOf() {
		if (INSTANCE == null)
			throw new NoAspectBoundException("cn.garretix.sightplus.general.aop.SafeAspect", initError);
		return INSTANCE;
	}
	
	private static void createInstance() {
		INSTANCE = new SafeAspectBinding();
	}
	
	private static String formatStackTrace(Throwable t){
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        String stackTrace = writer.toString();
        return stackTrace;
    }
	
		

}
