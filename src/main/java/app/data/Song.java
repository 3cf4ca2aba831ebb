package app.data;

// a song, filled column by column by AppDatabase.getSongs
public class Song {
    public String id;
    public String name;
    public String status;
    public String version;
    public String hangeul;
    public String romanization;
    public String english;
    public String popular;
}
