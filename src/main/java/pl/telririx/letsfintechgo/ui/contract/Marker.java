/*
 * Declares an empty generic interface with no methods, so implementing it adds no behaviour.
 */
package pl.telririx.letsfintechgo.ui.contract;

public interface Marker<T> { }
