/*
 * Empty storage interface; DbStore implements it, and RecycleBinConfig holds one as its storage.
 */
package app.clean;

public interface Storage {

}
