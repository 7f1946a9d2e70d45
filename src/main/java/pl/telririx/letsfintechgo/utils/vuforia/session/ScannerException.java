package pl.telririx.letsfintechgo.utils.vuforia.session;

/**
 * A step of the AR session that failed.
 */
public class ScannerException extends Exception {

    public ScannerException(String message) {
        super(message);
    }
}
