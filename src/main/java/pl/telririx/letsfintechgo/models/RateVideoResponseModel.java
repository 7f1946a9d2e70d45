/*
 * Holds one package-visible status string and nothing else.
 */
package pl.telririx.letsfintechgo.models;

public class RateVideoResponseModel {

    String status;
}
