package app.data;

// an album, as AppDatabase.getAlbums reads it: the version is its name, the photo PNG bytes
public class Album {
    public final String id;
    public final String name;
    public final String version;
    public final String releaseDate;
    public final byte[] photo;

    public Album(String id, String name, String version, String releaseDate, byte[] photo) {
        this.id = id;
        this.name = name;
        this.version = version;
        this.releaseDate = releaseDate;
        this.photo = photo;
    }
}
