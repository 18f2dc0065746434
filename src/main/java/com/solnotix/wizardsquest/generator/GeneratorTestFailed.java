/*
 * Checked exception for failed generator checks; each constructor passes its arguments unchanged
 * to the matching Exception constructor, so message, cause, suppression and stack-trace options
 * behave exactly as in Exception.
 */
package com.solnotix.wizardsquest.generator;

public class GeneratorTestFailed extends Exception{

    public GeneratorTestFailed() {
    }

    public GeneratorTestFailed(String message) {
        super(message);
    }

    public GeneratorTestFailed(String message, Throwable cause) {
        super(message, cause);
    }

    public GeneratorTestFailed(Throwable cause) {
        super(cause);
    }

    public GeneratorTestFailed(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
 
    
}
