package pl.telririx.letsfintechgo.models;

import java.io.Serializable;

/**
 * Where a video may be shown. Nothing reads its fields.
 */
public class Location implements Serializable {
}
