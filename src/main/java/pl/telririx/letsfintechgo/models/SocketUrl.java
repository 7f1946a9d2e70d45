package pl.telririx.letsfintechgo.models;

/**
 * Where the statistics socket listens, as host:port.
 */
public class SocketUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
