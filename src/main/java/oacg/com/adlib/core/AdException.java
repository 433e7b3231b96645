/*
 * Unchecked error thrown when the ad code lacks a context or a container.
 */
package oacg.com.adlib.core;

public class AdException extends RuntimeException {


    public AdException() {
    }

    public AdException(String s) {
        super(s);
    }
}
