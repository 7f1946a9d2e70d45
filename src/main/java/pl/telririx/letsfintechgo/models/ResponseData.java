package pl.telririx.letsfintechgo.models;

/**
 * The API's answer envelope: the payload stands under "data".
 */
public class ResponseData<T> {

    private T data;

    public T getData() {
        return data;
    }
}
