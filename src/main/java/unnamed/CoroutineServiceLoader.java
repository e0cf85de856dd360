/*
 * Hands out iterators over fixed Android coroutine services, one main-dispatcher factory and one
 * exception pre-handler, rather than discovering them at run time.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Supplies fixed service implementations in place of a ServiceLoader lookup.
public final class CoroutineServiceLoader {

	public static Iterator mainDispatcherFactories() {
	
		try {
			return Arrays.asList(new MainDispatcherFactory[]{ 
					new AndroidDispatcherFactory() }).iterator();
        } catch(Throwable e) {
        	// Wraps any construction failure in ServiceConfigurationError, the same error a
        	// ServiceLoader lookup raises, keeping the original throwable as cause.
        	throw new ServiceConfigurationError(e.getMessage(), e);
        }
        
		
	}
	
	public static Iterator exceptionHandlers() {
		
		try {
			// Each call builds a new single-element list holding a fresh handler instance.
			return Arrays.asList(new CoroutineExceptionHandler[]{ new AndroidExceptionPreHandler() }).iterator();
        } catch(Throwable e) {
        	throw new ServiceConfigurationError(e.getMessage(), e);
        }
        
	}
}
