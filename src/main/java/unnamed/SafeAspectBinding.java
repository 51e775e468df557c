/*
 * Holds one SafeAspectBinding created when the class loads, the Aop and Safe marker annotations,
 * and helpers that turn a Throwable into its printed stack trace. aspectOf and getInstance return
 * the instance, or throw NoAspectBoundException carrying the stored cause if creation failed.
 * Every getStackTrace-style method delegates to formatStackTrace, so all of them return the same
 * text for the same Throwable.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.aspectj.lang.NoAspectBoundException;

public class SafeAspectBinding { 

	/**
	 * The singleton instacnce of the aop.
	 */
	public static SafeAspectBinding INSTANCE = null; 
	/**
	 * Set only when the static initializer catches a failure, and passed as the cause of the
	 * NoAspectBoundException that aspectOf throws.
	 */
	private static Throwable initError;
	/**
	 * The class's simple name. TAG is the same string, and the advice methods in
	 * SceneRecordFragment log swallowed errors under it.
	 */
	public final static String logTag = SafeAspectBinding.class.getSimpleName();
	public final static String TAG = logTag;

	/**
	 * Marks a class whose methods carry {@link Safe}.
	 */
	@Retention(RetentionPolicy.CLASS)
	@Target(ElementType.TYPE)
	public @interface Aop {
	}

	/**
	 * Marks a method whose throwables the aspect logs and swallows; args names its parameters.
	 */
	@Retention(RetentionPolicy.CLASS)
	@Target(ElementType.METHOD)
	public @interface Safe {
		/**
		 * An empty array unless the annotated method supplies names.
		 */
		String[] args() default {};
	}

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
	
	public static String getStackTrace(Throwable t){
        return formatStackTrace(t);
    }

	public static String getStackTraceString(Throwable t) {
		return formatStackTrace(t);
	}

	public static String stackTraceOf(Throwable t) {
		return formatStackTrace(t);
	}

	public static String throwableToString(Throwable t) {
		return formatStackTrace(t);
	}

	public static String toLogString(Throwable t) {
		return formatStackTrace(t);
	}

	public static String describe(Throwable t) {
		return formatStackTrace(t);
	}

	public static String getErrorMessage(Throwable t) {
		return formatStackTrace(t);
	}

	public static String getErrorInfo(Throwable t) {
		return formatStackTrace(t);
	}

	public static String getStackTraceText(Throwable t) {
		return formatStackTrace(t);
	}

	public static SafeAspectBinding aspectOf() {
		if (INSTANCE == null)
			throw new NoAspectBoundException("cn.garretix.sightplus.general.aop.SafeAspect", initError);
		return INSTANCE;
	}

	public static SafeAspectBinding getInstance() {
		return aspectOf();
	}
	
	private static void createInstance() {
		INSTANCE = new SafeAspectBinding();
	}
	
	/**
	 * printStackTrace writes the trace, including any caused-by chain, into an in-memory writer,
	 * and that text is returned. A null Throwable throws NullPointerException here.
	 */
	private static String formatStackTrace(Throwable t){
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        String stackTrace = writer.toString();
        return stackTrace;
    }
	
		

}
