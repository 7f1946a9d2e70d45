/*
 * Declares an empty package-private class with no fields or methods.
 */
package pl.telririx.letsfintechgo.di;

class ModuleHolder {

}
